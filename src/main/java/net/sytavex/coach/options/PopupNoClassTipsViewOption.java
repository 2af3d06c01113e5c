/*
 * Shows a tips popup built from its own layout with one OK button that only closes it, so nothing
 * is reported back to the caller.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupNoClassTipsViewOption extends BasePopupWindow {
    private AppCompatTextView tv_ok;

    public PopupNoClassTipsViewOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_no_class_tips_option_view);
        tv_ok = (AppCompatTextView) view.findViewById(R.id.tv_ok);
        // Closing is the button's whole effect, which is why this class has no listener setter.
        tv_ok.setOnClickListener(v -> {
                    dismiss();
                }
        );
        return view;
    }

}
