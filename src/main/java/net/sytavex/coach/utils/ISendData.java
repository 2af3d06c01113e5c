/*
 * Single no-argument callback through which a fragment notifies its host.
 */
package net.sytavex.coach.utils;

public interface ISendData {
    // fragment向布局内的Activity发送数据
    void fragmentSendData();
}
