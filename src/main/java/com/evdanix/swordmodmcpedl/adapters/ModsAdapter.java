/*
 * Binds a list of ModInfo entries to RecyclerView cells. onCreateViewHolder inflates a cell and
 * caches its views in a ViewHolder. onBindViewHolder fills the image, title, two tags and a star
 * row from the item at that position. Tapping a cell reports the item's id through OnClickItem.
 * The list is stored by reference, so the caller must notify the adapter after changing it.
 */
package com.evdanix.swordmodmcpedl.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.swordmodmcpedl.R;
import com.evdanix.swordmodmcpedl.data.ModInfo;

import java.util.List;

public class ModsAdapter extends RecyclerView.Adapter<ModsAdapter.ViewHolder> {

    /**
     * Listener to receive clicks on RecyclerView cells
     */
    private final OnClickItem listener;

    /**
     * Items to show into the list
     */
    private final List<ModInfo> items;

    /**
     * Constructor
     *
     * @param items List items
     * @param listener Listener
     */
    public ModsAdapter(List<ModInfo> items, OnClickItem listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mods_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ModInfo modInfo = items.get(position);

        // Glide loads the first image asynchronously into the recycled cell. override(500) asks it
        // to decode the image at 500 by 500 pixels instead of the source size.
        Glide.with(holder.itemView)
                .load(modInfo.getFirstImage())
                .override(500)
                .into(holder.postImageView);
        holder.titleView.setText(modInfo.getTitle());
        holder.SecondTagText.setText(modInfo.getSecondTagText());
        holder.FirstTagText.setText(modInfo.getFirstTagText());
        setRating(holder, modInfo);

        // The lambda captures this bind's modInfo, so a recycled cell gets a new listener on every
        // bind and reports the current item's id. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClicked(modInfo.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fill the rating container with one star view per rating point.
     *
     * @param holder The current ViewHolder
     * @param modInfo The current item
     */
    private void setRating(ViewHolder holder, ModInfo modInfo) {
        int rating = modInfo.getRating();
        // Clearing first matters because cells are recycled; without it, the previous item's stars
        // would remain and add to the new ones. A rating of 3 leaves exactly three star views, and
        // a rating of zero or below leaves the row empty.
        holder.ratingContainer.removeAllViews();

        for (int i = 0; i < rating; i++) {
            // The container is passed only for layout params; attachToRoot is false, so addView
            // below does the attaching.
            View view = LayoutInflater.from(holder.itemView.getContext())
                    .inflate(R.layout.item_rating_star, holder.ratingContainer, false);

            holder.ratingContainer.addView(view);
        }
    }

    /**
     * Holds the views of one list cell
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView postImageView;
        ImageView downloadImageView;
        TextView titleView;
        ViewGroup ratingContainer;
        TextView SecondTagText;
        TextView FirstTagText;


        ViewHolder(View view) {
            super(view);

            postImageView = view.findViewById(R.id.postImageView);
            titleView = view.findViewById(R.id.titleView);
            ratingContainer = view.findViewById(R.id.ratingContainer);
            FirstTagText = view.findViewById(R.id.tvFirstTag);
            SecondTagText = view.findViewById(R.id.tvSecondTag);
        }
    }

    /**
     * Click listener interface
     */
    public interface OnClickItem {
        /**
         * Receives the tapped item's id from getId(), not its adapter position.
         */
        void onClicked(String id);
    }
}
