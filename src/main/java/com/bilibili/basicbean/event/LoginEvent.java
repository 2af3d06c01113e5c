package com.bilibili.basicbean.event;

/**
 * Posted after the user logged in again on the re-login screen.
 */
public class LoginEvent {
}
