/*
 * Shows a compact upload dialog with a progress bar, a tip line and a retry icon, sized to the
 * screen width minus a margin. Views are found and the retry click is wired in onViewCreated, so
 * the public setters can only be used after that. showError and showProgress switch between the
 * failed state, with an error bar color and visible retry, and the running state. Pressing retry
 * restores the running state before calling the listener set by the caller. The dismiss listener
 * runs after the normal dismissal.
 */
package com.luojilab.component.basiclib.network.upload.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.utils.util.ScreenUtils;

public class MaterialUploadProgressDialogFragment extends DialogFragment {


    private NumberProgressBar pbProgress;


    private DialogInterface.OnDismissListener onDismissListener;


    private AppCompatTextView tv_tips;

    private ImageView iv_retry;


    /**
     * Called after the dialog has already switched back to its running state.
     */
    private View.OnClickListener onReTryClickListener;

    public void setOnReTryClickListener(View.OnClickListener onReTryClickListener) {
        this.onReTryClickListener = onReTryClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public static MaterialUploadProgressDialogFragment newInstance() {
        MaterialUploadProgressDialogFragment dialogFragment = new MaterialUploadProgressDialogFragment();
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the wrap-content dialog style before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_warp_content);
    }

    @Override
    public void onStart() {
        super.onStart();
        int padding = (int) getResources().getDimension(R.dimen.px50);
        // The width is the screen width minus the px50 dimension on each side, so a margin of P
        // leaves screenWidth − 2P. The height wraps the content.
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth() - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        // Must come after findView, because it attaches the click to iv_retry.
        setListeners();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_material_upload_progress, null);
        return view;
    }


    private void findView(View root) {
        pbProgress = root.findViewById(R.id.pbProgress);
        tv_tips = root.findViewById(R.id.tv_tips);
        iv_retry = root.findViewById(R.id.iv_retry);
    }

    private void setListeners() {
        iv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The look is reset before the callback, so the error color and retry icon go away
                // even when no callback is set.
                showProgress();
                if (onReTryClickListener != null) {
                    onReTryClickListener.onClick(v);
                }
            }
        });
    }

    public void setProgress(int progress) {
        // Takes a whole percent; the bar's maximum comes from the layout unless reset has set it
        // to 100.
        this.pbProgress.setProgress(progress);
    }


    public void showError() {
        // Only colors, text and retry visibility change; the current progress value stays as it
        // was.
        pbProgress.setReachedBarColor(ContextCompat.getColor(getContext(), R.color.progress_error));
        tv_tips.setText(BaseApplication.getAppContext().getString(R.string.upload_fail));
        iv_retry.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        pbProgress.setReachedBarColor(ContextCompat.getColor(getContext(), R.color.app_main_color));
        tv_tips.setText(BaseApplication.getAppContext().getString(R.string.is_uploading));
        // INVISIBLE rather than GONE, so the icon keeps its space and the layout does not shift.
        iv_retry.setVisibility(View.INVISIBLE);
    }

    public void setProgress(long downloadSize, long totalSize, float progress, long networkSpeed) {
        // Sizes and speed are ignored. A fraction of 0.375 becomes round(3750)/100 = 37.5,
        // truncated to 37.
        setProgress((int) (Math.round(progress * 10000) * 1f / 100));
    }

    public void setTips(String tips) {
        tv_tips.setText(tips);
    }

    public void reset() {
        // The maximum is set before the value so that 0 is read against a scale of 100.
        this.pbProgress.setMax(100);
        this.pbProgress.setProgress(0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The superclass handles the dismissal before the optional listener is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
