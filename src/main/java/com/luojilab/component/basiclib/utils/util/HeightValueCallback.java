package com.luojilab.component.basiclib.utils.util;

/**
 * One method only, so callers may pass a lambda.
 */
public interface HeightValueCallback {
    /**
     * 高度回调
     * @param h  高度
     */
    void onHeight(int h);
}
