/*
 * Callback that hands one int for a chosen campus to its listener.
 */
package net.sytavex.account.api;

public interface ISendCampusId {
    public void sendSelectCampusId(int campusId);
}
