/*
 * Fade-in popup offering two sort orders, by time or by name, as radio buttons.
 * onCreateContentView inflates the layout, finds the group and its buttons, and then attaches
 * click handlers. Clicking a button other than the last clicked one notifies the OnCheckListener,
 * and every click dismisses the popup. check lets the caller preselect a button without firing the
 * listener.
 */
package net.sytavex.clouddisk.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.sytavex.clouddisk.R;

import razerdp.basepopup.BasePopupWindow;

public class SortDiskFilePopWindow extends BasePopupWindow {

    private RadioGroup rg;
    private RadioButton rbTime;
    private RadioButton rbName;
    /**
     * Id of the last button whose click fired a callback. It starts at 0 and is set only in the
     * click handlers, so a preselect through check does not update it, and the first click on the
     * preselected button still fires its callback.
     */
    private int checkedId;
    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onSortByName();

        void onSortByTime();
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public SortDiskFilePopWindow(Context context) {
        super(context);
        setBackground(0);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getAnimation(false);
    }

    @Override
    public View onCreateContentView() {
        View inflate = View.inflate(getContext(), R.layout.cl_cloud_disk_file_sort, null);
        // findView must come first, because initRg dereferences rbName and rbTime.
        findView(inflate);
        initRg();
        return inflate;
    }

    public Animation getAnimation(boolean in) {
        // Fades alpha from 0 to 1 when showing and from 1 to 0 when dismissing, over 200 ms,
        // speeding up as it goes.
        AlphaAnimation alphaAnimation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        return alphaAnimation;
    }


    /**
     * Maps 0 to the time button and 1 to the name button; any other value changes nothing. Returns
     * early if the content view has not been built yet.
     */
    public void check(int pos) {
        if (rg == null) {
            return;
        }
        switch (pos) {
            case 0:
                rg.check(R.id.rb_time);
                break;

            case 1:
                rg.check(R.id.rb_name);
                break;
        }
    }

    private void initRg() {
        rbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the option already chosen only dismisses the popup, so the caller is
                // not asked to sort again.
                if (rbName.isChecked() && checkedId != R.id.rb_name) {
                    checkedId = R.id.rb_name;
                    if (onCheckListener != null)
                        onCheckListener.onSortByName();
                }
                dismiss();
            }
        });
        rbTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbTime.isChecked() && checkedId != R.id.rb_time) {
                    checkedId = R.id.rb_time;
                    if (onCheckListener != null)
                        onCheckListener.onSortByTime();
                }
                dismiss();
            }
        });
    }

    private void findView(View inflate) {
        rg = inflate.findViewById(R.id.rg);
        rbTime = inflate.findViewById(R.id.rb_time);
        rbName = inflate.findViewById(R.id.rb_name);
    }

}
