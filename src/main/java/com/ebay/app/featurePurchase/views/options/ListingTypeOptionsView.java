/*
 * Builds a vertical list of radio rows, one per listing type added, below a close row. Tapping a
 * row checks its option and reports it to the listener. Tapping the close row reports only that
 * the options were closed. The options and rows lists run in parallel, and setCheckedOption relies
 * on that pairing to match each row to its option.
 */
package com.ebay.app.featurePurchase.views.options;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.models.PurchasableListingType;

import java.util.ArrayList;
import java.util.List;

/**
 * The durations a listing type is sold for, one choice each, with a row that closes them
 * without a choice.
 */
public class ListingTypeOptionsView extends LinearLayout {

    /**
     * Only addOption adds to these two lists, and it adds to both at once, so index i of one
     * always pairs with index i of the other.
     */
    private final List<PurchasableListingType> options = new ArrayList<>();
    private final List<RadioButton> rows = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public ListingTypeOptionsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText(R.string.Close);
        // The listener is read at click time, so a listener set after construction still hears the
        // close.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsClosed();
            }
        });
        addView(close);
    }

    public void addOption(final PurchasableListingType option) {
        RadioButton row = new RadioButton(getContext());
        // The label is the duration and its unit joined by one space, then two spaces, then the
        // price formatted by PriceFormatter.
        row.setText(option.getDuration() + " " + option.getDurationUnit() + "  "
                + new PriceFormatter(getContext()).formatPrice(option));
        row.setOnClickListener(v -> {
            // The rows sit in a plain LinearLayout rather than a RadioGroup, so this call unchecks
            // every other row by hand before the listener hears the pick.
            setCheckedOption(option);
            if (listener != null) {
                listener.onOptionSelected(option);
            }
        });
        options.add(option);
        rows.add(row);
        addView(row);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by equals, so an equal but distinct listing type also counts as present.
     */
    public boolean containsOption(PurchasableListingType option) {
        return options.contains(option);
    }

    public void setCheckedOption(PurchasableListingType option) {
        // Checks the row whose option equals the given one and unchecks the rest; a null or
        // unknown option leaves every row unchecked.
        for (int i = 0; i < options.size(); i++) {
            rows.get(i).setChecked(options.get(i).equals(option));
        }
    }

    public void clearCheckedOption() {
        for (RadioButton row : rows) {
            row.setChecked(false);
        }
    }
}
