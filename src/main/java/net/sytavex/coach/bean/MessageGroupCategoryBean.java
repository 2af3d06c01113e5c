/*
 * Wraps a single MessageGroupSysBean in its data field, which is null until set.
 */
package net.sytavex.coach.bean;

public class MessageGroupCategoryBean {

    private MessageGroupSysBean data;

    public MessageGroupSysBean getData() {
        return data;
    }

    public void setData(MessageGroupSysBean data) {
        this.data = data;
    }
}
