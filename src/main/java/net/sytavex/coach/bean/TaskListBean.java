package net.sytavex.coach.bean;

import java.util.List;

/**
 * A page of homework tasks and the total count.
 */
public class TaskListBean {
    private List<TaskBean> list;
    private int total;

    public List<TaskBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
