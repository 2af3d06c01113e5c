/*
 * Wraps a single list of SubmitListBean entries behind a plain getter and setter.
 */
package net.sytavex.coach.bean;

import java.util.List;

public class TempBean {

    private List<SubmitListBean> lists;

    public List<SubmitListBean> getLists() {
        return lists;
    }

    public void setLists(List<SubmitListBean> lists) {
        this.lists = lists;
    }

}
