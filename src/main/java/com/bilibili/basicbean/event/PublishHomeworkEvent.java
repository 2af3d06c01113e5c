package com.bilibili.basicbean.event;

/**
 * A homework was published.
 */
public class PublishHomeworkEvent {
}
