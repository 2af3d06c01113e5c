package net.sytavex.media.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yalantis.ucrop.UCrop;

import net.sytavex.aroutenavigate.ConstantUrl;

/**
 * Free-style crop: the frame's edges can be dragged to any shape.
 */
@Route(path = ConstantUrl.MEDIA_IMAGECROP)
public class ImageCropActivity extends BaseImageCropActivity {

    @Override
    protected UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        return options;
    }
}
