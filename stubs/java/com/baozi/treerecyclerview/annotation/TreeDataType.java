// Stand-in for TreeRecyclerView (com.baozi.treerecyclerview): on a data class, the TreeItem class
// that shows it (iClass), or the int field that holds its TreeItemType number (bindField).
package com.baozi.treerecyclerview.annotation;

import com.baozi.treerecyclerview.item.TreeItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeDataType {
    Class<? extends TreeItem> iClass() default TreeItem.class;

    String bindField() default "";
}
