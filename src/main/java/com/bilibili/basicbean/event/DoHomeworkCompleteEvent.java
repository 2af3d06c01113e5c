package com.bilibili.basicbean.event;

/**
 * Posted after a homework was submitted.
 */
public class DoHomeworkCompleteEvent {
}
