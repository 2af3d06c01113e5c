/*
 * Callback that hands a phone number string to its implementer.
 */
package net.sytavex.mine.api;

public interface ISendPhone {
    void sendPhoneNumber(String phone);
}
