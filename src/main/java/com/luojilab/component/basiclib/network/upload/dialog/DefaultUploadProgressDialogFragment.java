/*
 * Shows an upload progress dialog with text for bytes sent, speed and percent, plus a numeric
 * progress bar. The views are looked up in onViewCreated, so setProgress, setTips and reset can
 * only be called once the view exists. The long-valued setProgress formats raw byte counts and a
 * 0–1 fraction into strings and passes them to the string overload. A listener set through
 * setOnDismissListener runs after the dialog is dismissed.
 */
package com.luojilab.component.basiclib.network.upload.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.luojilab.component.basiclib.R;

public class DefaultUploadProgressDialogFragment extends DialogFragment {
    /**
     * These view fields stay null until findView runs from onViewCreated.
     */
    private TextView downloadSize;

    private NumberProgressBar pbProgress;

    private TextView netSpeed;

    private TextView tvProgress;

    private DialogInterface.OnDismissListener onDismissListener;

    private RelativeLayout rl_progress;

    private AppCompatTextView tv_tips;

    private AppCompatTextView tv_retry;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public static DefaultUploadProgressDialogFragment newInstance() {
        DefaultUploadProgressDialogFragment dialogFragment = new DefaultUploadProgressDialogFragment();
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the wrap-content dialog style before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_warp_content);
    }

    @Override
    public void onStart() {
        super.onStart();
        int padding = (int) getResources().getDimension(R.dimen.px10);
        // Adds the px10 dimension as left and right padding on the window's decor view each time
        // the dialog starts.
        getDialog().getWindow().getDecorView().setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window sets the size.
        View view = inflater.inflate(R.layout.base_upload_progress, null);
        return view;
    }




    private void findView(View root) {
        downloadSize = root.findViewById(R.id.downloadSize);
        netSpeed = root.findViewById(R.id.netSpeed);
        tvProgress = root.findViewById(R.id.tvProgress);
        pbProgress = root.findViewById(R.id.pbProgress);
        tv_tips = root.findViewById(R.id.tv_tips);
        rl_progress = root.findViewById(R.id.rl_progress);
        tv_retry = root.findViewById(R.id.tv_retry);
    }

    public void setProgress(String downloadSize, String netSpeed, String tvProgress, int progress) {
        // Writes the prepared strings as given; the bar's maximum is reset to 100 so progress
        // reads as a percentage.
        this.downloadSize.setText(downloadSize);
        this.netSpeed.setText(netSpeed);
        this.tvProgress.setText(tvProgress);
        this.pbProgress.setMax(100);
        this.pbProgress.setProgress(progress);
    }

    public void setProgress(long downloadSize, long totalSize, float progress, long networkSpeed) {

        // Formatter.formatFileSize gives readable sizes for the current locale, such as the same
        // unit style for done and total.
        String downloadSizeStr = Formatter.formatFileSize(getContext(), downloadSize);
        String totalSizeStr = Formatter.formatFileSize(getContext(), totalSize);
        String networkSpeedStr = Formatter.formatFileSize(getContext(), networkSpeed);
        // The fraction is rounded to two decimals of percent: a progress of 0.12345 gives
        // round(1234.5)=1235, then 12.35, shown as "12.35%" with the bar set to 12.
        setProgress(
                downloadSizeStr + "/" + totalSizeStr,
                networkSpeedStr + "/S",
                Math.round(progress * 10000) * 1f / 100 + "%",
                (int) (Math.round(progress * 10000) * 1f / 100));
    }

    public void setTips(String tips) {
        tv_tips.setText(tips);
    }

    public void reset() {
        // Puts back placeholder texts and an empty bar with maximum 100.
        this.downloadSize.setText("0M/0M");
        this.netSpeed.setText("0kb/s");
        this.tvProgress.setText("0");
        this.pbProgress.setMax(100);
        this.pbProgress.setProgress(0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The superclass handles the dismissal first, then the optional listener is told.
        super.onDismiss(dialog);
        if (onDismissListener != null){
            onDismissListener.onDismiss(dialog);
        }
    }
}
