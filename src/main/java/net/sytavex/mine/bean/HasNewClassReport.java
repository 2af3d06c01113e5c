package net.sytavex.mine.bean;

/**
 * Whether an unread class report exists: unread is "1" when it does.
 */
public class HasNewClassReport {
    private String unread;

    public String getUnread() {
        return unread;
    }
}
