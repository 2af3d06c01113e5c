/*
 * A routed screen that only inflates the personal center layout when it is created; it has no
 * other views, listeners or state.
 */
package net.sytavex.setting.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.sytavex.setting.R;

/**
 * des:新建个人中心页面
 *
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/personalcenter/detail")
public class PersonalCenterActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_activity_personal_center);
    }
}
