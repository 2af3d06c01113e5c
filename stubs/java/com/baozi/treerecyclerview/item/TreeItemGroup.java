// Stand-in for TreeRecyclerView (com.baozi.treerecyclerview): a row with child rows, built from
// its data by initChild().
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> child = new ArrayList<>();

    protected abstract List<TreeItem> initChild(D data);

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> items = initChild(data);
        child = items == null ? new ArrayList<TreeItem>() : items;
    }

    public List<TreeItem> getChild() {
        return child;
    }
}
