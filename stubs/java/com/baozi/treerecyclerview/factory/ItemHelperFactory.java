// Stand-in for TreeRecyclerView (com.baozi.treerecyclerview): turns data objects into TreeItems of
// the class their @TreeDataType(iClass) names.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.annotation.TreeDataType;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {

    /**
     * Data whose class names no TreeItem class is skipped. (A bindField type number is not looked
     * up: nothing registers TreeItemType classes here.)
     */
    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List list, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            TreeDataType type = data == null ? null : data.getClass().getAnnotation(TreeDataType.class);
            if (type == null || type.iClass() == TreeItem.class) {
                continue;
            }
            try {
                TreeItem item = type.iClass().getDeclaredConstructor().newInstance();
                item.setParentItem(parent);
                item.setData(data);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.iClass().getName(), e);
            }
        }
        return items;
    }
}
