/*
 * Starts the home screens after login and checks their navigation. The bottom tab layout and the
 * pager follow each other. The first back press only toasts and the second finishes the activity.
 * In MainActivity the cloud disk tab hides the floating button and opens a class's disk, and the
 * Q&A tab's button opens the quiz screen.
 */
package net.sytavex.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import host.AppTest;
import net.sytavex.clouddisk.activity.CloudDiskDetailActivity;
import net.sytavex.homepage.activity.HomePageActivity;
import net.sytavex.homepage.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Home: its two bottom tabs over a pager and back twice to exit; and the Q&A / homework / cloud
 * disk page in its shell.
 */
public class HomeTest extends AppTest {

    /**
     * Logs in and casts whatever home() started to HomePageActivity.
     */
    private HomePageActivity launchHome() {
        loggedIn();
        return (HomePageActivity) home();
    }

    @Test
    public void bottomTabsFollowThePager() {
        HomePageActivity home = launchHome();
        ViewPager vp = home.findViewById(R.id.vp);
        CommonTabLayout tabs = home.findViewById(R.id.tab_bottom);
        app.tap("我的");
        // Tapping the second tab must move the pager to item 1 before that page's name shows.
        assertEquals(1, vp.getCurrentItem());
        assertTrue(app.waitUntil(5000, () -> app.byText("张小明") != null));
        // Moving the pager from code must move the tab layout back too, the reverse of the tap
        // above.
        vp.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void backTwiceExits() {
        HomePageActivity home = launchHome();
        app.back();
        assertEquals(app.app().getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == home && !home.isFinishing());
        app.back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void innerTabsCloudDiskAndAsk() {
        loggedIn();
        app.start(new Intent(app.app(), MainActivity.class));
        assertEquals(View.VISIBLE, app.byId("tv_fab").getVisibility());
        app.tap("云盘");
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_fab).getVisibility());
        assertTrue(app.waitUntil(5000, () -> app.byText("三年级数学B班") != null));
        app.tap("三年级语文A班");
        assertTrue(app.current() instanceof CloudDiskDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("课件") != null));
        app.back();

        app.tap("答疑");
        app.tap("tv_fab");
        // Compared by simple class name, since the quiz screen's class isn't imported here.
        assertEquals("QuizActivity", app.current().getClass().getSimpleName());
    }
}
