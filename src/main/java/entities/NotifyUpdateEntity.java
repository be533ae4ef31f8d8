package entities;

/**
 * A notification delivered to a page: its tag and an optional payload.
 */
public class NotifyUpdateEntity {

    private String notifyTag;
    private Object obj;

    public NotifyUpdateEntity(String notifyTag, Object obj) {
        // obj may be null, in which case the tag alone carries the message.
        this.notifyTag = notifyTag;
        this.obj = obj;
    }

    public String getNotifyTag() {
        return notifyTag;
    }

    public Object getObj() {
        return obj;
    }
}
