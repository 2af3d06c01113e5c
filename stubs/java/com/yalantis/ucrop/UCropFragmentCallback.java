// Stand-in for uCrop's UCropFragmentCallback (com.yalantis.ucrop): implemented by the activity that
// hosts a UCropFragment.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
