package mapping;

/** An item that shows itself as text, e.g. in a value picker. */
public interface TextSource {
    /**
     * The text shown for this item.
     */
    String readText();
}
