/*
 * Shows an answer card: one numbered circle per ChildWork, styled by ViewBackground from the
 * work's status and whether the row is the selected one. Selection lives in selectPostion and is
 * read during binding, so after setPosition the changed rows must be rebound to restyle. Taps go
 * to mListener, which must be set through setOnItemClick before any row is clicked.
 */
package net.sytavex.coach.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.sytavex.coach.R
import net.sytavex.coach.bean.ChildWork
import net.sytavex.coach.utils.ViewBackground

/**
 * 答题卡
 */
class ChildTitleNumberAdapter(context: Context, viewBackground: ViewBackground, works: List<ChildWork>) : RecyclerView.Adapter<ChildTitleNumberAdapter.ChildTitleNumberViewHolder>() {


    var selectPostion: Int = 0
    /**
     * Reading this before setOnItemClick throws UninitializedPropertyAccessException, so the first
     * tap needs the listener already set.
     */
    lateinit var mListener: OnItemClickListener
    var workStatus: Int = 0
    var correctSelect: Boolean = false
    /**
     * Items per row read by initView; only 3, 4 and 5 change the width.
     */
    var childNUm: Int = 3
    var context: Context = context;
    var viewBackground:ViewBackground = viewBackground;
    var works: List<ChildWork> = works;
    var resonWorks: ArrayList<ChildWork> = arrayListOf();

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildTitleNumberViewHolder {
        var inflate = LayoutInflater.from(context).inflate(R.layout.item_child_title_number, parent, false);
        return ChildTitleNumberViewHolder(inflate);
    }

    inner class ChildTitleNumberViewHolder : RecyclerView.ViewHolder {
        var circle: TextView;
        var flag:ImageView;
        var v:View;
        constructor(v:View):super(v) {
            this.v = v;
            circle = this.v.findViewById(R.id.view_title_number);
            flag = this.v.findViewById(R.id.img_submited);
        }

        // Narrows the item width according to how many items share a row
        fun initView(){
            // Divides the row's current width, e.g. 900 with childNUm 3 gives 300. Each call
            // divides again, so calling twice on one view gives 100.
            when {
                childNUm == 3 -> {
                    this.v.getLayoutParams().width /= 3;
                }
                childNUm == 4 -> {
                    this.v.getLayoutParams().width /= 4;
                }
                childNUm == 5 -> {
                    this.v.getLayoutParams().width /= 5;
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ChildTitleNumberViewHolder, position: Int) {
        holder.circle.setText(works.get(position).number.toString())
        // Overwritten on every bind, so it holds the status of the most recently bound row.
        workStatus = works.get(position).status;
        if(position == getPosition()){
            viewBackground.setBtnStytle(holder.itemView,holder.circle,true,workStatus,holder.flag);
        }else{
            viewBackground.setBtnStytle(holder.itemView,holder.circle,false,workStatus,holder.flag);
        }
        // The position is captured at bind time and passed to itemClick with the row and its
        // circle.
        holder.itemView.setOnClickListener {
            mListener.itemClick(holder.itemView,holder.circle,position);
        }

    }

    override fun getItemCount(): Int {
        return works.size;
    }

    /**
     * Only stores the index; the list is not notified.
     */
    public fun setPosition(postion:Int){
        this.selectPostion = postion;
    }
    public fun getPosition():Int{
        return this.selectPostion;
    }

    fun setOnItemClick(listener:OnItemClickListener){
        this.mListener = listener;
    }
}
