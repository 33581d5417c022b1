/*
 * Shows a list of Driver entries as document rows, each with a name label and an image that
 * Picasso loads from a URL, with no click handling. Two constructors take either a list of image
 * ids or the hosting RecyclerView. Binding reads only the context and the Driver list, so rows
 * look the same whichever constructor was used.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VehicalDetailsAdapter extends RecyclerView.Adapter<VehicalDetailsAdapter.MyViewHolder> {
    private List<Driver> iconList;
    ArrayList<Integer> alImage;
    private Context ctx;
    RecyclerView view;
    Double b;
    Float off;
    String imgname,imgid,img_url;







    /**
     * Caches the name label and the image view of one row so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img;




        public MyViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.name);

            img=(ImageView)view.findViewById(R.id.img);



        }
    }


    /**
     * Keeps a reference to the caller's list; later changes to it appear only after the adapter is
     * notified.
     */
    public VehicalDetailsAdapter(Context ctx, List<Driver> iconList,ArrayList<Integer> alImage) {
        this.iconList = iconList;
        this.ctx=ctx;
        this.alImage = alImage ;











    }
    public VehicalDetailsAdapter(Context ctx,RecyclerView view, List<Driver> iconList) {
        this.iconList = iconList;
        this.ctx=ctx;
        this.view= view;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doucumets, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // imgname and img_url are instance fields that each bind overwrites, so they hold only the
        // values of the most recently bound row and are used right away here.
        final Driver icon = iconList.get(position);
        imgname=icon.getImgname();
        img_url=icon.getImg();
        holder.name.setText(imgname);

        // The avatar drawable is shown while the image from the URL is loading.
        Picasso.with(ctx)
                .load(img_url)
                .placeholder(R.drawable.avatar)
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return iconList.size();
    }
}
