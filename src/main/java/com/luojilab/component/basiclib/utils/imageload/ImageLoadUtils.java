/*
 * Loads images into views with Glide, always through the application context, so requests follow
 * the application's lifecycle rather than an activity's. The ImageView methods differ only in disk
 * cache strategy, placeholder and error drawables, target size and transforms; all but the File
 * overload return silently on a null view. The BaseProgressImageView method registers a per-URL
 * progress listener with ResponseProgressInterceptor before loading and removes it on success,
 * failure or clearing.
 */
package com.luojilab.component.basiclib.utils.imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseView.BaseProgressImageView;
import com.luojilab.component.basiclib.network.okhttp.ResponseProgressInterceptor;
import com.luojilab.component.basiclib.network.okhttp.ResponseProgressListener;

import java.io.File;

public class ImageLoadUtils {

    private static final String TAG = "ImageLoadUtils";

    public static void display(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // RESOURCE caches only the decoded, transformed result on disk, so a later load with
        // different size or options needs the source again.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.error(R.drawable.shape_round_gray);
        options.placeholder(R.drawable.shape_round_gray);
        // Decode size is the view's width and height at call time, so one url shown in views of
        // different sizes gives separate cached results.
        options.override(imageView.getWidth(),imageView.getHeight());
        options.centerCrop();
        Glide.with(BaseApplication.getAppContext())
                .load(url).apply(options)
                .into(imageView);
    }

    public static void displayVideo(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // asBitmap decodes to a Bitmap instead of a Drawable, so an animated source shows as a
        // single still frame.
        Glide.with(BaseApplication.getAppContext())
                .asBitmap()//bitmap格式显示
                .load(url)
                .into(imageView);
    }

    public static void displayRound(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image that
        // fills the view; the radius is the px13 dimension in pixels.
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .transform(new CenterCrop(),new RoundedCorners((int)BaseApplication.getAppContext()
                        .getResources().getDimensionPixelSize(com.luojilab.component.basiclib.R.dimen.px13)))
                .into(imageView);
    }

    /**
     * dimen is a dimension resource id, not a pixel count; a number that is not a resource id
     * makes getDimensionPixelSize throw Resources.NotFoundException.
     */
    public static void displayRound(ImageView imageView,int dimen, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .transform(new CenterCrop(),new RoundedCorners((int)BaseApplication.getAppContext()
                        .getResources().getDimensionPixelSize(dimen)))
                .into(imageView);
    }

    /**
     * Unlike the URL overloads, a null view throws IllegalArgumentException; ALL caches both the
     * original data and the transformed result.
     */
    public static void display(ImageView imageView, File url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        Glide.with(BaseApplication.getAppContext()).load(url).apply(options).into(imageView);
    }

    public static void displayFitImg(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // FitCenter scales the whole image to fit inside the view before rounding, so nothing is
        // cropped and the corners are cut on the scaled image.
        Glide.with(BaseApplication.getAppContext())
                .load(url).transform(new FitCenter(),new RoundedCorners((int)BaseApplication.getAppContext()
                .getResources().getDimensionPixelSize(com.luojilab.component.basiclib.R.dimen.px13)))
                .into(imageView);
    }

    public static void displayWithNoScaleType(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.error(R.drawable.shape_round_gray);
        options.placeholder(R.drawable.shape_round_gray);
        // No override or transform is set, so Glide picks its transform from the ImageView's scale
        // type.
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void display(ImageView imageView, String url, int resourceId) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The same drawable serves as placeholder while loading and as the error image on failure.
        options.error(resourceId);
        options.placeholder(resourceId);
        Glide.with(BaseApplication.getAppContext())
                .load(url).apply(options)
                .into(imageView);
    }

    public static void display(BaseProgressImageView progressImageView, String url) {
        if (progressImageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Disk caching is off, so a load not served from memory reads the network response that
        // ResponseProgressInterceptor watches.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // The listener is registered before the request starts so progress from the first bytes is
        // not missed; it is keyed by url and removed in the callbacks below.
        ResponseProgressInterceptor.addListener(url, new ResponseProgressListener() {
            @Override
            public void onProgress(final int progress) {
                if (progressImageView != null) {
                    // post runs setProgress on the view's UI thread, whatever thread reports
                    // progress.
                    progressImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressImageView != null) {
                                progressImageView.setProgress(progress);
                            }
                        }
                    });
                }
            }
        });
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ResponseProgressInterceptor.removeListener(url);
                        // Returning false lets the target below still show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(progressImageView!=null){
                            // Progress is set to 100 on success regardless of the last reported
                            // value; returning false lets the target set the drawable.
                            progressImageView.setProgress(100);
                            ResponseProgressInterceptor.removeListener(url);
                        }
                        return false;
                    }
                })
                .into(new DrawableImageViewTarget(progressImageView.getImageView()) {
                    // Set once the load succeeded or failed, by which point the request listener
                    // has already removed the url listener.
                    private boolean finished;

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        finished = true;
                        super.onResourceReady(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        finished = true;
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // A load cleared before it finished never reaches the callbacks above.
                        if (!finished) {
                            ResponseProgressInterceptor.removeListener(url);
                        }
                    }
                });
    }
}
