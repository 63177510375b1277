/*
 * Feeds a list view with one row per entry in the link list, showing the matching name, an icon
 * loaded from the icon list and a blinking install label. The three lists are read by the same
 * index, and getCount uses only the link list, so the name and icon lists must be at least as
 * long. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.evnoto.tiktok.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnoto.tiktok.R;

import java.util.ArrayList;

public class AppList_AdapterBack extends BaseAdapter {
    /**
     * Parallel lists indexed by row position; the constructor replaces these empty defaults with
     * the caller's own list objects, so later changes by the caller show up here.
     */
    ArrayList<String> dLink = new ArrayList<>();
    ArrayList<String> dName = new ArrayList<>();
    ArrayList<String> dIcon = new ArrayList<>();
    int width;
    SparseBooleanArray mSparseBooleanArray;
    private Activity activity;
    private static LayoutInflater inflater = null;
    public AppList_AdapterBack(Activity a, ArrayList<String> link, ArrayList<String> icon, ArrayList<String> name) {
        activity = a;
        this.dLink = link;
        this.dName = name;
        this.dIcon = icon;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(dLink.size());


    }

    @Override
    public int getCount() {
        // The row count comes from the link list alone, so a shorter name or icon list makes
        // getView throw IndexOutOfBoundsException at the first missing index.
        return dLink.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than row data, so callers must look up the lists with
        // that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            width = activity.getResources().getDisplayMetrics().widthPixels;

            // A null convertView means no recycled row is available: a new row is inflated, its
            // views are looked up once and cached in the tag. A recycled row reuses its cached
            // holder.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.list_appstore_back, parent, false);

                // Set up the ViewHolder.
                holder = new ViewHolder();
                //set convertview items
                holder.imgIcon = convertView.findViewById(R.id.imglogo);
                holder.txtname = convertView.findViewById(R.id.txtname);
                holder.txtInstall=convertView.findViewById(R.id.txtInstall);
                // A TextView runs marquee scrolling only while it is selected, so this is set once
                // for each inflated row.
                holder.txtname.setSelected(true);
                // Store the holder with the view.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtname.setText(dName.get(position));
            // Glide loads the icon asynchronously and shows the launcher icon until it arrives;
            // binding into a recycled ImageView replaces that view's earlier request, so an old
            // icon does not land on the new row.
            Glide.with(activity)
                    .load(dIcon.get(position))
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .into(holder.imgIcon);

            System.gc();

            // The blink animation is restarted on every bind, recycled rows included.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            holder.txtInstall.startAnimation(animation);



        return convertView;
    }
    static class ViewHolder
    {
        ImageView imgIcon;
        TextView txtname,txtInstall;
    }
}
