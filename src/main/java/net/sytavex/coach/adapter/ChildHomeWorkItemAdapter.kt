/*
 * Builds list rows from rv_temp_list_item_view, each holding a nested RecyclerView that is looked
 * up by id when the holder is created. The number of rows is whatever num holds when the list asks
 * for its count.
 */
package net.sytavex.coach.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.sytavex.coach.R

class ChildHomeWorkItemAdapter(var mContext: Context) :
        RecyclerView.Adapter<ChildHomeWorkItemAdapter.ChildHomeWorkItemViewHolder>() {
    /**
     * Returned as the item count. Changing it later does not refresh the list on its own; the
     * adapter must also be notified.
     */
    var num: Int = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHomeWorkItemViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the parent and
        // leaves adding the row to RecyclerView.
        var inflate: View = LayoutInflater.from(mContext).inflate(R.layout.rv_temp_list_item_view, parent, false)
        return ChildHomeWorkItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ChildHomeWorkItemViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
       return num;
    }

    inner class ChildHomeWorkItemViewHolder:RecyclerView.ViewHolder{
        var rv:RecyclerView;
        constructor(v: View):super(v){
            rv = v.findViewById(R.id.rv);
        }
    }
}
