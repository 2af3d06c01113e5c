package net.sytavex.mine.bean;

/**
 * Answer to a student switch: need_login asks for the target student's password.
 */
public class SwitchUserBean {
    private boolean need_login;

    public boolean isNeed_login() {
        return need_login;
    }
}
