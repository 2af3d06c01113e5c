/*
 * Row of text tabs: a fixed first tab followed by the given class names. The selected index starts
 * at 0. Tapping a tab moves the selection there, redraws every tab, and reports the tab's name and
 * index to the listener.
 */
package net.sytavex.coach.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;

public class TabLayoutAdapter extends RecyclerView.Adapter<TabLayoutAdapter.MyViewHolder>{

    private List<String> mClassList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected tab. It starts at 0, so the fixed first tab is selected until another
     * is tapped.
     */
    private int mPosition = 0;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_tablayout_view, parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String classList = mClassList.get(position);
        holder.textView.setText(classList);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The index comes from searching the list by name, so duplicate names select
                    // their first occurrence. Selection only moves when a listener is set.
                    mPosition = mClassList.indexOf(classList);
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(classList,mClassList.indexOf(classList));
                }
            }
        });
        // Selected state is set both ways, so a recycled view never keeps another tab's state.
        if (mPosition == position) {
            holder.textView.setSelected(true);
        }else {
            holder.textView.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mClassList.size();
    }

    public void  setClassList(List<String> mClassList){
        // Each call appends the fixed tab and the names to what is already held. Calling twice
        // therefore lists everything twice.
        this.mClassList.add("全科目");
        for (String str:mClassList) {
            this.mClassList.add(str);
        }
        notifyDataSetChanged();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            // Starts selected; onBindViewHolder sets the real state on every bind.
            textView.setSelected(true);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String className, int position);
    }
}
