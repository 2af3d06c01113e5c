package net.sytavex.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.luojilab.component.basiclib.baseView.BaseProgressImageView;

/**
 * A zoomable photo with its load progress shown over it; getImageView() is the PhotoView.
 */
public class ProgressPhotoView extends BaseProgressImageView {

    public ProgressPhotoView(Context context) {
        super(context);
    }

    public ProgressPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ImageView createImageView(Context context) {
        return new PhotoView(context);
    }
}
