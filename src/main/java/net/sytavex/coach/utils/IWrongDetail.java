/*
 * Single callback that receives a title string.
 */
package net.sytavex.coach.utils;

public interface IWrongDetail {
    public void setTitle(String titleName);
}
