/*
 * Hosts MessageListFragment in R.id.fragment and can be reached through its @Route path or through
 * goTo. It uses the same layout as the group list screen. initView adds the fragment only when no
 * fragment with its tag is already present. This keeps the FragmentManager from holding a second
 * copy after the activity is recreated.
 */
package net.sytavex.coach.activity.message;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.coach.R;

/**
 * 消息
 *
 */
@Route(path = "/coach/messagelist")
public class MessageListActivity extends BaseActivity {

    public static void goTo(Context activity) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        // This tag has to match the one given to add below, or the check would never find the
        // existing fragment.
        if (getSupportFragmentManager().findFragmentByTag("MessageListFragment") != null) {
            return;
        }
        Fragment fragment = MessageListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragment, "MessageListFragment")
                .show(fragment)
                .commit();
    }
}
