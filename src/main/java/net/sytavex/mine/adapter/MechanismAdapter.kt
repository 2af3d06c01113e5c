/*
 * RecyclerView adapter that shows each CampusBean's org_name on a button and highlights the
 * clicked one. A click sends the position to sendCampId, records it as the current selection and
 * rebinds every item, so that only the selected button gets the highlighted background and colour.
 * The first bind of a highlighted item calls okRefresh once with true. setPopup must be called
 * before any click, since sendCampId is lateinit.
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
import net.sytavex.mine.api.ISendCampusId
import net.sytavex.mine.bean.CampusBean
import net.sytavex.mine.popwindow.StuSelectSchoolPop

class MechanismAdapter(var context: Context,var list: List<CampusBean>,var okRefresh: IOkRefresh) :
    RecyclerView.Adapter<MechanismAdapter.MechanismVH>() {


    /**
     * Index of the selected item. It is highlighted only once isClick is true, so item 0 starts
     * unhighlighted.
     */
    var curPosition:Int = 0
    var isClick:Boolean = false
    lateinit var sendCampId: ISendCampusId
    /**
     * Cleared after the first okRefresh call and never reset, so later selections do not call it
     * again.
     */
    var isFirst: Boolean = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MechanismVH {
        val v = LayoutInflater.from(context).inflate(R.layout.item_mechanism_layout, parent,false)
        return MechanismVH(v)
    }

    override fun onBindViewHolder(holder: MechanismVH, position: Int) {
        holder.btnMechanism.text = list[position].org_name
        holder.btnMechanism.setOnClickListener {
            sendCampId.sendSelectCampusId(position)
            // Stores the selection before the full rebind, so that onBindViewHolder sees the new
            // position.
            setCurPostion(position,true)
            notifyDataSetChanged();
        }

        if (position == curPosition && isClick) {

            holder.btnMechanism.background = context.getDrawable(R.drawable.bg_mechanism_rectangle_select)
            holder.btnMechanism.setTextColor(Color.parseColor("#1DCC9F"))
            // Notify once, on the first time a selected item is bound
            if (isFirst) {
                isFirst = false
                okRefresh.isRefresh(true)
            }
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
            btnMechanism = v.findViewById(R.id.btn_mechanism)
            if (isCT) {
                btnMechanism.text = ""
            }
        }
    }

    fun setCurPostion(pos: Int,isClick:Boolean) {
        this.curPosition = pos
        this.isClick = isClick
    }

    fun setPopup(popup: StuSelectSchoolPop){
        this.sendCampId = popup
    }

    interface IOkRefresh {
        fun isRefresh(isOkEnable: Boolean)
    }
}
