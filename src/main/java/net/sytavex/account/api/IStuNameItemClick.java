/*
 * Callback for a clicked student-name item, giving its name and position.
 */
package net.sytavex.account.api;

public interface IStuNameItemClick {
  public void OnItemClick(String student_name,int pos);
}
