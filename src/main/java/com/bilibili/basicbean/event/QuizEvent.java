package com.bilibili.basicbean.event;

/**
 * Posted after a question was published or changed.
 */
public class QuizEvent {
}
