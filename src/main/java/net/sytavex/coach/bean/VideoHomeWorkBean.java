package net.sytavex.coach.bean;

/**
 * Detail of one video part: the video, its length in seconds and status 0 not yet watched,
 * 1 watched, 2 corrected, 3 to redo.
 */
public class VideoHomeWorkBean {
    private int hid;
    private String title;
    private String description;
    private String resource;
    private long resource_time;
    private int status;

    public int getHid() {
        return hid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getResource() {
        return resource;
    }

    public long getResource_time() {
        return resource_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
