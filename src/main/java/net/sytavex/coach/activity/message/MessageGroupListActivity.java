/*
 * Hosts MessageGroupFragment in R.id.fragment, and goTo opens it with no extras. initView adds the
 * fragment only when no fragment with its tag is present yet. This keeps a recreated activity,
 * whose fragments the FragmentManager puts back, from getting a second copy. fitsSystemWindows
 * returns false for this screen.
 */
package net.sytavex.coach.activity.message;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.coach.R;

/**
 * 消息
 *
 */
public class MessageGroupListActivity extends BaseActivity {

    public static void goTo(Context activity) {
        Intent intent = new Intent(activity, MessageGroupListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        // This tag has to match the one given to add below, or the check would never find the
        // existing fragment.
        if (getSupportFragmentManager().findFragmentByTag("MessageGroupFragment") != null) {
            return;
        }
        Fragment fragment = MessageGroupFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragment, "MessageGroupFragment")
                .show(fragment)
                .commit();
    }
}
