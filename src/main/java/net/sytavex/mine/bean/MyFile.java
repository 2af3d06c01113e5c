package net.sytavex.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A file of the resource library. Its row type tells resources (0) from lessons (1).
 */
public abstract class MyFile implements MultiItemEntity {
    private int resid;
    private String title;
    private String createtime;
    private String extension;

    public int getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getExtension() {
        return extension;
    }
}
