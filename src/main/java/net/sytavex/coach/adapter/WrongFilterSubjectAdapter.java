/*
 * Lists subject names as radio buttons and remembers the subject last picked. Binding checks a
 * button only when its text equals selectSubject, which starts null, so no button is checked at
 * first. Checked buttons are coloured green and the others grey. A click reads the button's state
 * after the tap, records the subject when it is checked, recolours the button, and reports the
 * item view, the position and the checked state to the ISubjectFilter passed in.
 */
package net.sytavex.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.interfaces.ISubjectFilter;

public class WrongFilterSubjectAdapter extends RecyclerView.Adapter<WrongFilterSubjectAdapter.FilterSubjectViewHolder> {
    private Context mContext;
    private List<String> subjectList;
    private ISubjectFilter iSubjectFilter;
    private String selectSubject;

    public WrongFilterSubjectAdapter(Context context, List<String> list, ISubjectFilter subjectFilter) {
        this.mContext = context;
        this.subjectList = list;
        this.iSubjectFilter = subjectFilter;
    }

    @Override
    public FilterSubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_filter_subject_layout, parent, false);
        return new FilterSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterSubjectViewHolder holder, int position) {
        holder.rb.setText(subjectList.get(position));
        // Calling equals on the list entry rather than on selectSubject keeps this working while
        // no subject has been picked: "Math".equals(null) is false.
        holder.rb.setChecked(subjectList.get(position).equals(selectSubject));
        // The colour follows the button's checked state: green when checked, grey
        // otherwise. Binding sets text, checked state from the selected subject, and colour here.
        if (holder.rb.isChecked()){
            holder.rb.setTextColor(Color.parseColor("#00B88B"));
        }else {
            holder.rb.setTextColor(Color.parseColor("#575A5C"));
        }
        // The listener keeps the position captured at bind time, so it reports the index this row
        // had when it was last bound.
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton updates its checked state before the click listener runs, so this
                // reads the state after the tap.
                if (holder.rb.isChecked()){
                    // Only a click that leaves the button checked replaces selectSubject; the
                    // other branch leaves it unchanged.
                    selectSubject = subjectList.get(position);
                    holder.rb.setTextColor(Color.parseColor("#00B88B"));
                }else {
                    holder.rb.setTextColor(Color.parseColor("#575A5C"));
                }
                iSubjectFilter.onRadioButtonClick(holder.itemView, position, holder.rb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    /**
     * Returns null until a button has been clicked into the checked state.
     */
    public String getSelectSubject() {
        return selectSubject;
    }


    static class FilterSubjectViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rb;

        public FilterSubjectViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View v) {
            rb = v.findViewById(R.id.rb_subject);
        }
    }
}
