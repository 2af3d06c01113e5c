package net.sytavex.account.api;

/**
 * Passes a typed phone number from a login page to the login screen, which looks up its accounts.
 */
public interface ISendPhone {
    void sendPhoneNumber(String phone);
}
