/*
 * Gives every RecyclerView item a left inset equal to a dp value converted to pixels.
 * getItemOffsets recomputes space for each item and writes it into outRect.left, leaving the other
 * sides as the super call set them.
 */
package net.sytavex.coach.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TitleNumberDecoration(var spanCount: Int) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        val `$stable`: Int = `LiveLiterals$TitleNumberDecorationKt`.`Int$class_TitleNumberDecoration`()
    }

    var titleWidth = 0
    lateinit var layoutManger: GridLayoutManager
    var leftDistance = 0
    var space = 0
    var width = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        //获取列保留填充尺寸，等同于padding
        layoutManger = parent.layoutManager as GridLayoutManager

        space = dp2px(`LiveLiterals$TitleNumberDecorationKt`.`Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`(), view)//实际获取的item间隔

        // Only the left side is changed, so the first item in each row is also indented.
        outRect.left = space
    }


    /**
     * Converts dp to pixels by multiplying by the screen density and rounding. Example: 10 dp at
     * density 2.75 gives 27.5, plus 0.5 is 28.0, which truncates to 28.
     */
    fun dp2px(dp: Int, view: View): Int {
        val scale = view.resources.displayMetrics.density
        return (dp * scale + `LiveLiterals$TitleNumberDecorationKt`.`Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`()).toInt()
    }


}
