package com.ebay.app.common.adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the app's list adapters: the data rows, then one loading row while more items can be
 * loaded, and rows that can be activated (selected) as the activation mode allows.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Whether rows can be activated: not at all, one at a time, or several. */
    public enum ActivationMode {
        NONE, SINGLE, MULTIPLE
    }

    /** Receives taps on a list's rows and on their controls. */
    public interface ItemInteractionListener {
        void onItemClick(View view, int position);

        void onItemLongPressed(int position);

        default void onGenericActionClick(int position, View view) {
        }

        default void onActionModeToggleClick(int position) {
        }
    }

    protected boolean mMoreItemsAvailable;
    private final ActivationMode activationMode;
    private final SparseBooleanArray activatedPositions = new SparseBooleanArray();

    protected BaseRecyclerViewAdapter(ActivationMode activationMode) {
        this.activationMode = activationMode;
    }

    /**
     * The rows' data; the loading row is not part of it.
     */
    protected abstract List<?> getDataList();

    public int getActualItemCount() {
        List<?> data = getDataList();
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        return getActualItemCount() + (canLoadMore() ? 1 : 0);
    }

    /**
     * True while a loading row follows the data.
     */
    public boolean canLoadMore() {
        return mMoreItemsAvailable;
    }

    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(isActivated(position));
    }

    public boolean isActivated(int position) {
        return activatedPositions.get(position, false);
    }

    public void setActivated(int position, boolean activated) {
        if (activationMode == ActivationMode.NONE || isActivated(position) == activated) {
            return;
        }
        if (activated && activationMode == ActivationMode.SINGLE) {
            while (activatedPositions.size() > 0) {
                int previous = activatedPositions.keyAt(0);
                activatedPositions.delete(previous);
                notifyItemChanged(previous);
            }
        }
        if (activated) {
            activatedPositions.put(position, true);
        } else {
            activatedPositions.delete(position);
        }
        notifyItemChanged(position);
    }

    public void toggleActivation(int position) {
        setActivated(position, !isActivated(position));
    }
}
