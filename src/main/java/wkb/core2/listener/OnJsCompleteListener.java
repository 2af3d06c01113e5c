package wkb.core2.listener;

/**
 * Answer of the HTML5 PPT script: the current 1-based page.
 */
public interface OnJsCompleteListener {
    void onJsComplete(int currentPage);
}
