/*
 * Maps fixed strings to library resource ids: section names to color resources and file extensions
 * to mipmap icons, each with a fallback for unmatched input. Both return ids, not resolved colors
 * or drawables, so callers resolve them through Resources.
 */
package com.luojilab.component.basiclib.utils.util;

import com.luojilab.component.basiclib.R;

public class CommonUtils {
    public static int getSectionColor(String section) {
        // Switching on a null String throws NullPointerException; matching is exact, so other
        // spellings or added spaces fall to the default.
        switch (section) {
            case "语文":
                return R.color.color_98f9;
            case "数学":
                return R.color.color_6d66;
            case "英语":
                return R.color.color_bb42;
            case "物理":
                return R.color.color_cfad;
            case "化学":
                return R.color.color_c8d4;
            case "生物":
                return R.color.color_93ea;
            case "历史":
                return R.color.color_4453;
            case "地理":
                return R.color.color_607e;
            case "思想品德":
                return R.color.color_70ad;
            case "政治":
                return R.color.color_7adc;
            case "奥数":
                return R.color.color_afda;
            case "多维特色":
                return R.color.color_cd4a;
            case "大语文":
                return R.color.color_8d51;
            // This case and the default return the same color, so unknown sections look like this
            // one.
            case "其他":
                return R.color.color_be56;
            default:
                return R.color.color_be56;
        }
    }

    public static int getDrawableByExtension(String extension) {
        // Extensions match case-sensitively and without a leading dot: "pdf" gets
        // R.mipmap.classfile_pdf, but "PDF" or ".pdf" gets the default icon.
        switch (extension) {
            case "doc":
            case "docx":
                return R.mipmap.classfile_word;
            case "mp4":
                return R.mipmap.classfile_mp4;
            case "pdf":
                return R.mipmap.classfile_pdf;
            case "ppt":
            case "pptx":
                return R.mipmap.classfile_ppt;
            default:
                return R.mipmap.classfile_default;
        }
    }
}
