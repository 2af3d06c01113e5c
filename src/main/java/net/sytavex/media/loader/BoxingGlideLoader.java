package net.sytavex.media.loader;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loader of the Boxing picker: shows a local image file through Glide, centre-cropped to the
 * requested size.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext())
                .load(new File(absPath))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(img);
    }
}
