/*
 * Pairs a list of MessageGroupCategoryBean entries with one MessageGroupListBean. Both start null
 * and change only through their setters.
 */
package net.sytavex.coach.bean;

import java.util.ArrayList;

public class MessageGroupBean {
    private ArrayList<MessageGroupCategoryBean> category;
    private MessageGroupListBean lists;

    public ArrayList<MessageGroupCategoryBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<MessageGroupCategoryBean> category) {
        this.category = category;
    }

    public MessageGroupListBean getLists() {
        return lists;
    }

    public void setLists(MessageGroupListBean lists) {
        this.lists = lists;
    }
}
