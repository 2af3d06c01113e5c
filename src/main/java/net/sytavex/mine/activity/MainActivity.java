/*
 * Hosts MineFragment in R.id.container, adding a new one only when none is already registered
 * under the "MineFragment" tag, so a recreated activity keeps one instance.
 */
package net.sytavex.mine.activity;

import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.mine.R;
import net.sytavex.mine.fragment.MineFragment;

public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_activity_main;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentByTag("MineFragment") != null) {
            return;
        }
        MineFragment mineFragment = new MineFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, mineFragment,
                "MineFragment").show(mineFragment).commit();
    }
}
