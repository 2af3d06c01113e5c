/*
 * Activity whose only work is to place a single HomePageFragment in its container when it first
 * starts.
 */
package net.sytavex.homepage.activity;

import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.homepage.R;
import net.sytavex.homepage.fragment.HomePageFragment;

/**
 * Shell that hosts HomePageFragment (Q&A, homework and cloud disk) in R.id.container under the tag
 * "HomePageFragment".
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.hp_activity_main;
    }

    @Override
    protected void initView() {
        // After the activity is recreated, the fragment manager restores the fragment by itself.
        // Adding it again here would stack a second copy under the same tag.
        if (getSupportFragmentManager().findFragmentByTag("HomePageFragment") != null) {
            return;
        }
        HomePageFragment homePageFragment = (HomePageFragment) HomePageFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.container, homePageFragment,
                "HomePageFragment").show(homePageFragment).commit();
    }
}
