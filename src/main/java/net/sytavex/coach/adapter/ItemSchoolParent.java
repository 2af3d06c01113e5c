/*
 * A school group row in the tree list whose children are class rows built from the school's class
 * list. TreeSelectItemGroup holds the selection that child rows query through isSelect(this). The
 * group checkbox selects or clears every child at once.
 */
package net.sytavex.coach.adapter;

import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.baozi.treerecyclerview.annotation.TreeItemType;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeSelectItemGroup;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.bean.SchoolBean;
import net.sytavex.coach.interfaces.IRefreshClass;
import net.sytavex.coach.popupwindow.SelectClassPop;
import net.sytavex.homepage.activity.HomePageActivity;

@TreeItemType(type = 1)
public class ItemSchoolParent extends TreeSelectItemGroup<SchoolBean> {

    SelectClassPop pop;
    IRefreshClass refresh;


    @Override
    protected List<TreeItem> initChild(SchoolBean data) {
        // Each ClassBean is copied into a fresh list. The factory then makes one tree item per
        // class, with this group as parent. A null class list throws here.
        ArrayList<SchoolBean.ClassBean> mClass = new ArrayList<>();
        for (int i = 0;i<data.getcName().size();i++){
            mClass.add(data.getcName().get(i));
        }
        List<TreeItem> treeItems = ItemHelperFactory.createItems(mClass, this);
        return treeItems;
    }

    public int getLayoutId() {
        return R.layout.item_group_school_name;
    }


    @Override
    public void onBindViewHolder(ViewHolder mholder) {
        // The group box reflects whether the group as a whole counts as selected, and it is
        // refreshed on every bind.
        mholder.setChecked(R.id.cb_ischeck, isSelect());
        int postions = mholder.getAdapterPosition();
        ((CheckBox) mholder.getView(R.id.cb_ischeck)).setOnClickListener(v -> {
            // The toggle is driven by the children rather than the box. If not every child is
            // selected, all are selected. If every child already is, all are cleared.
            boolean isChecked = !isSelectAll();
            selectAll(isChecked, true);
            // The row's context must be a HomePageActivity. Hosted anywhere else, this cast throws
            // on click.
            HomePageActivity activity =
                    (HomePageActivity) mholder.itemView.getContext();
            //跟据TAG名，找到对应的 fragment
            Fragment fragment = activity.getSupportFragmentManager().
                    findFragmentByTag("f$" + mholder.getAdapterPosition());

        });
        // Padding is reset to zero because class rows add a left indent, and views can be reused
        // between row kinds.
        mholder.itemView.setPadding(0, 0, 0, 0);
    }


    public void setSelectClassPop(SelectClassPop selectClassPop) {
        this.pop = selectClassPop;
    }

}
