package net.sytavex.mine.bean;

/**
 * Posted on EventBus when the user chooses to log out from the switch password popup.
 */
public class LogoutBean {
}
