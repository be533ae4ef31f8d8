package io;

import java.io.File;

/**
 * A file of the app's own (camera shots, cropped and compressed photos).
 */
public class CFile extends File {

    /**
     * Adds no behaviour to File; only the type differs.
     */
    public CFile(String path) {
        super(path);
    }

    public CFile(File parent, String name) {
        super(parent, name);
    }

    public CFile(String parent, String name) {
        super(parent, name);
    }
}
