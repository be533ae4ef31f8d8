package entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos on the device: its name and the image paths in it, the first being the cover.
 */
public class PhotoDirectory {
    private final String directory;
    private final List<String> photoes = new ArrayList<>();

    public PhotoDirectory(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * The live list, not a copy: adding to it fills the folder, and the first path added is the
     * cover.
     */
    public List<String> getPhotoes() {
        return photoes;
    }
}
