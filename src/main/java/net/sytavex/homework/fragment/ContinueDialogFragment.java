/*
 * Shows a pop-up dialog with an optional title, optional content, an action button, an icon and a
 * close icon. Callers set the texts and the listener before the view is created. onViewCreated
 * then binds the views, and showUI copies the stored texts into them once. The action button
 * notifies the listener and then dismisses, while the close icon just dismisses.
 */
package net.sytavex.homework.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.luojilab.component.basiclib.R;

public class ContinueDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView tv_title, tv_bt, tv_content;
    private ImageView iv_icon;
    private String title, bt_text, content;
    private OnClickListener onClickListener;

    public void setOnDefiniteClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static ContinueDialogFragment newInstance() {
        ContinueDialogFragment fragment = new ContinueDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the wrap-content dialog style from the base library before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_warp_content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog returns null when the fragment is not shown as a dialog, so the window
        // animation is set only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setWindowAnimations(net.sytavex.homework.R.style.popwin_anim);
        }
        View view = inflater.inflate(net.sytavex.homework.R.layout.ho_pop_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = view.findViewById(net.sytavex.homework.R.id.tv_title);
        tv_bt = view.findViewById(net.sytavex.homework.R.id.tv_bt);
        iv_icon = view.findViewById(net.sytavex.homework.R.id.iv_icon);
        ImageView iv_close = view.findViewById(net.sytavex.homework.R.id.iv_close);
        tv_content = view.findViewById(net.sytavex.homework.R.id.tv_content);

        tv_bt.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        showUI();
    }

    private void showUI() {
        // Unlike the title and content, the button stays visible even when its text is empty.
        tv_bt.setText(bt_text == null ? "" : bt_text);
        // A null or empty title hides the view so it takes no space; the content below follows the
        // same rule.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
    }

    /**
     * The text is only stored here and reaches the view in showUI, so setting it after the view
     * exists changes nothing on screen; the title and button setters below behave the same way.
     */
    public void setTv_content(String content) {
        this.content = content;
    }

    public void setTv_Title(String title) {
        this.title = title;
    }

    public void setTv_Bt(String strBt) {
        this.bt_text = strBt;
    }

    /**
     * Unlike the text setters, this writes straight to the view, so onViewCreated must already
     * have run.
     */
    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == net.sytavex.homework.R.id.iv_close) {
            dismiss();
        } else if (v.getId() == net.sytavex.homework.R.id.tv_bt) {
            // The listener is optional; the dialog dismisses after the action either way.
            if (onClickListener != null) {
                onClickListener.setDefiniteListener();
            }
            dismiss();
        }
    }

    /**
     * Callback for the action button, called before the dialog dismisses.
     */
    public interface OnClickListener {
        void setDefiniteListener();
    }
}
