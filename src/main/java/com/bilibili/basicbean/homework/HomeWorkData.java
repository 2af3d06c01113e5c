package com.bilibili.basicbean.homework;

import java.util.List;

/**
 * A page of the homework list and whether the log button is shown (logbtn).
 */
public class HomeWorkData {
    private int logbtn;
    private List<HomeWorkList> list;

    public int getLogbtn() {
        return logbtn;
    }

    public List<HomeWorkList> getList() {
        return list;
    }
}
