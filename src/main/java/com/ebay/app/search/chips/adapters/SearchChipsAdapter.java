/*
 * Turns the current search parameters into a row of removable chips and reports taps and removals
 * to a listener. Setting either the parameters or the metadata rebuilds two parallel lists, chip
 * ids and labels, in a fixed order (category, location, distance, ad type, price, pictures,
 * attributes). It then notifies the RecyclerView and the listener. Metadata only supplies
 * localized attribute labels, so it may arrive before or after the parameters. Binding attaches a
 * listener to each chip that refines on a tap and removes on the cross, and both are ignored while
 * chips are disabled.
 */
package com.ebay.app.search.chips.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.views.ChipView;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One chip for each filter of the search (category, location, distance, ad type, price, pictures
 * only, each attribute). A tap on a chip asks to refine it; its cross removes the filter, and
 * removing the category also removes the attributes that belong to it.
 */
public class SearchChipsAdapter extends RecyclerView.Adapter<SearchChipsAdapter.ChipViewHolder> {

    /**
     * onChipsChanged is called after every rebuild, including one that leaves no chips at all.
     */
    public interface ChipActionListener {
        void onChipRefineSelected(RefineSourceId source);

        void onChipRemoved(RefineSourceId chipToRemove);

        void onChipsRemoved(List<RefineSourceId> chipsToRemove);

        void onChipsChanged();
    }

    /**
     * Parallel to labels: index i of each list describes the same chip. Both are filled only
     * through add and cleared together.
     */
    private final List<RefineSourceId> chips = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private SearchParameters searchParameters;
    private SearchMetaData searchMetaData;
    private ChipActionListener listener;
    /**
     * When false, the crosses are hidden and taps and removals are dropped. Changing it rebinds
     * every chip.
     */
    private boolean chipsEnabled = true;

    public void setChipActionListener(ChipActionListener listener) {
        this.listener = listener;
    }

    public void setChipsEnabled(boolean chipsEnabled) {
        this.chipsEnabled = chipsEnabled;
        notifyDataSetChanged();
    }

    public void setSearchMetaData(SearchMetaData searchMetaData) {
        this.searchMetaData = searchMetaData;
        rebuild();
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
        rebuild();
    }

