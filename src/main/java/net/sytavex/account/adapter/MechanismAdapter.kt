/*
 * Shows each campus as a button in a RecyclerView and keeps one selected row. A tap sends the
 * tapped index to the popup set through setPopup, stores it with setCurPostion and rebinds every
 * row, so only the chosen row is drawn highlighted. The first highlighted bind also tells
 * okRefresh to enable its action.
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
import net.sytavex.account.api.ISendCampusId
import net.sytavex.account.bean.CampusBean
import net.sytavex.account.popupwindow.StuSelectSchoolPop

class MechanismAdapter(var context: Context, var list: MutableList<CampusBean>, var okRefresh:IOkRefresh) :
    RecyclerView.Adapter<MechanismAdapter.MechanismVH>() {
    /**
     * A row is drawn as selected only while isClick is also true. isClick starts false, so no row
     * is highlighted until setCurPostion(..., true) is called or a row is tapped.
     */
    var curPosition = 0
    var isClick = false
    lateinit var sendCampId:ISendCampusId

    /**
     * Limits okRefresh.isRefresh(true) to one call per adapter instance instead of one on every
     * rebind of the selected row.
     */
    var isFirst = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MechanismVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mechanism_layout,parent,false)
        return MechanismVH(view)
    }

    override fun onBindViewHolder(holder: MechanismVH, position: Int) {
        holder.btnMechanism.text = list[position].org_name
        // position is captured when the row is bound. sendCampId must already be assigned by
        // setPopup, or reading the lateinit field throws.
        holder.btnMechanism.setOnClickListener {
            sendCampId.sendSelectCampusId(position)
            setCurPostion(position,true)
            // The full rebind clears the old highlight. For example, tapping row 2 of 3 repaints
            // rows 0 and 1 grey and row 2 green.
            notifyDataSetChanged()
        }
        if(position == curPosition && isClick){
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle_select)
            holder.btnMechanism.setTextColor(Color.parseColor("#1DCC9F"))
            //需要激活点照按钮的状态
            if (isFirst)
            {
                isFirst = false
                okRefresh.isRefresh(true)
            }

        }else{
            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle)
            holder.btnMechanism.setTextColor(Color.parseColor("#B3B3B3"))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    //des:设置第一次默认的选择状态
    fun setCurPostion(pos:Int,isClick:Boolean){
        this.curPosition = pos
        this.isClick = isClick
    }
    //des:设置接口
    fun setPopup(pop:StuSelectSchoolPop){
        this.sendCampId = pop as ISendCampusId
    }
    inner class MechanismVH(v: View) : RecyclerView.ViewHolder(v) {
        var isCT = false
        var btnMechanism: Button = v.findViewById(R.id.btn_mechanism)

        init {
            if (isCT) {
                btnMechanism.text = ""
            }
        }
    }

    interface IOkRefresh{
        fun isRefresh(isOkEnable:Boolean)
    }

}
