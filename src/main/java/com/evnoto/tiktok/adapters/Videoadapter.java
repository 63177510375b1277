/*
 * Lists videos as rows, each with a thumbnail, a title and two random counts. Each item is an int
 * handed to Picasso's resource-id load, so the list holds drawable resource ids, and getCount and
 * getItem read it directly. getView inflates a row once and caches its views in a Holder tag. On
 * every bind it sets the thumbnail and a title built from the position.
 */
package com.evnoto.tiktok.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.tiktok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class Videoadapter extends BaseAdapter {
    Context context;
    /**
     * Drawable resource ids, one per row in display order; the caller's own list object is held,
     * so changes the caller makes show up here.
     */
    ArrayList<Integer> items;

    public Videoadapter(Context context, ArrayList<Integer> items) {

        this.context = context;
        this.items = items;


    }
    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class Holder
    {
        ImageView thumb;
        TextView tvVideoListItem;
        TextView tv_random_number;
        TextView tv_random_number2;


    }
    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id; a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is inflated and given counts; a recycled row reuses its holder.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list,parent,false);


            holder = new Holder();
            holder.thumb = convertView.findViewById(R.id.video_thumb);
            holder.tvVideoListItem = convertView.findViewById(R.id.tvVideoListItem);
            holder.tv_random_number2 = convertView.findViewById(R.id.tv_random_number2);
            holder.tv_random_number = convertView.findViewById(R.id.tv_random_number);

            // nextInt(3000) yields 0 to 2999, so this count falls in 1000 to 3999. It is set only
            // when a row is first inflated, so a recycled row carries its old numbers to whatever
            // position it is reused for.
            holder.tv_random_number.setText(""+(new Random().nextInt(3000) + 1000));

            // Same pattern with nextInt(300) + 100, giving 100 to 399.
            holder.tv_random_number2.setText(""+(new Random().nextInt(300) + 100));
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }


        // Picasso's int overload treats the value as a resource id; loading into a recycled
        // ImageView replaces that view's earlier request.
        Picasso.with(context).load(items.get(position)).into(holder.thumb);


        // The title is "Video_" plus position + 1; for example, position 4 gives Video_5. This
        // holds for positions 0 through 29. From 30 up no branch matches, so the row keeps the
        // text from its layout or from the position it last showed.
        if(position == 0)
        {
            holder.tvVideoListItem.setText("Video_1");
        }
        if(position == 1)
        {
            holder.tvVideoListItem.setText("Video_2");
        }
        if(position == 2)
        {
            holder.tvVideoListItem.setText("Video_3");
        }
        if(position == 3)
        {
            holder.tvVideoListItem.setText("Video_4");
        }
        if(position == 4)
        {
            holder.tvVideoListItem.setText("Video_5");
        }

        if(position == 5)
        {
            holder.tvVideoListItem.setText("Video_6");
        }
        if(position == 6)
        {
            holder.tvVideoListItem.setText("Video_7");
        }
        if(position == 7)
        {
            holder.tvVideoListItem.setText("Video_8");
        }
        if(position == 8)
        {
            holder.tvVideoListItem.setText("Video_9");
        }
        if(position == 9)
        {
            holder.tvVideoListItem.setText("Video_10");
        }
        if(position == 10)
        {
            holder.tvVideoListItem.setText("Video_11");
        }
        if(position == 11)
        {
            holder.tvVideoListItem.setText("Video_12");
        }
        if(position == 12)
        {
            holder.tvVideoListItem.setText("Video_13");
        }
        if(position == 13)
        {
            holder.tvVideoListItem.setText("Video_14");
        }
        if(position == 14)
        {
            holder.tvVideoListItem.setText("Video_15");
        }
        if(position == 15)
        {
            holder.tvVideoListItem.setText("Video_16");
        }
        if(position == 16)
        {
            holder.tvVideoListItem.setText("Video_17");
        }
        if(position == 17)
        {
            holder.tvVideoListItem.setText("Video_18");
        }
        if(position == 18)
        {
            holder.tvVideoListItem.setText("Video_19");
        }
        if(position == 19)
        {
            holder.tvVideoListItem.setText("Video_20");
        }
        if(position == 20)
        {
            holder.tvVideoListItem.setText("Video_21");
        }
        if(position == 21)
        {
            holder.tvVideoListItem.setText("Video_22");
        }
        if(position == 22)
        {
            holder.tvVideoListItem.setText("Video_23");
        }
        if(position == 23)
        {
            holder.tvVideoListItem.setText("Video_24");
        }
        if(position == 24)
        {
            holder.tvVideoListItem.setText("Video_25");
        }
        if(position == 25)
        {
            holder.tvVideoListItem.setText("Video_26");
        }
        if(position == 26)
        {
            holder.tvVideoListItem.setText("Video_27");
        }
        if(position == 27)
        {
            holder.tvVideoListItem.setText("Video_28");
        }
        if(position == 28)
        {
            holder.tvVideoListItem.setText("Video_29");
        }
        if(position == 29)
        {
            holder.tvVideoListItem.setText("Video_30");
        }

return convertView;
    }
}