    /**
     * Recomputes everything from scratch, so a chip exists only while its filter is set. With null
     * parameters the list ends up empty.
     */
    private void rebuild() {
        chips.clear();
        labels.clear();
        SearchParameters p = searchParameters;
        if (p != null) {
            Category category = CategoryManager.getInstance().getCategory(p.getCategoryId());
            // The root category means no category filter, so it gets no chip. An id that
            // CategoryManager cannot resolve gets no chip either.
            if (category != null && !TextUtils.equals(p.getCategoryId(), CategoryManager.getRootCategoryId())) {
                add(RefineSourceId.Type.CATEGORY, null, category.getName());
            }
            List<String> locationIds = p.getLocationIdsOrEmpty();
            String rootLocationId = LocationManager.getInstance().getRootLocationId();
            // No chip is made when there is no location or the only one is the root. For example,
            // ids [A, B] make one chip labelled "NameA, NameB", and an unknown location shows its
            // raw id.
            if (!locationIds.isEmpty() && !(locationIds.size() == 1 && locationIds.get(0).equals(rootLocationId))) {
                List<String> names = new ArrayList<>();
                for (String id : locationIds) {
                    Location location = LocationManager.getInstance().getLocationById(id);
                    names.add(location != null ? location.getName() : id);
                }
                add(RefineSourceId.Type.LOCATION, null, TextUtils.join(", ", names));
            }
            // An empty distance or "0" counts as no limit. For example, "25" becomes the label "25
            // km".
            if (!TextUtils.isEmpty(p.getMaxDistance()) && !"0".equals(p.getMaxDistance())) {
                add(RefineSourceId.Type.MAX_DISTANCE, null, p.getMaxDistance() + " km");
            }
            // "ALL" means no filter, for the ad type here and for the price type below.
            if (!TextUtils.isEmpty(p.getAdType()) && !"ALL".equals(p.getAdType())) {
                add(RefineSourceId.Type.AD_TYPE, null, p.getAdType());
            }
            if (!TextUtils.isEmpty(p.getPriceType()) && !"ALL".equals(p.getPriceType())) {
                add(RefineSourceId.Type.PRICE, null, p.getPriceType());
            }
            if (p.isRequireImages()) {
                // A null label marks the pictures-only chip, and onBindViewHolder substitutes the
                // ChipWithPictures string for it.
                add(RefineSourceId.Type.REQUIRE_IMAGES, null, null);
            }
            for (Map.Entry<String, String> attribute : p.getAttributes().entrySet()) {
                // The attribute name goes into the RefineSourceId, so the listener can tell
                // attribute chips apart. Their order follows the map's iteration order.
                add(RefineSourceId.Type.ATTRIBUTE, attribute.getKey(), attributeLabel(attribute.getKey()) + ": " + attribute.getValue());
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChipsChanged();
        }
    }

    private void add(RefineSourceId.Type type, String name, String label) {
        chips.add(new RefineSourceId(type, name));
        labels.add(label);
    }

    /**
     * Looks up the metadata attribute with this name and uses its localized label. It falls back
     * to the raw name when there is no metadata, no such attribute, or no label.
     */
    private String attributeLabel(String name) {
        if (searchMetaData != null && searchMetaData.attributesList != null) {
            for (RawCapiAttribute attribute : searchMetaData.attributesList) {
                if (name.equals(attribute.name) && attribute.localizedLabel != null) {
                    return attribute.localizedLabel;
                }
            }
        }
        return name;
    }

    private void remove(RefineSourceId chip) {
        // Without a listener, a removal has nowhere to go and is dropped.
        if (listener == null) {
            return;
        }
        // Removing the category also takes every attribute chip with it. The category comes first
        // in the list, and the whole list is sent in a single call.
        if (chip.type == RefineSourceId.Type.CATEGORY) {
            List<RefineSourceId> removed = new ArrayList<>();
            removed.add(chip);
            for (RefineSourceId other : chips) {
                if (other.type == RefineSourceId.Type.ATTRIBUTE) {
                    removed.add(other);
                }
            }
            listener.onChipsRemoved(removed);
        } else {
            listener.onChipRemoved(chip);
        }
    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipViewHolder(new ChipView(parent.getContext(), null));
    }

    @Override
    public void onBindViewHolder(ChipViewHolder holder, int position) {
        final RefineSourceId chip = chips.get(position);
        ChipView view = holder.chipView;
        String label = labels.get(position);
        if (label == null) {
            view.setLabel(view.getContext().getString(R.string.ChipWithPictures));
        } else {
            view.setLabel(label);
        }
        // Views are recycled, so the suffix and the plus are reset on each bind instead of relying
        // on a fresh view's state.
        view.setLabelSuffix(null);
        view.hidePlus();
        if (chipsEnabled) {
            view.showCross();
        } else {
            view.hideCross();
        }
        // A new listener is set on each bind and captures this position's chip, so a recycled view
        // never acts on an earlier chip. The key argument is not used.
        view.setOnChipInteractionListener(new ChipView.OnChipInteractionListener() {
            @Override
            public void onChipRemoved(String key) {
                // chipsEnabled is read when the event fires, not when the chip was bound.
                if (chipsEnabled) {
                    remove(chip);
                }
            }

            @Override
            public void onChipClicked(String key) {
                if (chipsEnabled && listener != null) {
                    listener.onChipRefineSelected(chip);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    static class ChipViewHolder extends RecyclerView.ViewHolder {
        final ChipView chipView;

        ChipViewHolder(ChipView chipView) {
            super(chipView);
            this.chipView = chipView;
        }
    }
}
