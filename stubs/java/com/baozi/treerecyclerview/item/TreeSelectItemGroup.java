// Stand-in for TreeRecyclerView (com.baozi.treerecyclerview): a group that keeps which of its
// children are selected.
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeSelectItemGroup<D> extends TreeItemGroup<D> {

    private final List<TreeItem> selectItems = new ArrayList<>();

    /** True when at least one child is selected. */
    public boolean isSelect() {
        return !selectItems.isEmpty();
    }

    public boolean isSelect(TreeItem item) {
        return selectItems.contains(item);
    }

    public boolean isSelectAll() {
        return selectItems.containsAll(getChild());
    }

    /**
     * Selects every child, or none. The rows show it when the list is bound again; no adapter is
     * part of this stand-in, so notify has nothing to tell.
     */
    public void selectAll(boolean select, boolean notify) {
        selectItems.clear();
        if (select) {
            selectItems.addAll(getChild());
        }
    }
}
