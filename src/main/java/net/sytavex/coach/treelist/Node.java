package net.sytavex.coach.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree a TreeListViewAdapter shows: its id, its parent (null for a root), its
 * children, whether it is expanded and whether its check box is checked.
 */
public class Node {

    private final int id;
    private final int pId;
    private final String name;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean expand;
    private boolean checked;
    private boolean hideChecked;

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Depth in the tree: 0 for a root. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** The expand arrow of a node with children, -1 for a leaf. */
    public int getIcon() {
        if (isLeaf()) {
            return -1;
        }
        return expand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** True while some but not all children are checked (the node itself is not). */
    public boolean isHaveCheck() {
        if (checked) {
            return false;
        }
        for (Node child : children) {
            if (child.isChecked() || child.isHaveCheck()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHideChecked() {
        return hideChecked;
    }

    public void setHideChecked(boolean hideChecked) {
        this.hideChecked = hideChecked;
    }
}
