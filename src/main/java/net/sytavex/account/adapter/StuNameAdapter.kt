/*
 * Lists student names as buttons and keeps one of them highlighted. Unlike the campus list,
 * isClick starts true, so row 0 is highlighted before any tap. A tap stores the index, passes the
 * name and index to the IStuNameItemClick set through setPopup, and then rebinds all rows.
 */
package net.sytavex.account.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import net.sytavex.account.R
import net.sytavex.account.api.IStuNameItemClick
import net.sytavex.account.bean.StudentBean
import net.sytavex.account.popupwindow.StuSelectSchoolPop

class StuNameAdapter(var context: Context, var list: List<StudentBean>)
    : RecyclerView.Adapter<StuNameAdapter.MechanismVH>() {
    var curPosition = 0
    lateinit var onItemClick:IStuNameItemClick
    /**
     * Passing false through setCurPostion turns off every highlight but keeps curPosition.
     */
    var isClick = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MechanismVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_stu_name,parent,false)
        return MechanismVH(view)
    }

    override fun onBindViewHolder(holder: MechanismVH, position: Int) {
        holder.btnMechanism.text = list[position].student_name
        // onItemClick must be assigned by setPopup before the first tap, otherwise the lateinit
        // access throws.
        holder.btnMechanism.setOnClickListener {
            curPosition = position
            onItemClick.OnItemClick(list[position].student_name,position)
            // Rebinding every row is what moves the highlight. The previously selected row falls
            // to the else branch and gets the grey drawable.
            notifyDataSetChanged()
        }
        if(position == curPosition && isClick){
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle_select)
            holder.btnMechanism.setTextColor(Color.parseColor("#1DCC9F"))
        }else{
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle)
            holder.btnMechanism.setTextColor(Color.parseColor("#B3B3B3"))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setCurPostion(pos:Int,isClick:Boolean){
        this.curPosition = pos
        this.isClick = isClick
    }

    fun setPopup(pop:StuSelectSchoolPop){
        this.onItemClick = pop as IStuNameItemClick
    }

    inner class MechanismVH(v: View) : RecyclerView.ViewHolder(v) {
        var isCT = false
        var btnMechanism: Button = v.findViewById(R.id.btn_stu_name)

        init {
            if (isCT) {
                btnMechanism.text = ""
            }
        }
    }

}
