/*
 * Carries one boolean flag, which is false until setInMagicWindow is called.
 */
package net.sytavex.coach.bean;

public class InMagicWindow {
    private boolean isInMagicWindow;


    public boolean isInMagicWindow() {
        return isInMagicWindow;
    }

    public void setInMagicWindow(boolean inMagicWindow) {
        isInMagicWindow = inMagicWindow;
    }
}
