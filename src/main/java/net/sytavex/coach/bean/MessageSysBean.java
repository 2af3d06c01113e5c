/*
 * Mutable holder for one system-message row, with a getter and setter for each field. The fields
 * start null and setters store their values as given.
 */
package net.sytavex.coach.bean;

import java.util.List;

/**
 * One row of the system messages: type "2" opens its first link, type "4" shows the content
 * with its links highlighted.
 */
public class MessageSysBean {
    /**
     * type is text, so compare it with strings such as "2" or "4", not with numbers.
     */
    private String type;
    private String title;
    private String content;
    private String createtime;
    /**
     * The same link type as MessagePreBean.Ext.replace; setReplace stores the list reference, so
     * later changes to the passed list show here.
     */
    private List<MessagePreExtReplaceListBean> replace;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public List<MessagePreExtReplaceListBean> getReplace() {
        return replace;
    }

    public void setReplace(List<MessagePreExtReplaceListBean> replace) {
        this.replace = replace;
    }
}
