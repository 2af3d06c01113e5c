package com.bilibili.basicbean.event;

/**
 * Posted after an answer was submitted.
 */
public class WiriteAnswerEvent {
}
