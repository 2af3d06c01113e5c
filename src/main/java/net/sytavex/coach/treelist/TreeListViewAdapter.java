/*
 * The tree is built once in the constructor. Each bean becomes a Node, nodes are linked to their
 * parents by id, expand state and the check-box flag are set, and then the visible rows are
 * computed. mAllNodes keeps every node in bean order and is never rebuilt. mNodes holds only the
 * visible rows and is rebuilt by filterVisible after an expand change. Subclasses draw a row in
 * getConvertView, and getView adds indentation and check-box handling on top.
 */
package net.sytavex.coach.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;

/**
 * A ListView adapter that shows a list of beans as a tree. Each bean gives its node through its
 * fields id, pId (the parent's id, a root's matches no node) and name, read by reflection. Nodes
 * above defaultExpandLevel start expanded; a row tap expands or collapses its node. The check box
 * of a row (id cb_ischeck) checks its node: checking a node checks its whole subtree, and a parent
 * is checked exactly when all its children are.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<Node> mAllNodes = new ArrayList<>();
    private final List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        void onCheckChange(Node node, int position, List<Node> checkedNodes);
    }

    /**
     * Throws IllegalAccessException from the reflection, and IllegalArgumentException when an id
     * or pId field cannot be read as an int.
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel, boolean isHide)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        for (T data : datas) {
            mAllNodes.add(toNode(data));
        }
        // A node is linked only while it has no parent, so with duplicate ids a child joins the
        // first match in bean order. Example: beans (1,-1,"Campus") and (2,1,"Class A") make node
        // 2 a child of node 1; node 1 stays a root because no id is -1.
        for (Node node : mAllNodes) {
            for (Node other : mAllNodes) {
                if (other.getpId() == node.getId() && other.getParent() == null && other != node) {
                    other.setParent(node);
                    node.getChildren().add(other);
                }
            }
        }
        // Runs after linking because getLevel walks the parents. With defaultExpandLevel 1 only
        // roots start expanded; with 0 only the roots are shown.
        for (Node node : mAllNodes) {
            node.setExpand(node.getLevel() < defaultExpandLevel);
            node.setHideChecked(isHide);
        }
        // Must run before the adapter is used, because getCount reads mNodes.
        filterVisible();
        tree.setOnItemClickListener((parent, view, position, id) -> {
            Node node = mNodes.get(position);
            // A leaf tap leaves the tree as it is, but the listener still hears about it.
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                filterVisible();
                notifyDataSetChanged();
            }
            if (onTreeNodeClickListener != null) {
                onTreeNodeClickListener.onClick(node, position);
            }
        });
    }

    private Node toNode(T data) throws IllegalAccessException {
        int id = 0;
        int pId = 0;
        String name = null;
        // Only fields declared on the bean's own class are seen. A missing field leaves id or pId
        // at 0 and name null.
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if ("id".equals(field.getName())) {
                id = field.getInt(data);
            } else if ("pId".equals(field.getName())) {
                pId = field.getInt(data);
            } else if ("name".equals(field.getName())) {
                name = String.valueOf(field.get(data));
            }
        }
        return new Node(id, pId, name);
    }

    /** The rows shown: every node whose ancestors are all expanded, in tree order. */
    private void filterVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isRoot()) {
                addVisible(node);
            }
        }
    }

    private void addVisible(Node node) {
        mNodes.add(node);
        if (node.isExpand()) {
            for (Node child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    public List<Node> getmAllNodes() {
        return mAllNodes;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** Shows (false) or hides (true) the check boxes of every row. */
    public void updateView(boolean isHide) {
        for (Node node : mAllNodes) {
            node.setHideChecked(isHide);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever a node expands or collapses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents by 30 pixels per level, so a level-2 node gets 60.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        CheckBox checkBox = convertView.findViewById(R.id.cb_ischeck);
        if (checkBox != null) {
            // A recycled row still carries the previous node's listener, which the setChecked call
            // below would otherwise fire.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(node.isChecked());
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                setChecked(node, isChecked);
                if (onTreeNodeClickListener != null) {
                    // The listener gets a fresh list of every checked node in bean order,
                    // collapsed ones included.
                    onTreeNodeClickListener.onCheckChange(node, position, checkedNodes());
                }
                notifyDataSetChanged();
            });
        }
        return convertView;
    }

    private void setChecked(Node node, boolean checked) {
        checkSubtree(node, checked);
        // Goes upward from the nearest parent, so each ancestor is recomputed from children that
        // are already updated. Example: with children A and B, checking A leaves the parent
        // unchecked, checking B then checks it, and unchecking A clears it again.
        for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
            boolean all = true;
            for (Node child : parent.getChildren()) {
                all &= child.isChecked();
            }
            parent.setChecked(all);
        }
    }

    private void checkSubtree(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            checkSubtree(child, checked);
        }
    }

    private List<Node> checkedNodes() {
        List<Node> checked = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                checked.add(node);
            }
        }
        return checked;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
