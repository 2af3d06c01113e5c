// Stand-in for Fragmentation (me.yokeyword.fragmentation): an activity whose fragments form a
// stack; back goes to the top fragment first, then pops, and closes with the last one.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SupportActivity extends AppCompatActivity {

    /** Puts the first fragment of the stack into the container. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.load(getSupportFragmentManager(), containerId, toFragment);
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = SupportHelper.getTopFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
