package net.sytavex.coach.options;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ClassName PopupWorkSubmitViewOption
 */
public class PopupWorkSubmitViewOption extends BasePopupWindow {
    private AppCompatTextView tv_ok, tv_cancel;
    private View.OnClickListener onClickListener;

    public PopupWorkSubmitViewOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_work_submit_option_view);
        tv_ok = (AppCompatTextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (AppCompatTextView) view.findViewById(R.id.tv_cancel);
        // OK forwards the click and then closes, but only with a listener set. Otherwise the tap
        // is ignored and the popup stays open.
        tv_ok.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                        dismiss();
                    }
                }
        );
        // Cancel always closes and never calls the listener.
        tv_cancel.setOnClickListener(v -> {
                    dismiss();
                }
        );
        return view;
    }

    /**
     * Replaces any earlier listener. Null makes OK a no-op.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
