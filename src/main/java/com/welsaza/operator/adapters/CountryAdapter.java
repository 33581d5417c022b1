/*
 * Backs a list view with Driver records showing each one's name, and narrows the shown list by
 * name prefix as the user types. getCount, getItem and getView all read dataList, which ListFilter
 * replaces with the matching list in publishResults. On its first run the filter copies the
 * current dataList into dataListAllItems, and every later search matches against that copy.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.ArrayList;
import java.util.List;


/**
 * Country List adapter for a list view
 */
public class CountryAdapter extends ArrayAdapter<Driver> {
    /**
     * Current context
     */
    private Context mContext;
    /**
     * Layout Resource
     */
    private int itemLayout;
    /**
     * List of countries
     */
    private List<Driver> dataList;

    /**
     * List filter
     */
    private ListFilter listFilter = new ListFilter();


    /**
     * Set lazily on the first filter run and only when still null, so entries added to the list
     * afterwards are not searched.
     */
    private List<Driver> dataListAllItems;


    public CountryAdapter(Context context, int resource, List<Driver> objects) {
        super(context, resource, objects);
        dataList = objects;
        this.mContext = context;
        this.itemLayout = resource;
    }





    @Override
    public int getCount() {

        // Reads dataList rather than the list given to the superclass, so the count follows the
        // latest filter result.
        return dataList.size();
    }

    @Override
    public Driver getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public View getView(int position,  View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        // Reuses a recycled row when one is passed in and inflates a new one only otherwise; the
        // name is set either way.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    itemLayout, parent, false);
        }

        Driver country = dataList.get(position);

        TextView countryName = view.findViewById(R.id.name);
        countryName.setText(country.getName());



        return view;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return listFilter;
    }

    /**
     * Custom filter for the country list
     * Filter content in object list
     */
    public class ListFilter extends Filter {
        /**
         * Guards the creation and reading of the full-list copy, since performFiltering runs on a
         * background thread.
         */
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<>(dataList);
                }
            }

            // A null or empty query restores the full copy.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Matching ignores case by lowercasing both sides, and the name must start with
                // the query. Example: "al" matches "Alpha" and "albania" but not "Bolivia".
                final String searchStrLowerCase = constraint.toString().toLowerCase();

                List<Driver> matchValues = new ArrayList<>();

                for (Driver dataItem : dataListAllItems) {
                    if (dataItem.getName().toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList<Driver>) results.values;
            } else {
                dataList = null;
            }
            // Zero matches invalidates the view instead of refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
