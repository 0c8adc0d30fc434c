/*
 * Keeps its own copy of the funding options and renders each one as a padded, full-width TextView
 * that joins the source names with " + ". For example, sources Balance and Card read "Balance +
 * Card". A tap posts the bound option sticky, so a screen that subscribes later still sees the
 * choice.
 */
package com.ebay.app.p2pPayments.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.p2pPayments.events.FundingOptionSelectedEvent;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways to pay, one row each naming its sources; a tap chooses it (sticky
 * FundingOptionSelectedEvent).
 */
public class FundingOptionsAdapter extends RecyclerView.Adapter<FundingOptionsAdapter.OptionHolder> {
    /**
     * This is an owned copy: later changes to the caller's list do not reach the adapter until the
     * list is set again.
     */
    private final List<P2pFundingOption> options = new ArrayList<>();

    public void setFundingOptions(List<P2pFundingOption> fundingOptions) {
        options.clear();
        options.addAll(fundingOptions);
        notifyDataSetChanged();
    }

    /**
     * Same as setFundingOptions: a full replace and a full rebind, with no per-row diff.
     */
    public void updateFundingOptions(List<P2pFundingOption> fundingOptions) {
        setFundingOptions(fundingOptions);
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = ToastUtils.dpToPx(parent.getContext(), 16);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionHolder(row);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        P2pFundingOption option = options.get(position);
        StringBuilder names = new StringBuilder();
        for (P2pFundingSource source : option.getFundingSources()) {
            // The separator goes only before the second and later names, and an option with no
            // sources shows empty text.
            names.append(names.length() > 0 ? " + " : "").append(source.getName());
        }
        holder.label.setText(names);
        // The listener is replaced on each bind, so a recycled row posts the option it currently
        // shows.
        holder.label.setOnClickListener(v -> EventBus.getDefault().postSticky(new FundingOptionSelectedEvent(option)));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView label;

        OptionHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
