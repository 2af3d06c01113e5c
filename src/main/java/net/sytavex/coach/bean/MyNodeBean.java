package net.sytavex.coach.bean;

/**
 * One row of the class tree: its id, the id of its parent (-1 for a campus) and the name shown.
 * TreeListViewAdapter reads the fields id, pId and name.
 */
public class MyNodeBean {
    private int id;
    private int pId;
    private String name;

    public MyNodeBean(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }
}
