/*
 * Holds one cell of a periodic-table grid: string fields filled from a database row by reflection,
 * plus a layout position and colours derived from the atomic number. Once the public fields are
 * set, initialize runs four helpers. Each helper parses atomicnumber on its own and sets one of
 * these: x and y (in cell units, not pixels), the background colour, the text colour, or the group
 * label. toJson and getFields both walk the public String fields by reflection, so adding a public
 * field adds a JSON key and a column name that the view queries. The int constructor builds the
 * two range placeholders, which never go through initialize.
 */
package net.calritix.widgets.periodic.model;

import android.graphics.Color;
import android.graphics.RectF;

import java.lang.reflect.Field;
import org.json.JSONObject;

import net.calritix.widgets.periodic.utils.ColorUtil;

public class Periodic {

    public String symbol;
    public String zwmc;
    public String ywmc;
    public String atomicnumber;//原子序数

    public String jr;
    public String fx;
    public String rhr;
    public String ly;
    public String zfr;
    public String yzbj;
    public String rd;
    public String hsz;
    public String daq;
    public String gan;
    public String md;
    public String rsrl;
    public String ddl;
    public String gjbj;
    public String drxs;
    public String zlsj;
    public String tpybm;
    public String tpysc;
    public String dxybm;
    public String dxysc;
    public String fd;
    public String rtzl;
    public String dzgx;
    public String ty;
    public String lzbj;
    public String zrd;
    public String yt;
    public String zt;
    public String yztj;
    public String diq;
    public String gu;
    public String br;
    public String xy;
    public String sd;
    public String yht;
    public String yzzl;

    // 信息类型
    public String infoType;

    /**
     * ARGB colour ints taken from ColorUtil's arrays or from Color.rgb; toJson writes them as hex
     * strings.
     */
    private int color;// 颜色
    private int textColor;// 文本颜色
    /**
     * Grid position in cell units: x is the column and y the row, possibly fractional. The view
     * multiplies them by its block size.
     */
    private float x;
    private float y;

    /**
     * Pixel rectangle of this cell, assigned by the view on every draw. It is null until the first
     * draw and is used for touch hit-testing.
     */
    private RectF rectF;

    // 是否选中
    private boolean isSelected;


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Stays null for any atomic number initGroup does not list, and the view skips the label then.
     */
    private String group;


    /**
     * Writes one key per public field, in the order getFields returns them, which Java does not
     * fix, then color and textColor. A null field is written as "-". For an opaque colour,
     * toHexString gives eight hex digits and substring(2) drops the alpha pair, so 0xFF336699
     * becomes "#336699".
     */
    public String toJson() throws IllegalAccessException {
        StringBuilder sbd = new StringBuilder();
        sbd.append("{");
        Class<? extends Periodic> clazz = this.getClass();
        Field[] fields = clazz.getFields();// 取得了指定的字段集合
        for (int i = 0; i < fields.length; i++) {
            sbd.append("\"");
            sbd.append(fields[i].getName());
            sbd.append("\"");
            sbd.append(":");
            Object obj = fields[i].get(this);
            if (obj == null) {
                obj = "-";
            }
            // Quoted and escaped, so a quote, backslash or line break in the data stays inside
            // its value.
            sbd.append(JSONObject.quote(obj.toString()));
            sbd.append(",");
        }
        sbd.append("\"color\":");
        sbd.append("\"");
        sbd.append("#" + Integer.toHexString(color).substring(2));
        sbd.append("\",");
        sbd.append("\"textColor\":");
        sbd.append("\"");
        sbd.append("#" + Integer.toHexString(textColor).substring(2));
        sbd.append("\"");
        sbd.append("}");
        return sbd.toString();
    }

