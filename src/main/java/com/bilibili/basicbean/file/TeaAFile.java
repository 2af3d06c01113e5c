package com.bilibili.basicbean.file;

/**
 * A teacher's audio file attached to a homework.
 */
public class TeaAFile {
}
