/*
 * Hosts MessageSysFragment and is reached through the ARouter path /coach/messagesys or through
 * goTo. initView adds the fragment under the tag "MessageSysFragment" only when no fragment with
 * that tag exists. A recreated activity therefore keeps the restored fragment instead of stacking
 * a second one.
 */
package net.sytavex.coach.activity.message;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.coach.R;

@Route(path = "/coach/messagesys")
public class MessageSysListActivity extends BaseActivity {

    public static void goTo(Context context) {
        Intent intent = new Intent(context, MessageSysListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentByTag("MessageSysFragment") != null) {
            return;
        }
        Fragment fragment = MessageSysFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment, "MessageSysFragment").show(fragment).commit();
    }
}
