/*
 * RecyclerView adapter that lists StudentBean names on buttons and highlights one of them. isClick
 * starts true, so position 0 is highlighted before any click. A click updates curPosition, reports
 * the name and position to onItemClick, then rebinds all items to move the highlight. setPopup
 * must run before the first click, because onItemClick is lateinit.
 */
package net.sytavex.mine.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import net.sytavex.mine.R
import net.sytavex.mine.api.IStuNameItemClick
import net.sytavex.mine.bean.StudentBean
import net.sytavex.mine.popwindow.StuSelectSchoolPop

class StuNameAdapter(var context: Context, var list: List<StudentBean>) :
    RecyclerView.Adapter<StuNameAdapter.MechanismVH>() {


    /**
     * Index of the highlighted student, which defaults to the first item.
     */
    var curPosition:Int = 0
    var isClick:Boolean = true
    lateinit var onItemClick: IStuNameItemClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MechanismVH {
        val v = LayoutInflater.from(context).inflate(R.layout.item_stu_name, parent,false)
        return MechanismVH(v)
    }

    override fun onBindViewHolder(holder: MechanismVH, position: Int) {
        holder.btnMechanism.text = list[position].student_name
        holder.btnMechanism.setOnClickListener {
            // Set before the callback and the rebind, so the redraw shows the new selection.
            curPosition = position
            onItemClick.OnItemClick(list[position].student_name, position)
            notifyDataSetChanged();
        }
        if (position == curPosition && isClick) {
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle_select)
            holder.btnMechanism.setTextColor(Color.parseColor("#1DCC9F"))
        }
        else {
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle)
            holder.btnMechanism.setTextColor(Color.parseColor("#B3B3B3"))
        }
    }

    override fun getItemCount(): Int = list.size

    inner class MechanismVH(v: View) : RecyclerView.ViewHolder(v) {
        var btnMechanism: Button
        var isCT: Boolean = false
        init{
            btnMechanism = v.findViewById(R.id.btn_stu_name)
            if (isCT) {
                 btnMechanism.text = ""
            }


        }
    }

    /**
     * Passing false for isClick removes every highlight, while curPosition is kept for when
     * isClick is set true again.
     */
    fun setCurPostion(pos: Int,isClick:Boolean) {
        this.curPosition = pos
        this.isClick = isClick
    }

    fun setPopup(popup: StuSelectSchoolPop){
        this.onItemClick = popup
    }
}
