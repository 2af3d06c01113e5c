/*
 * Shows a rating dialog. The star bar updates rating1 and a matching caption. The action button
 * hands the latest rating to the registered listener and dismisses, while the close icon only
 * dismisses. Title and button text are stored by setters and applied once by showUI when the view
 * is created, so they must be set before the dialog is shown. The window style comes from the
 * library resources, the animation and layout from the app's own.
 */
package net.sytavex.qa.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.luojilab.component.basiclib.R;

public class PleasedDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_text;
    private ImageView iv_icon;
    private TextView tv_bt;
    private String  bt_text,title;
    /**
     * Starts at 5, so pressing the button without touching the stars reports the top rating.
     */
    private float rating1 = 5;     //1.yawp  2.same  3.jiao_yawp  4.pleased  5.good_pleased

    private OnClickListener onClickListener;

    /**
     * 评星监听
     *
     */
    public interface OnClickListener {
        /**
         * Receives the rating held at the moment the action button was pressed.
         */
        void setDefiniteListener(float rating);
    }

    public void setOnDefiniteClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static PleasedDialogFragment newInstance() {
        PleasedDialogFragment dialogFragment = new PleasedDialogFragment();
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_warp_content);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window
        // animation is applied only when a dialog exists.
        if (dialog != null) {
            dialog.getWindow().setWindowAnimations(net.sytavex.qa.R.style.popwin_anim);
        }
        View view = inflater.inflate(net.sytavex.qa.R.layout.qa_pop_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        tv_title = view.findViewById(net.sytavex.qa.R.id.tv_title);
        tv_bt = view.findViewById(net.sytavex.qa.R.id.tv_bt);
        iv_icon = view.findViewById(net.sytavex.qa.R.id.iv_icon);
        tv_text = view.findViewById(net.sytavex.qa.R.id.tv_text);
        ImageView iv_close = view.findViewById(net.sytavex.qa.R.id.iv_close);
        tv_bt.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        SimpleRatingBar sp_rating = view.findViewById(net.sytavex.qa.R.id.sp_rating);
        sp_rating.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Reads the value back from the bar; only the whole values 1 to 5 change the
                // caption, and any other value keeps the previous text.
                rating1 = sp_rating.getRating();
                if (rating1 == 1){
                    tv_text.setText(getString(net.sytavex.qa.R.string.yawp));
                }else if ( rating1 == 2){
                    tv_text.setText(getString(net.sytavex.qa.R.string.same));
                }else if ( rating1 == 3){
                    tv_text.setText(getString(net.sytavex.qa.R.string.jiao_yawp));
                }else if ( rating1 == 4){
                    tv_text.setText(getString(net.sytavex.qa.R.string.pleased));
                }else if ( rating1 == 5){
                    tv_text.setText(getString(net.sytavex.qa.R.string.good_pleased));
                }
            }
        });
        // Runs after the views are looked up because showUI writes into them.
        showUI();
    }

    private void showUI(){
        // Null button text becomes an empty label; a null or empty title hides the title view
        // instead of leaving a blank line.
        tv_bt.setText(bt_text!=null?bt_text:"");
        if (TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    /**
     * Only stored here; it reaches the screen when showUI runs from onViewCreated.
     */
    public void setTv_Title(String s){
        title = s;
    }

    public void setTv_Bt(String s){
        bt_text = s;
    }

    /**
     * Unlike the text setters, this writes straight to the view, so it works only after
     * onViewCreated has looked up iv_icon.
     */
    public void setIcon(@DrawableRes int id){
        iv_icon.setImageResource(id);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == net.sytavex.qa.R.id.iv_close) {
            dismiss();
        } else if (view.getId() == net.sytavex.qa.R.id.tv_bt) {
            if (onClickListener != null) {
                onClickListener.setDefiniteListener(rating1);
            }
            dismiss();
        }
    }
}
