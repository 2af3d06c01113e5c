package net.sytavex.coach.bean;

import java.util.List;

/**
 * A page of homework messages and the total count.
 */
public class MessageGroupListBean {
    private List<MessagePreBean> data;
    private int total;

    public List<MessagePreBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
