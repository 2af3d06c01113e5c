package com.bilibili.basicbean.file;

/**
 * A teacher's image attached to a homework.
 */
public class TeaVImage {
}
