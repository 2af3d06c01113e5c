/*
 * Adds a width-only measure overload to Pinyin with an empty body.
 */
package net.calritix.widgets.pinyin.typesetting;

import net.calritix.widgets.pinyin.model.Pinyin;

/**
 * 卡片排版，暂未实现
 */
public class PinyinCard extends Pinyin {

    public void measure(float pageWidth) {
    }
}
