package entities;

/**
 * A photo shown in a gallery, by its file path.
 */
public class PhotoEntity {
    private final String path;

    /**
     * The path is fixed at construction and is not checked here.
     */
    public PhotoEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
