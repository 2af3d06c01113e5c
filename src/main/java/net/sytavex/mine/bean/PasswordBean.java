package net.sytavex.mine.bean;

/**
 * The password typed in the switch password popup, posted on EventBus.
 */
public class PasswordBean {
    private final String pwd;

    public PasswordBean(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }
}
