/*
 * Builds and immediately shows MaterialDialog confirmation and notice dialogs whose button labels
 * and colors come from the library's string and color resources. Only the positive button receives
 * a caller callback; no method attaches a handler to the negative button.
 */
package com.luojilab.component.basiclib.utils.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luojilab.component.basiclib.R;

public class MaterialDialogUtils {


    /**
     * Shows a titled two-button dialog and returns nothing, so the caller keeps no handle to
     * dismiss it later; singleButtonCallback runs when the positive button is pressed.
     */
    public static void warn(Context context ,String title,String content,MaterialDialog.SingleButtonCallback singleButtonCallback){
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(context.getString(R.string.cancel))
                .negativeColor(context.getResources().getColor(R.color.common_gray))
                .positiveText(context.getString(R.string.ensure))
                .positiveColor(context.getResources().getColor(R.color.app_main_color))
                .onPositive(singleButtonCallback).show();
    }

    /**
     * Same two-button dialog without a title, but it returns the shown instance so the caller can
     * dismiss or inspect it.
     */
    public static MaterialDialog warnNoTitle(Context context ,String content, MaterialDialog.SingleButtonCallback singleButtonCallback){
        return new MaterialDialog.Builder(context)
                .content(content)
                .negativeText(context.getString(R.string.cancel))
                .negativeColor(context.getResources().getColor(R.color.common_gray))
                .positiveText(context.getString(R.string.ensure))
                .positiveColor(context.getResources().getColor(R.color.app_main_color))
                .onPositive(singleButtonCallback).show();
    }

    /**
     * Single-button notice: the only button is the negative one, labelled by R.string.i_konw and
     * colored with the main app color, over a white background with gray text; no callback is
     * attached.
     */
    public static void iKnow(Context context,String content){
        new MaterialDialog.Builder(context)
                .backgroundColor(context.getResources().getColor(R.color.white))
                .content(content)
                .contentColor(context.getResources().getColor(R.color.common_gray))
                .negativeText(context.getString(R.string.i_konw))
                .negativeColor(context.getResources().getColor(R.color.app_main_color))
                .show();
    }
}
