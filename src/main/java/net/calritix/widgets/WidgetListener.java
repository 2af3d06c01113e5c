package net.calritix.widgets;

/**
 * Lets a widget play or pause its audio through the board's media player.
 */
public interface WidgetListener {
    void play(String src);

    void pause();
}
