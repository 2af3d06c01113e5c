package net.sytavex.coach.bean;

import java.util.List;

/**
 * A page of wrong questions and the total count.
 */
public class WrongListBeans {
    private List<WrongListBean> list;
    private int total;

    public List<WrongListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
