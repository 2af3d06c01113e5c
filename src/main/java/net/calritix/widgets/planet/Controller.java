/*
 * Builds and drives a texture picker drawn over a PlanetView. initialize keeps the view as both
 * parent and OperationListener, and posts the creation of the legend overlay and the picker so
 * both are built later on the view's message queue. A title button toggles a three-column grid of
 * texture buttons with a short scale animation. Picking one updates the title, tells the listener
 * which texture file to load, hides the grid and shows that texture in the legend. The legend
 * exists before any pick, since it is created first in the same posted runnable.
 */
package net.calritix.widgets.planet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.calritix.alertdialog.R;

public class Controller {

    public interface OperationListener {
        void onTextureChange(String name);
    }

    private PlanetView view;
    private OperationListener operationListener;
    private FrameLayout textureList;
    private TextView textureTitle;
    private AtomicBoolean textureListVisible;
    private LegendView legendView;

    /**
     * Each button carries its title and texture file name as view tags, set in createTextureList.
     */
    private View.OnClickListener textureOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title = (String) view.getTag(R.id.tag_models_planet_title);
            String texture = (String) view.getTag(R.id.tag_models_planet_texture);
            textureTitle.setText(title);
            operationListener.onTextureChange(texture);
            hideTextureList();
            showLegend(texture);
        }
    };

    public void initialize(final PlanetView view) {
        this.view = view;
        operationListener = view;
        view.post(new Runnable() {
            @Override
            public void run() {
                createLegendView();
                createTextureList();
            }
        });
    }

    private void createLegendView() {
        legendView = new LegendView(view.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.addView(legendView, layoutParams);
    }

    private void showLegend(String texture) {
        legendView.show(texture);
    }

    /**
     * textureTitles and textures are parallel arrays: entry i of one pairs with entry i of the
     * other.
     */
    private void createTextureList() {
        String[] textureTitles = {"卫星地图", "六大板块", "表层洋流", "气温分布", "气候分布",
                "降水分布", "陆地自然带", "一月海平面等压线", "七月海平面等压线", "人口分布", "月球", "火星"};
        String[] textures = {"earth.jpg", "plate.png", "oceancurrent.png", "temperature.png", "climate.png",
                "precipitation.png", "naturalbelt.png", "sealevelisobar1.png", "sealevelisobar7.png", "population.png",
                "moon.png", "mars.png"};
        int space = 20;

        // Sizes come from the longer side with integer division: a 1080 by 1920 view gives width
        // 128, height 64, a 424 by 380 frame, fontSize 8, separatePixels 10 and bottomPixels 21.
        int width = view.getWidth() / 15;
        if (view.getHeight() > view.getWidth()) {
            width = view.getHeight() / 15;
        }
        int height = width / 2;

        int frameLayoutWidth = width * 3 + space * 2;
        int frameLayoutHeight = height * 5 + space * 3;

        float fontSize = height / 8f;
        int separatePixels = height / 6;
        int bottomPixels = height / 3;

        textureList = new FrameLayout(view.getContext());
        textureList.setBackgroundColor(Color.parseColor("#20FFFFFF"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameLayoutWidth, frameLayoutHeight);
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.leftMargin = bottomPixels;
        layoutParams.bottomMargin = bottomPixels;
        view.addView(textureList, layoutParams);
        for (int i = 0; i < textureTitles.length; i++) {
            TextView textView = new TextView(textureList.getContext());
            textView.setBackgroundColor(Color.parseColor("#55000000"));
            textView.setTextColor(Color.parseColor("#DDDDDD"));
            textView.setTextSize(fontSize);
            textView.setGravity(Gravity.CENTER);
            textView.setText(textureTitles[i]);
            textView.setTag(R.id.tag_models_planet_title, textureTitles[i]);
            textView.setTag(R.id.tag_models_planet_texture, textures[i]);
            textView.setOnClickListener(textureOnClickListener);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
            // Twelve buttons fill four rows of three; with the numbers above, i = 11 sits at
            // column 2, row 3, with leftMargin 286 and topMargin 232, which leaves the bottom
            // strip of the frame free for the title button.
            int xPos = i % 3;
            int yPos = i / 3;
            frameLayoutParams.leftMargin = (width + separatePixels) * xPos + separatePixels;
            frameLayoutParams.topMargin = (height + separatePixels) * yPos + separatePixels;
            textureList.addView(textView, frameLayoutParams);
        }

        textureTitle = new TextView(textureList.getContext());
        textureTitle.setBackgroundColor(Color.parseColor("#88000000"));
        textureTitle.setTextColor(Color.parseColor("#DDDDDD"));
        textureTitle.setTextSize(fontSize);
        textureTitle.setGravity(Gravity.CENTER);
        textureTitle.setText(textureTitles[0]);
        textureTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextureList();
            }
        });
        // The title is added to the parent rather than the list, so it stays visible while the
        // list is GONE; because it is added after the list, it draws above it.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        frameLayoutParams.leftMargin = bottomPixels + separatePixels;
        frameLayoutParams.bottomMargin = bottomPixels + separatePixels;
        view.addView(textureTitle, frameLayoutParams);

        textureList.setVisibility(View.GONE);

        // The list starts hidden and the flag false, so the first title click opens it.
        textureListVisible = new AtomicBoolean(false);
    }

    private void showTextureList() {
        if (textureListVisible.get()) {
            hideTextureList();
        } else {
            textureListVisible.set(true);
            textureList.setVisibility(View.VISIBLE);

            showTextureList(0, 1);
        }
    }

    /**
     * The 60 ms delay matches the shrink animation length, so the list is set GONE only once it
     * has scaled to zero.
     */
    private void hideTextureList() {
        textureListVisible.set(false);
        showTextureList(1, 0);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureList.setVisibility(View.GONE);
            }
        }, 60);
    }

    // Scales the texture list from the first value to the second
    private void showTextureList(float from, float to) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(textureList, "scaleX", from, to);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(textureList, "scaleY", from, to);
        // A pivot X of 0 keeps the left edge fixed while scaling.
        textureList.setPivotX(0);
        textureList.setPivotY(400);
        animSet.setDuration(60);
        animSet.play(scaleXAnim).with(scaleYAnim);
        animSet.start();
    }

}
