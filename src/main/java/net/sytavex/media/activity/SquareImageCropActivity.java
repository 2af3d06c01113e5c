/*
 * Gives the shared crop screen of BaseImageCropActivity its UCrop options, which lock the crop
 * frame to a 1:1 square.
 */
package net.sytavex.media.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yalantis.ucrop.UCrop;

import net.sytavex.aroutenavigate.ConstantUrl;

/**
 * Square crop (1:1), as for a portrait.
 */
@Route(path = ConstantUrl.MEDIA_SQUAREIMAGECROP)
public class SquareImageCropActivity extends BaseImageCropActivity {

    @Override
    protected UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();
        // Equal width and height parts make the ratio 1:1, so the frame cannot take another shape.
        options.withAspectRatio(1, 1);
        return options;
    }
}
