/*
 * Shows a list of named items, each with a checkbox that is checked when the item's check value is
 * 1. Rows are read from checkListFiltered, which is the same list as ratingList. The caller
 * changes the check values on those objects and then calls changeAt to redraw the affected rows.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.List;

public class RatingListAdapter extends RecyclerView.Adapter<RatingListAdapter.MyViewHolder> {

    private Context ctx;
    private List<Driver> ratingList,checkListFiltered;
    private List<String> checklist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
       public CheckBox checkBoxFac;
       public RelativeLayout rel;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            checkBoxFac = (CheckBox) view.findViewById(R.id.checkbox_fac);
            rel=(RelativeLayout) view.findViewById(R.id.rel);

        }
    }


    public RatingListAdapter(List<Driver> ratingList, Context ctx) {
        this.ratingList = ratingList;
        this.ctx = ctx;
        // Starts as the same list object as ratingList, not a copy, so a change to either is seen by
        // both.
        this.checkListFiltered = ratingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Driver item = checkListFiltered.get(position);

        holder.tvName.setText(item.getName());
        // Both states are set explicitly because holders are recycled. Any check value other than
        // 1 shows as unchecked.
        if (item.getCheck() == 1) {
            holder.checkBoxFac.setChecked(true);
        } else {
            holder.checkBoxFac.setChecked(false);
        }




    }

    @Override
    public int getItemCount() {
        return checkListFiltered.size();
    }





    /**
     * Rebinds the rows from position through the last one. With ten items and position 3, the
     * count is 7, which covers rows 3 to 9.
     */
    public void changeAt(int position) {
        notifyItemRangeChanged(position, checkListFiltered.size() - position);
    }

}
