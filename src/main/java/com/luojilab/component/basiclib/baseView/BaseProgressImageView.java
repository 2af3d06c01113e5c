package com.luojilab.component.basiclib.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An image with its load progress ("NN%") shown over it until it reaches 100. Subclasses choose
 * the image view through createImageView.
 */
public class BaseProgressImageView extends FrameLayout {

    private final ImageView imageView;
    private final TextView progressView;

    public BaseProgressImageView(Context context) {
        this(context, null);
    }

    public BaseProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = createImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new TextView(context);
        progressView.setTextColor(Color.WHITE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * @param progress 0 to 100; at 100 the percentage is hidden
     */
    public void setProgress(int progress) {
        progressView.setVisibility(progress >= 100 ? GONE : VISIBLE);
        progressView.setText(progress + "%");
    }
}
