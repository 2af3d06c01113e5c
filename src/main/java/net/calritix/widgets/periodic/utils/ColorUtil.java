package net.calritix.widgets.periodic.utils;

import android.graphics.Color;

/**
 * Colours of the periodic table: cell colours by element group and text colours by state, with
 * their legend texts.
 */
public class ColorUtil {

    public static int[] color = {
            Color.rgb(255, 153, 102),  // 碱金属
            Color.rgb(255, 222, 173),  // 碱土金属
            Color.rgb(255, 191, 255),  // 镧系元素
            Color.rgb(255, 153, 204),  // 锕系元素
            Color.rgb(255, 192, 192),  // 过渡金属
            Color.rgb(204, 204, 204),  // 其他金属
            Color.rgb(160, 255, 160),  // 非金属
            Color.rgb(255, 255, 153),  // 卤素
            Color.rgb(192, 255, 255)   // 稀有气体
    };

    public static String[] colorTips = {"碱金属", "碱土金属", "镧系元素", "锕系元素", "过渡金属", "其他金属", "非金属", "卤素", "稀有气体"};

    public static int[] textColor = {
            Color.rgb(204, 0, 0),      // 气态
            Color.BLACK,               // 固态
            Color.rgb(0, 0, 204),      // 液态
            Color.rgb(128, 128, 128),  // 人造
            Color.rgb(170, 170, 170)   // 未知
    };

    public static String[] textColorTips = {"气态", "固态", "液态", "人造", "未知"};
}
