package entities;

/** One option of an options dialog: a key for the code and a value shown to the user. */
public class OptionEntity {
    /**
     * Key and value are fixed once the option is made.
     */
    private String key;
    private String value;

    public OptionEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
