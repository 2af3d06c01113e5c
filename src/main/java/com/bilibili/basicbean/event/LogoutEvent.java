package com.bilibili.basicbean.event;

/**
 * Posted after the user logged out.
 */
public class LogoutEvent {
}
