/*
 * Callback for an item click carrying a tab title and class id.
 */
package net.sytavex.mine.api;

public interface IStuNameItemClick {
    void OnItemClick(String tabTitle, int classid);

}
