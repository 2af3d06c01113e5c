/*
 * Declares a click callback that receives a view, a TextView and a position.
 */
package net.sytavex.coach.adapter

import android.view.View
import android.widget.TextView

interface OnItemClickListener {
    fun itemClick(v: View, text: TextView, position: Int)
}
