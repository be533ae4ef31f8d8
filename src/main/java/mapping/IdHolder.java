package mapping;

public class IdHolder {

    /**
     * An entity that has a server id.
     */
    public interface IdProvider {
        /**
         * The id as the server gives it, kept as a string.
         */
        String getId();
    }
}
