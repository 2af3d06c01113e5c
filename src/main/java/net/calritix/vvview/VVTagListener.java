package net.calritix.vvview;

/**
 * Hears the tags on the board: a tag closed by its close button, and a click on a tag's content
 * (with whether it is playing).
 */
public interface VVTagListener {
    void onClose(VVTagParams params);

    void onTagClick(VVTagParams params, boolean isPlay);
}
