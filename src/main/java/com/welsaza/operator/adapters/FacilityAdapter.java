/*
 * Shows facilities as checkbox rows that the user can filter by name. onBindViewHolder binds from
 * checkListFiltered. On each check change it stores the choice on the Driver object through
 * setSelected and adds or removes that item's id in checklist. getFilter builds the filtered list
 * off the main thread and swaps it in publishResults. Selection state stays across filtering
 * because it lives on the Driver objects shared by both lists.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of facilities with a name search. facilityList is the full list, checkListFiltered is
 * what is shown, and checklist collects the ids of checked items for the caller, who owns it.
 */
public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder> implements Filterable {
    private List<Driver> facilityList;
    private Context ctx;
    private List<String> checklist;
    private List<Driver> checkListFiltered;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CheckBox checkBoxFac;
        public RelativeLayout rel;


        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            checkBoxFac=view.findViewById(R.id.checkbox_fac);
            rel=view.findViewById(R.id.rel);
        }
    }


    public FacilityAdapter(List<Driver> facilityList, Context ctx,List<String> checklist) {
        this.facilityList = facilityList;
        this.ctx =ctx;
        // Both fields point to the same list until a filter result replaces checkListFiltered.
        this.checkListFiltered = facilityList;
        this.checklist = checklist;
    }

    @Override
    public FacilityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fac_list, parent, false);

        return new FacilityAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Driver facility = checkListFiltered.get(position);


        holder.tvName.setText(facility.getName());
        // The listener is cleared before setChecked, so setting a recycled checkbox to this row's
        // state does not fire the previous row's listener and change that row's selection or
        // checklist.
        holder.checkBoxFac.setOnCheckedChangeListener(null);
        holder.checkBoxFac.setChecked((checkListFiltered.get(position)).isSelected());
        holder.checkBoxFac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // facility is the captured item bound at this time, so the change goes to it
                    // even after the view is recycled.
                    facility.setSelected(isChecked);

                if (isChecked) {
                    // Each check appends the id, with no duplicate test here.
                    checklist.add(facility.getId());
                } else {
                        // On uncheck, removes checklist entries that match this facility's id,
                        // ignoring case.
                        for (int i=0;i<checklist.size();i++){
                            if (checklist.get(i).equalsIgnoreCase(facility.getId())){
                                if (i<checklist.size()){
                                    checklist.remove(i);
                                }
                            }
                        }

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return checkListFiltered.size();
    }
    /**
     * Rebinds the rows from position to the end of the shown list. For example, with 10 rows shown
     * and position 3, the count is 10 - 3 = 7, covering indices 3 to 9.
     */
    public void changeAt(int position){
        notifyItemRangeChanged(position, checkListFiltered.size() - position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Worked out on the filter's thread: the shown list changes only in publishResults.
                List<Driver> results;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    results = facilityList;
                } else {
                    List<Driver> filteredList = new ArrayList<>();
                    for (Driver row : facilityList) {

                        // case-insensitive match on the name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())
                             ) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, replacing the shown list and redrawing every row.
                checkListFiltered = (ArrayList<Driver>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
