/*
 * Styles a numbered item: the parent background, the inner circle background, the text color and a
 * status mark image. All of these are chosen from a submission status code and whether the item is
 * selected. Status 2 gets blue drawables and blue text, and the other handled codes get yellow
 * ones. Both public methods set the drawables and then pass the mark image to
 * submitedOrCorrectedFlag, which decides whether it shows and which picture it uses. The two
 * methods differ in the inner circle for status 2 and in how they treat codes outside 0 to 3.
 */
package net.sytavex.coach.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.sytavex.coach.R;

public class ViewBackground {
    /**
     * The source of every drawable the style methods load.
     */
    Context mContext;
    // 0未提交1正在批改2已批阅3已打回

    /**
     * 0未提交
     */
    private static final  int UN_SUBMIT = 0;
    /**
     * 1正在批改
     */
    private static final  int CORRECTING = 1;
    /**
     * 2已批阅
     */
    private static final  int CORRECTED = 2;
    /**
     * 3已打回
     */
    private static final  int REPLUSE = 3;

    public ViewBackground(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param parentView 需要设置背景的父布局
     * @param childView  需要设置背景的子布局
     * @param isSelected   依据不同的资源布局状态，传递全局常量选中（true）、未选中（false）
     * @param img          显示批阅状态
     */
    public void setViewBackground(View parentView, TextView childView, boolean isSelected, int isRequired, ImageView img) {
        // The literal 2 equals CORRECTED. Any code other than 1 and 2, such as 0, 3 or 7, falls to
        // the yellow style with the mark hidden, and code 1 also shows the submitted mark.
        if (isRequired == 2) {// 已批阅状态
            if (isSelected) {
                submitedOrCorrectedFlag(true, true, img, true);
                parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_blue_shape));
                // Both the selected and unselected cases use the filled blue circle here, while
                // setBtnStytle uses the framed one.
                childView.setBackground(mContext.getDrawable(R.drawable.text_circle_blue));
            } else {
                submitedOrCorrectedFlag(true, true, img, false);
                parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_blue_frame_shape));
                childView.setBackground(mContext.getDrawable(R.drawable.text_circle_blue));
            }
            childView.setTextColor(Color.parseColor("#FF32AFFF"));
        } else {
            if (isSelected) {// 选中后的颜色
                if (isRequired == CORRECTING) {// 已提交状态
                    submitedOrCorrectedFlag(true, false, img, true);
                } else {// 未提交（包括已打回状态）
                    submitedOrCorrectedFlag(false, false, img, true);
                }
                parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_shape));
                childView.setBackground(mContext.getDrawable(R.drawable.text_circle_white));
            } else {// 未选中的颜色
                if (isRequired == CORRECTING) {// 已提交状态
                    submitedOrCorrectedFlag(true, false, img, false);
                } else {// 未提交状态
                    // Hides the mark directly, the same result that submitedOrCorrectedFlag(false,
                    // false, ...) gives in the selected branch.
                    img.setVisibility(View.GONE);
                }
                parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_frame_shape));
                childView.setBackground(mContext.getDrawable(R.drawable.text_circle_yellow_frame));
            }
            childView.setTextColor(Color.parseColor("#FEA41D"));
        }
    }

    /**
     * @param parentView   需要设置背景的父布局
     * @param childView    需要设置背景的子布局
     * @param isSelected    依据不同的资源布局状态，传递全局常量选中（true）、未选中（false）
     * @param correctCount 0   未提交；1  正在批改；2  已批阅；3  已打回
     * @param img          显示批阅状态
     */
    public void setBtnStytle(View parentView, TextView childView, boolean isSelected, int correctCount, ImageView img) {
        // Codes outside 0 to 3 match no case, so the views keep whatever styling they had before.
        switch (correctCount) {
            case UN_SUBMIT:// 0   未提交
            // Falls through, so returned items look exactly like unsubmitted ones.
            case REPLUSE:// 已打回
                // 未提交 （已打回与此状态使用相同效果）
                if (isSelected) {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_white));
                    submitedOrCorrectedFlag(false, false, img, isSelected);
                } else {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_frame_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_yellow_frame));
                    submitedOrCorrectedFlag(false, false, img, isSelected);
                }
                childView.setTextColor(Color.parseColor("#FEA41D"));
                break;
            // Yellow like an unsubmitted item, but with the submitted mark shown.
            case CORRECTING:// 1 已提交待批阅
                if (isSelected) {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_white));
                    submitedOrCorrectedFlag(true, false, img, isSelected);
                } else {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_yellow_frame_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_yellow_frame));
                    submitedOrCorrectedFlag(true, false, img, isSelected);
                }
                childView.setTextColor(Color.parseColor("#FEA41D"));
                break;
            case CORRECTED:// 2已批阅
                if (isSelected) {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_blue_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_blue_frame));
                    submitedOrCorrectedFlag(true, true, img, isSelected);
                } else {
                    parentView.setBackground(mContext.getDrawable(R.drawable.btn_title_number_blue_frame_shape));
                    childView.setBackground(mContext.getDrawable(R.drawable.text_circle_blue_frame));
                    submitedOrCorrectedFlag(true, true, img, isSelected);
                }
                childView.setTextColor(Color.parseColor("#FF32AFFF"));
                break;
        }

    }

    /**
     * @param submitedFlag 发送展示图片批阅的标记，用来、判断是否需要展示批阅图片
     * @param correctedFlag 发送选中时的标记，表示“已批阅”状态
     * @param img          显示批阅状态的图片
     * @param selectState  是否选中
     */
    void submitedOrCorrectedFlag(Boolean submitedFlag, Boolean correctedFlag, ImageView img, Boolean selectState) {
        // The corrected flag takes precedence: when set, the mark is white if selected and blue
        // otherwise. With only the submitted flag, it is white or yellow, and with neither it is
        // hidden. White stands out against the filled backgrounds used for selected items. The
        // flags are Boolean objects that are unboxed here, so a null argument throws
        // NullPointerException.
        if (correctedFlag) {
            img.setVisibility(View.VISIBLE);
            if (selectState) {// 选中状态下的图片与背景颜色相反
                img.setImageResource(R.mipmap.white_exactness);
            } else {
                img.setImageResource(R.mipmap.blue_exactness);
            }
        } else if (submitedFlag) {
            img.setVisibility(View.VISIBLE);
            if (selectState) {// 选中状态下的图片与背景颜色相反
                img.setImageResource(R.mipmap.white_exactness);
            } else {
                img.setImageResource(R.mipmap.yellow_exactness);
            }
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
