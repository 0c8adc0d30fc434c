/*
 * Sets the card's one text view to either a saved or a prompt string, chosen by whether the
 * SaveSearchNudge entry reports its search as saved.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.search.models.SaveSearchNudge;

/**
 * Invites the user to save the current search, or confirms it is saved.
 */
public class SavedSearchNudgeViewHolder extends AdViewHolder {

    private final TextView text;

    public SavedSearchNudgeViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.save_search_card_text);
    }

    @Override
    public void bind(AdInterface ad) {
        if (ad instanceof SaveSearchNudge) {
            // Passing a resource id lets the text view resolve the string against its own context.
            // Entries of other types leave the text as it was.
            text.setText(((SaveSearchNudge) ad).isSavedSearch() ? R.string.SaveSearchCardSaved : R.string.SaveSearchCardPrompt);
        }
    }
}
