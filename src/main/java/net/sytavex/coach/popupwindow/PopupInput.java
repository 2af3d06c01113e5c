/*
 * Shows a text-entry popup whose enter button hands the trimmed text to a listener supplied by the
 * caller and then closes. setText pre-fills the field and moves the cursor to the end, but only
 * once the content view has created the field.
 */
package net.sytavex.coach.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 输入文字	PopupInput
 */

public class PopupInput extends BasePopupWindow  {
    private AppCompatTextView tv_enter;
    private AppCompatEditText et_text;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    public PopupInput(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.wrong_popup_input);
        tv_enter = (AppCompatTextView) view.findViewById(R.id.tv_enter);
        et_text = (AppCompatEditText) view.findViewById(R.id.et_text);
        // Blank or whitespace-only input is reported as an empty string; otherwise the trimmed
        // text is sent, so "  ab " is reported as "ab". In both branches the popup stays open when
        // no listener is set.
        tv_enter.setOnClickListener(v -> {
            if (!"".equals(et_text.getText().toString().trim())) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(et_text.getText().toString().trim());
                    dismiss();
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick("");
                    dismiss();
                }
            }
        });
        return view;
    }


    public void setText(String text) {
        // Before the content view exists the call is ignored. The text must be non-null because
        // its length is read to place the cursor.
        if (et_text !=null){
            et_text.setText(text);
            et_text.setSelection(text.length());
        }
    }
}
