package com.bilibili.basicbean.event;

/**
 * Posted when a homework video finished playing.
 */
public class VideoPlayOverEvent {
}
