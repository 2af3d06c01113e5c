/*
 * Callback delivering a chosen campus id, student id and name together.
 */
package net.sytavex.account.api;

/**
 * 点击选中传递学校对应的ID
 */
public interface ISendId {
   public void clickIds(int campusId,int openAcountStudentId,String name);
}
