package net.sytavex.coach.options;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ClassName PopupUseTimeViewOption
 */
public class PopupUseTimeViewOption extends BasePopupWindow {
    private AppCompatTextView tv_ok, tv_cancel;
    private View.OnClickListener onClickListener;

    public PopupUseTimeViewOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_use_time_option_view);
        tv_ok = (AppCompatTextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (AppCompatTextView) view.findViewById(R.id.tv_cancel);
        // OK forwards the click and then closes, only when a listener is set. With none the tap is
        // ignored and the popup remains shown.
        tv_ok.setOnClickListener(v -> {
                    if (onClickListener != null){
                        onClickListener.onClick(v);
                        dismiss();
                    }
                }
        );
        // Cancel closes without notifying the listener.
        tv_cancel.setOnClickListener(v -> {
                    dismiss();
                }
        );
        return view;
    }

    /**
     * Passing null leaves OK doing nothing.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
