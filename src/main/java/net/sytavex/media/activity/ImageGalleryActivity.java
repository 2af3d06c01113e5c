/*
 * Shows a swipeable full-screen gallery of images passed through the router, with a counter such
 * as 3/5. After injection, initView creates one page view per image. The pager adapter then adds
 * and removes those same views, loading each image's imgUrl when its page is instantiated. Tapping
 * an image closes the gallery with a fade.
 */
package net.sytavex.media.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bilibili.basicbean.img.ImageBean;
import com.github.chrisbanes.photoview.PhotoView;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.media.R;
import net.sytavex.media.view.ProgressPhotoView;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/media/imagegallery")
public class ImageGalleryActivity extends BaseActivity {

    private static final String TAG = "ImageGalleryActivity";

    /**
     * Package-visible so the injector can assign it; when null or empty the screen gets no pages.
     */
    List<ImageBean> images;

    int index;

    /**
     * Holds one inflated view per image at the same index, reused for the pager's whole life.
     */
    private List<View> photoViews;

    private ViewPager vp;
    private AppCompatTextView tv_index;

    @Override
    protected int getLayoutResId() {
        return R.layout.re_image_gallery;
    }

    @Override
    protected void initView() {
        // This must run before the list is checked, since images and index arrive only through
        // injection.
        ARouter.getInstance().inject(this);

        findView();
        if (images == null || images.size() == 0) {
            return;
        }
        initPhotoView();
        initVp();
    }

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    private void initPhotoView() {
        photoViews = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            View view = View.inflate(this, R.layout.media_photo_view, null);
            photoViews.add(view);
        }
    }

    private void initVp() {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = photoViews.get(position);
                // The pre-inflated view is attached here and detached in destroyItem, so the page
                // can be instantiated again after being scrolled away.
                container.addView(view);
                ProgressPhotoView photoView = view.findViewById(R.id.photoview);
                PhotoView photoView1 = (PhotoView) photoView.getImageView();
                if (photoView1 != null) {
                    photoView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // 数据填充
                ImageLoadUtils.display(photoView, images.get(position).imgUrl);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView(photoViews.get(position));
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity is enough because instantiateItem returns the page view itself as the
                // key.
                return view == object;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(index);
        // The counter is set explicitly because no page-selected callback fires when the pager
        // already sits on the requested item, as with index 0; index 2 of 5 images shows 3/5.
        updateIndex(index);
    }

    private void updateIndex(int position) {
        tv_index.setText((position + 1) + "/" + images.size());
    }

    private void findView() {
        vp = findViewById(R.id.vp);
        tv_index = findViewById(R.id.tv_index);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
