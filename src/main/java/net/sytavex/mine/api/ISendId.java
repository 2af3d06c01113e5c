/*
 * Callback delivering an organization id and a cid together.
 */
package net.sytavex.mine.api;

public interface ISendId {
    void clickIds(int organizationid, int cid);
}
