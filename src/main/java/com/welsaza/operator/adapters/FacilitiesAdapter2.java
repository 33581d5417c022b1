/*
 * Feeds an AdapterView with Driver items using cab_list_row2. Each row shows the cab type parsed
 * as HTML and an image that Picasso loads from the resource id returned by getProfilePic. Recycled
 * rows are reused through a ViewHolder stored as the view tag, so lookups happen only on first
 * inflation.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FacilitiesAdapter2 extends BaseAdapter {

    Context mContext ;
    private LayoutInflater layoutInflater;
    ArrayList<Driver> categoryList;
    boolean flag = false;
    private ProgressDialog pDialog;
    private String TAG = LocationAdapter.class.getSimpleName();
    ViewHolder holder;


    public FacilitiesAdapter2(Context context, ArrayList<Driver> arrayList) {
        this.mContext = context;
        this.categoryList=arrayList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null parent, so the root layout params of cab_list_row2 are not
            // applied.
            view = layoutInflater.inflate(R.layout.cab_list_row2, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.name);
            holder.img=(ImageView)view.findViewById(R.id.img_staroflife);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Driver category = categoryList.get(i);

        String cabtype = category.getCabtype();

        // Picasso decodes the resource off the main thread and scales it to 100x100 before setting
        // it. A new request on the same ImageView replaces any pending one, which matters when a
        // row is recycled.
        Picasso.with(mContext)

                .load(category.getProfilePic())

                .resize(100, 100)

                .into(holder.img);

        // Html.fromHtml renders tags such as <b> and decodes entities in the cab type text.
        holder.tvName.setText(Html.fromHtml(cabtype));


        return view;
    }

    public class ViewHolder {
        TextView tvName;

        private ImageView img;

    }
}
