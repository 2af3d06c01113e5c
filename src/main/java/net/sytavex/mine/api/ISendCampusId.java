/*
 * Callback passing a selected campus id to whoever implements it.
 */
package net.sytavex.mine.api;

public interface ISendCampusId {
    void sendSelectCampusId(int campusId);
}
