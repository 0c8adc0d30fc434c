/*
 * Binds an Ad into a card row and passes on taps. The constructor looks up the card views once and
 * installs click and long-click handlers that report the row's current adapter position to the
 * listener. bind fills in the title, price, location and picture each time the row shows another
 * entry. The picture goes through Glide, so a reused row's earlier image is either replaced or
 * cleared on every bind of an Ad.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * An ad card: picture, title, price and location. A tap opens the ad through the listener, a long
 * press is passed on as well.
 */
public class ClassifiedAdViewHolder extends AdViewHolder {

    protected final AdListRecyclerViewAdapter adapter;
    protected final BaseRecyclerViewAdapter.ItemInteractionListener listener;
    private final ImageView image;
    private final TextView title;
    private final AdPriceView price;
    private final TextView location;

    public ClassifiedAdViewHolder(View itemView, AdListRecyclerViewAdapter adapter,
                                  BaseRecyclerViewAdapter.ItemInteractionListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;
        image = itemView.findViewById(R.id.ad_list_card_image);
        title = itemView.findViewById(R.id.ad_list_card_title);
        price = itemView.findViewById(R.id.ad_list_card_price);
        location = itemView.findViewById(R.id.ad_list_card_location);
        itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not at bind, because rows move.
            // NO_POSITION, seen while a row is being removed or relaid out, drops the tap.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(v -> {
            if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                // Returning false leaves the long press unconsumed. true is returned only after
                // the listener has run.
                return false;
            }
            listener.onItemLongPressed(getAdapterPosition());
            return true;
        });
    }

    @Override
    public void bind(AdInterface adInterface) {
        // An entry that is not an Ad leaves every view as the previous bind set it.
        if (!(adInterface instanceof Ad)) {
            return;
        }
        Ad ad = (Ad) adInterface;
        title.setText(ad.getTitle());
        price.bindAd(ad);
        location.setText(ad.getLocationLocalizedName());
        // Both a null picture set and a null first URL lead to the placeholder branch.
        String pictureUrl = ad.getPictures() == null ? null : ad.getPictures().getFirstListUrl();
        if (pictureUrl == null) {
            // Clearing cancels a load still running for the previous entry, which could otherwise
            // finish later and overwrite the placeholder.
            Glide.with(image).clear(image);
            image.setImageResource(R.drawable.ad_list_card_no_picture);
        } else {
            GlideHelper.with(image).load(pictureUrl).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ad_list_card_no_picture)
                    .into(image);
        }
    }
}
