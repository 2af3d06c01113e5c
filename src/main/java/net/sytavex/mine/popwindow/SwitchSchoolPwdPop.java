package net.sytavex.mine.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import net.sytavex.mine.R;
import net.sytavex.mine.bean.LogoutBean;
import net.sytavex.mine.bean.PasswordBean;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown when the server asks for a new login to switch to another student: posts the typed
 * password as PasswordBean, or LogoutBean when the user logs out instead.
 */
public class SwitchSchoolPwdPop extends BasePopupWindow implements View.OnClickListener {

    private EditText etPassword;

    public SwitchSchoolPwdPop(Activity context, int campusId, int studentId) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.mi_pop_switch_school_pwd);
        etPassword = view.findViewById(R.id.et_switch_password);
        view.findViewById(R.id.btn_switch_login).setOnClickListener(this);
        view.findViewById(R.id.btn_switch_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_switch_login) {
            EventBus.getDefault().post(new PasswordBean(etPassword.getText().toString()));
        } else if (v.getId() == R.id.btn_switch_logout) {
            EventBus.getDefault().post(new LogoutBean());
        }
    }
}