    /**
     * Instantiates a throwaway Periodic only to reach its class. The names, including infoType,
     * serve the table view as both the query's column list and the targets of its reflective
     * assignments.
     */
    public static String[] getFields(){
        Periodic periodic = new Periodic();
        Class<? extends Periodic> clazz = periodic.getClass();
        Field[] fields = clazz.getFields();// 取得了指定的字段集合
        String[] fs = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fs[i] = fields[i].getName();
        }
        return fs;
    }

    public Periodic() {
    }


    /**
     * Only 57 and 89 set a position and colour; any other type leaves x, y and color at zero.
     * These objects must not reach initialize, because Integer.valueOf cannot parse a range such
     * as "57-71".
     */
    public Periodic(int type) {
        switch (type) {
            case 57:
                atomicnumber = "57-71";
                zwmc = "镧系";
                x = 2;
                y = 5;
                color = ColorUtil.color[2];
                break;
            case 89:
                atomicnumber = "89-103";
                zwmc = "锕系";
                x = 2;
                y = 6;
                color = ColorUtil.color[3];
                break;
        }
        // Index 1 is also initTextColor's fallback. symbol and yzzl are set empty below so that
        // drawing a placeholder still has strings to pass to drawText.
        textColor = ColorUtil.textColor[1];
        // 非法值
        yzzl = "";
        symbol = "";
    }


    /**
     * 初始化配置信息
     * 位置和颜色等
     */
    public void initialize() {
        // Returns with nothing set when atomicnumber is null. Otherwise yzzl must be non-null and
        // atomicnumber must parse as an int, since every helper below calls Integer.valueOf on it.
        if (atomicnumber == null)
            return;
        // 相对原子质量只取5位
        if (yzzl.length() > 5) {
            // Example: "1.00794" becomes "1.007"; strings of five characters or fewer stay
            // unchanged.
            yzzl = yzzl.substring(0, 5);
        }
        // The order of these calls does not matter, because each helper reads only atomicnumber.
        initPosition();
        initColor();
        initTextColor();
        initGroup();
    }

    private void initGroup() {
        // Example: 26 matches no branch and keeps group null, while 27 gets "VIII".
        int num = Integer.valueOf(atomicnumber);
        if (num == 1) {
            group = "I A";
        } else if (num == 2) {
            group = "0";
        } else if (num == 4) {
            group = "II A";
        } else if (num == 5) {
            group = "III A";
        } else if (num == 6) {
            group = "IV A";
        } else if (num == 7) {
            group = "V A";
        } else if (num == 8) {
            group = "VI A";
        } else if (num == 9) {
            group = "VII A";
        } else if (num == 21) {
            group = "III B";
        } else if (num == 22) {
            group = "IV B";
        } else if (num == 23) {
            group = "V B";
        } else if (num == 24) {
            group = "VI B";
        } else if (num == 25) {
            group = "VII B";
        } else if (num == 27) {
            group = "VIII";
        } else if (num == 29) {
            group = "I B";
        } else if (num == 30) {
            group = "II B";
        }
    }

    /**
     * 初始化文本颜色
     */
    private void initTextColor() {
        int num = Integer.valueOf(atomicnumber);
        if (num == 1
                || num == 2
                || num == 7
                || num == 8
                || num == 9
                || num == 10
                || num == 17
                || num == 18
                || num == 36
                || num == 54
                || num == 86) {
            textColor = ColorUtil.textColor[0];
        } else if (num == 80) {
            textColor = ColorUtil.textColor[2];
        } else if (num == 117) {
            textColor = ColorUtil.textColor[4];
        } else if (num == 43
                || num == 61
                || (num >= 93 && num <= 103)
                || (num >= 104 && num <= 118)) {
            textColor = ColorUtil.textColor[3];
        } else {
            textColor = ColorUtil.textColor[1];
        }
    }


    /**
     * Examples: 26 gives x = 26 - 19 = 7 and y = 3, while 5 gives x = 5 - 3 + 10 = 12 and y = 1,
     * so columns 2 to 11 stay empty in rows 1 and 2. Numbers outside 1 to 118 leave x and y
     * unchanged.
     */
    private void initPosition() {
        int className = Integer.valueOf(atomicnumber);
        if (className == 1) {
            x = 0;
            y = 0;
        } else if (className == 2) {
            x = 17;
            y = 0;
        } else if (className >= 3 && className <= 4) {
            x = className - 3;
            y = 1.0f;
        } else if (className >= 5 && className <= 10) {
            x = className - 3 + 10;
            y = 1.0f;
        } else if (className >= 11 && className <= 12) {
            x = className - 11;
            y = 2.0f;
        } else if (className >= 13 && className <= 18) {
            x = className - 11 + 10;
            y = 2.0f;
        } else if (className >= 19 && className <= 36) {
            x = className - 19;
            y = 3.0f;
        } else if (className >= 37 && className <= 54) {
            x = className - 37;
            y = 4.0f;
        } else if (className >= 55 && className <= 56) {
            x = className - 55;
            y = 5.0f;
        } else if (className >= 57 && className <= 71) {
            // 57 to 71 go to a separate row at 7.2 with x from 2 to 16, and the 0.2 leaves a gap
            // under row 6. Cell (2, 5) in the main grid is held by the 57 placeholder.
            x = className - 55;
            y = 7.2f;
        } else if (className >= 72 && className <= 86) {
            // Numbering resumes at column 3, just after the placeholder's column 2: 72 gives x = 3
            // and 86 gives x = 17.
            x = className - 72 + 3;
            y = 5.0f;
        } else if (className >= 87 && className <= 88) {
            x = className - 87;
            y = 6.0f;
        } else if (className >= 89 && className <= 103) {
            // Same pattern as 57-71, one row lower at 8.2, with the 89 placeholder at (2, 6).
            x = className - 87;
            y = 8.2f;
        } else if (className >= 104 && className <= 118) {
            x = className - 104 + 3;
            y = 6.0f;
        }
    }

    /**
     * Picks the background from ColorUtil.color by membership in the lists below. 117 is in no
     * earlier list, so it reaches the last branch and gets Color.rgb(240, 240, 240). The 57-71 and
     * 89-103 ranges use indices 2 and 3, the same as the placeholders.
     */
    private void initColor() {
        int type = Integer.valueOf(atomicnumber);
        if (type == 1
                || type == 5
                || type == 6
                || type == 7
                || type == 8
                || type == 14
                || type == 15
                || type == 16
                || type == 33
                || type == 34
                || type == 52) {
            color = ColorUtil.color[6];
        } else if (type == 2
                || type == 10
                || type == 18
                || type == 36
                || type == 54
                || type == 86
                || type == 118) {
            color = ColorUtil.color[8];
        } else if (type == 3
                || type == 11
                || type == 19
                || type == 37
                || type == 55
                || type == 87) {
            color = ColorUtil.color[0];
        } else if (type == 4
                || type == 12
                || type == 20
                || type == 38
                || type == 56
                || type == 88) {
            color = ColorUtil.color[1];
        } else if (type == 13
                || type == 31
                || type == 32
                || type == 49
                || type == 50
                || type == 51
                || type == 81
                || type == 82
                || type == 83
                || type == 84

                || type == 113 || type == 114 || type == 115 || type == 116) {
            color = ColorUtil.color[5];
        } else if (type == 9
                || type == 17
                || type == 35
                || type == 53
                || type == 85) {
            color = ColorUtil.color[7];
        } else if ((type >= 21 && type <= 30)
                || (type >= 39 && type <= 48)
                || (type >= 72 && type <= 80)
                || (type >= 104 && type <= 112)) {
            color = ColorUtil.color[4];
        } else if (type >= 57 && type <= 71) {
            color = ColorUtil.color[2];
        } else if (type >= 89 && type <= 103) {
            color = ColorUtil.color[3];
        } else if (type == 117) {
            color = Color.rgb(240, 240, 240);
        }
    }


}
