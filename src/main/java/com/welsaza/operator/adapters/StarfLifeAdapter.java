/*
 * Backs a customer autocomplete: an ArrayAdapter whose rows show a customer's full name and
 * picture, filtered by a prefix of the first name. performFiltering collects matches from the full
 * copy allCustomers into suggestions. publishResults then replaces the adapter's contents with
 * those matches. convertResultToString gives the text put into the input field when a customer is
 * picked. The adapter's displayed contents change with each query, and the filter searches only
 * allCustomers.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsaza.operator.Customer;
import com.welsaza.operator.R;

import java.util.ArrayList;

public class StarfLifeAdapter extends ArrayAdapter<Customer> {

    ArrayList<Customer> customers;
    ArrayList<Customer> suggestions;
    ArrayList<Customer> allCustomers;

    public StarfLifeAdapter(@NonNull Context context, ArrayList<Customer> customers) {
        super(context, android.R.layout.simple_list_item_1, customers);
        this.customers = customers;
        // allCustomers must stay a separate copy. ArrayAdapter uses customers as its backing list,
        // so clear() in publishResults empties it, while filtering always searches allCustomers.
        this.allCustomers = new ArrayList<>(customers);
        this.suggestions = new ArrayList<>(customers);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Customer customer = getItem(position);
        // Inflates customer_row only when no recycled view is passed in. Otherwise the old row is
        // reused and its views are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.customer_row, parent, false);
        }
        TextView tvCustomer = (TextView) convertView.findViewById(R.id.tvCustomer);
        ImageView ivCustomerImage = (ImageView) convertView.findViewById(R.id.ivCustomerImage);

        if (tvCustomer != null) {
            tvCustomer.setText(customer.getFirstName() +" "+ customer.getLastName());
        }
        if (ivCustomerImage != null) {
            // A picture value of -1 is skipped, and the image view then keeps whatever it already
            // showed.
            if(customer.getProfilePic() != -1) {
                ivCustomerImage.setImageResource(customer.getProfilePic());
            }
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    Filter customerFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Customer customer = (Customer) resultValue;
            return customer.getFirstName()+" "+customer.getLastName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching ignores case and looks only at the start of the first name: "jo" matches
            // "John" and "JOANNA" but not "Bojo". A null query returns empty results with count 0.
            if (charSequence != null) {
                suggestions.clear();
                for (Customer customer: allCustomers){
                    if (customer.getFirstName().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ArrayList<Customer> filterList = (ArrayList<Customer>) filterResults.values;
            // Only a non-empty result replaces the contents, so a query with no matches, or a null
            // query, leaves the previous suggestions on screen.
            if (filterResults != null && filterResults.count > 0) {
                clear();
                for (Customer customer : filterList) {
                    add(customer);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
