/*
 * Shows a single-choice tag picker. The caller fills the flow layout through setAdapter, tapping a
 * tag selects it, reports it and closes, and the OK button reports whatever is selected.
 * mSelectList holds at most one label, is shared by the tag handler and the OK button, and the
 * same list instance is handed to the listener every time. setAdapter uses mFlowLayout, so the
 * content view must be created before it is called.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ClassName PopupSubjectViewOption
 */
public class PopupSubjectViewOption extends BasePopupWindow {
    private AppCompatTextView tv_ok, tv_cancel;
    TagFlowLayout mFlowLayout;
    List<String> mSelectList = new ArrayList<>();
    /**
     * These are the labels on display, and tag positions index into this list, so it must be the
     * same list that was given to the adapter.
     */
    List<String> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(List<String> lists);
    }

    public PopupSubjectViewOption(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept for position lookups, and each label gets its own TextView inflated from
     * the subject_view layout.
     */
    public void setAdapter(List<String> lists) {
        this.mList = lists;
        mFlowLayout.setAdapter(new TagAdapter<String>(lists) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_view,
                        mFlowLayout, false);
                tv.setText(o);
                return tv;
            }

        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_subject_option_view);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.flow_layout);
        tv_cancel = (AppCompatTextView) view.findViewById(R.id.tv_cancel);
        tv_ok = (AppCompatTextView) view.findViewById(R.id.tv_ok);
        // OK reports the current selection, which may be empty, and closes even when no listener
        // is set.
        tv_ok.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(mSelectList);
                    }
                    dismiss();
                }
        );
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the tag that is already selected clears the selection and keeps the
                // popup open; tapping any other tag replaces the selection, reports it and closes.
                // Example: with labels [A, B] and A selected, tapping B reports [B], while tapping
                // A leaves [] and nothing is reported.
                if (mSelectList.contains(mList.get(position))) {
                    mSelectList.clear();
                } else {
                    mSelectList.clear();
                    mSelectList.add(mList.get(position));
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(mSelectList);
                    }
                    dismiss();
                }
                return true;
            }
        });
        return view;
    }


}
