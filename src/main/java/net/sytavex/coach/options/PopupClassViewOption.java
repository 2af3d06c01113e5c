/*
 * Shows class names as tags in a TagFlowLayout and returns the chosen ones to a listener on OK.
 * setAdapter supplies the list and preselects its first entry. The selection lives in selectList,
 * which tag taps update and which each tag's styling reads when the adapter redraws. An entry with
 * an empty class id is an exclusive choice against the others, and setSelectList can replace the
 * selection from outside.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.bean.ClassNameBean;

import razerdp.basepopup.BasePopupWindow;

public class PopupClassViewOption extends BasePopupWindow {

    TagFlowLayout mFlowLayout;
    private AppCompatTextView tv_cancel;
    private AppCompatTextView tv_ok;

    private TagAdapter tagAdapter;
    /**
     * The current selection. Membership is tested with ClassNameBean equality, and getView draws a
     * tag as checked when its bean is in this list.
     */
    private List<ClassNameBean> selectList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    List<ClassNameBean> mList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PopupClassViewOption(Context context) {
        super(context);

    }

    public List<ClassNameBean> getClassList() {
        return mList;
    }

    /**
     * Needs mFlowLayout from onCreateContentView and a non-empty list, since the first entry is
     * added to the selection.
     */
    public void setAdapter(List<ClassNameBean> lists) {
        mList = lists;
        tagAdapter = new TagAdapter<ClassNameBean>(mList) {

            @Override
            public View getView(FlowLayout parent, int position, ClassNameBean s) {
                // Each tag is inflated fresh and styled from selectList rather than from the
                // layout's own checked state, so notifyDataChanged is what updates the colours.
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_tv_view,
                        mFlowLayout, false);
                tv.setText(s.getClassname());

                if (selectList.contains(s)) {
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setBackgroundResource(R.drawable.subject_checked_bg);

                } else {
                    tv.setBackgroundResource(R.drawable.subject_normal_bg);
                    tv.setTextColor(Color.parseColor("#757575"));
                }

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };

        selectList.add(lists.get(0));

        mFlowLayout.setAdapter(tagAdapter);
    }


    @Override
    public void onShowing() {
        super.onShowing();

    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_class_option_view);
        mFlowLayout = view.findViewById(R.id.flow_layout);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);

        // With a listener set, an empty selection shows a short toast and keeps the popup open;
        // otherwise the listener gets the live selectList and the popup closes. Without a listener
        // the popup simply closes.
        tv_ok.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (selectList.isEmpty()) {
                    ToastUtils.showShort("请选择班级");
                    return;
                }
                onItemClickListener.onItemClick(selectList);
            }
            dismiss();
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // An entry with an empty class id is selected exclusively of all others
                if ("".equals(mList.get(position).getClsid())) {

                    if (selectList.contains(mList.get(position))) {
                        selectList.clear();
                    } else {
                        selectList.clear();
                        selectList.add(mList.get(position));
                    }
                } else {
                    // This check looks at index 0 rather than at the empty id, so choosing any
                    // other class first drops the first entry. Example with [All (id ""), A, B]:
                    // the start is [All]; tap A gives [A]; tap B gives [A, B]; tap All gives
                    // [All]; tap All again gives [].
                    if (selectList.contains(mList.get(0))) {
                        selectList.clear();
                    }

                    if (selectList.contains(mList.get(position))) {
                        selectList.remove(mList.get(position));
                    } else {
                        selectList.add(mList.get(position));
                    }
                }
                // Redraws all tags so that getView restyles them from the updated selection.
                tagAdapter.notifyDataChanged();
                return true;
            }
        });
        return view;
    }


    public interface OnItemClickListener {
        void onItemClick(List<ClassNameBean> lists);
    }

    /**
     * A null or empty argument leaves the current selection untouched. Otherwise the elements
     * replace the selection and the tags redraw, but only if setAdapter has already built the
     * adapter.
     */
    public void setSelectList(List<ClassNameBean> lists) {

        boolean aBoolean = lists != null;
        if (aBoolean && !lists.isEmpty()) {
            selectList.clear();
            selectList.addAll(lists);
            if (tagAdapter != null) {
                tagAdapter.notifyDataChanged();
            }

        }


    }
}
