/*
 * Shows a tips popup built from its own layout; its single OK button passes the click to a
 * listener set by the caller and then closes the popup.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ClassName PopupCorrectingTipsViewOption
 */

public class PopupCorrectingTipsViewOption extends BasePopupWindow {
    private AppCompatTextView tv_ok;
    private View.OnClickListener onClickListener;

    public PopupCorrectingTipsViewOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_correcting_tips_option_view);
        tv_ok = (AppCompatTextView) view.findViewById(R.id.tv_ok);
        // The popup closes only when a listener has been set; with none, tapping OK does nothing,
        // so callers must call setOnClickListener for the button to close it.
        tv_ok.setOnClickListener(v -> {
                    if (onClickListener != null){
                        onClickListener.onClick(v);
                        dismiss();
                    }
                }
        );
        return view;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
