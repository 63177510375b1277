/*
 * Binds one list that mixes MenuItem entries and UnifiedNativeAd objects. getItemViewType gives
 * each ad object the ad type and anything else the menu type. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills it from the entry at the same position. The
 * list is kept as passed, so later changes by the caller show once the adapter is notified.
 */
package com.evnoto.tiktok.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.tiktok.Activity.MenuItem;
import com.evnoto.tiktok.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/**
 * Shows the catalogue's mixed list: a row with drawable and title for each MenuItem, and a row
 * with the headline for each native ad.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private final Context context;
    private final List<Object> recyclerViewItems;

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry that is not a native ad must be a MenuItem, since it gets the menu type and
        // onBindViewHolder casts it to MenuItem.
        return recyclerViewItems.get(position) instanceof UnifiedNativeAd
                ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            // Inflated with attachToRoot false: RecyclerView attaches the row itself, and the
            // parent only supplies layout params.
            return new AdViewHolder(inflater.inflate(R.layout.item_native_ad, parent, false));
        }
        return new MenuItemViewHolder(inflater.inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = recyclerViewItems.get(position);
        // The holder's class was chosen from the view type of the same position, so it tells which
        // cast fits the item. An ad row shows only its headline.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).headline.setText(((UnifiedNativeAd) item).getHeadline());
        } else {
            MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
            menuHolder.image.setImageResource(((MenuItem) item).getImageResourceId());
            menuHolder.title.setText(((MenuItem) item).getTitle());
        }
    }

    /**
     * Looks up the image and title views once per inflated row, so binding a recycled row only
     * sets their content.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        MenuItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.menu_item_image);
            title = view.findViewById(R.id.menu_item_title);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final TextView headline;

        AdViewHolder(View view) {
            super(view);
            headline = view.findViewById(R.id.ad_headline);
        }
    }
}
