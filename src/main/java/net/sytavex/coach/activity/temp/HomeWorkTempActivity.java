/*
 * Supplies the activity_home_work_temp layout to BaseActivity; initView is empty, so no views are
 * bound or filled.
 */
package net.sytavex.coach.activity.temp;

import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.coach.R;

public class HomeWorkTempActivity extends BaseActivity{
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_work_temp;
    }

    @Override
    protected void initView() {

    }
}
