/*
 * Crops one image with uCrop and returns the result to the caller. initView reads the source path
 * from the "imagePath" extra and builds a request that writes a PNG into the cache directory. The
 * subclass supplies the UCrop.Options, and the resulting UCropFragment is embedded in the layout.
 * The top bar's done icon starts the crop, and onCropFinish receives the outcome: success finishes
 * with RESULT_OK and the output Uri under "cutImageUri", while errors are only logged and the
 * screen stays open.
 */
package net.sytavex.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;

import net.sytavex.media.R;

import timber.log.Timber;

public abstract class BaseImageCropActivity extends BaseActivity implements UCropFragmentCallback {

    /**
     * Path of the source file from the extras; it stays null when the Intent carries no extras.
     */
    private String imagePath;

    private UCropFragment fragment;
    private TopBar topBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.media_image_crop;
    }

    @Override
    protected void initView() {
        // Views must be found before the top bar is set up, and the intent must be read before the
        // input Uri is built from imagePath.
        findView();
        initTopBar();
        getIntentData();
        Uri inputUri = new Uri.Builder().scheme("file").appendPath(imagePath).build();
        // The output name is the current millisecond count plus ".png", so each crop writes its
        // own cache file.
        UCrop uCrop = UCrop.of(inputUri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".png")));
        //基本设置
        uCrop = basicConfig(uCrop);
        //更多设置
        uCrop = advanceConfig(uCrop);
        setupFragment(uCrop);
    }

    private void initTopBar() {
        topBar.setCenterText(getSafeString(R.string.crop));
        topBar.setLeftIcon(R.drawable.re_ucrop_ic_cross, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setRightIcon(R.mipmap.re_ucrop_ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the fragment is attached.
                if (fragment != null && fragment.isAdded()) {
                    fragment.cropAndSaveImage();
                }
            }
        });
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
    }

    public void setupFragment(UCrop uCrop) {
        //展示fragment
        fragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
        //添加fragment
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment, "UCropFragment")
                .commitAllowingStateLoss();
    }

    private UCrop basicConfig(UCrop uCrop) {
//使用原图宽高比
        uCrop = uCrop.useSourceImageAspectRatio();
        return uCrop;
    }

    private UCrop advanceConfig(UCrop uCrop) {
        UCrop.Options options = getCropOptions();
        uCrop.withOptions(options);
        return uCrop;
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        imagePath = bundle.getString("imagePath");
    }

    protected abstract UCrop.Options getCropOptions();

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Other result codes take no action.
        switch (result.mResultCode) {
            case RESULT_OK:
                handleCropResult(result.mResultData);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(result.mResultData);
                break;
        }
    }

    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        // With no output Uri nothing is returned and the activity stays open.
        if (resultUri != null) {
            Timber.d(resultUri.getPath());
            Intent intent = new Intent();
            intent.putExtra("cutImageUri", resultUri);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Timber.e(cropError.getMessage());

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }
}
