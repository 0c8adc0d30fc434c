/*
 * Keeps content items and overflow items in two lists and shows them as one interleaved sequence
 * in two index spaces. In position space (size, get, getItemAt, toOverflowIndex), each block holds
 * secondBlockSize overflow items followed by firstBlockSize content items. In slot space
 * (computeSize, getSlotItem, toItemIndex), each block starts with interleaveCount slots, filled by
 * overflow items or the placeholder. Block sizes come from the first non-empty batch given to
 * addAll and to addOverflowItems. Most other List methods act on the content items alone.
 */
package com.ebay.app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list that interleaves content items with blocks of overflow items
 */
public class PairList implements Parcelable, List {

    public static final Parcelable.Creator CREATOR = new PairListCreator();

    /**
     * Index-based mutators (add, set and remove at a location) take indices into this list, not
     * interleaved positions.
     */
    private ArrayList items;
    private ArrayList overflowItems;

    /**
     * Size of the first batch of real content items
     */
    private int firstBlockSize;

    /**
     * Size of the first batch of overflow items
     */
    private int secondBlockSize;


    /**
     * The number of items which should be interleaved with real items
     */
    private int interleaveCount;

    /** Placeholder returned for slots without an overflow item. */
    private Parcelable placeholder;

    public PairList() {
        super();
        overflowItems = new ArrayList();
        items = new ArrayList();

        // until the block sizes are set no items are interleaved
        firstBlockSize = 0;
        secondBlockSize = 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either side alone
     * misaligns every later read.
     */
    public PairList(Parcel parcel) {
        interleaveCount = parcel.readInt();

        int itemCount = parcel.readInt();
        items = new ArrayList(itemCount);

        for (int i = 0; i < itemCount; i++) {
            items.add(parcel.readParcelable(getClass().getClassLoader()));
        }

        firstBlockSize = parcel.readInt();

        itemCount = parcel.readInt();
        overflowItems = new ArrayList(itemCount);

        for (int i = 0; i < itemCount; i++) {
            overflowItems.add(parcel.readParcelable(getClass().getClassLoader()));
        }

        secondBlockSize = parcel.readInt();

        placeholder = parcel.readParcelable(getClass().getClassLoader());
    }

    /**
     * Counts slots, not positions: each started block of content items takes interleaveCount
     * slots, capped by the slots the overflow batches fill. Example: 10 items, firstBlockSize 5, 3
     * overflow items, secondBlockSize 2 and interleaveCount 3 give min(2*3, 2*3) + 10 = 16.
     */
    public int computeSize() {
        int result;

        if (firstBlockSize != 0 && overflowItems.size() != 0) {
            int rawNumberItemBlocks = (items.size() + firstBlockSize - 1) / firstBlockSize;
            int rawNumberOverflowBlocks = (overflowItems.size() + secondBlockSize - 1) / secondBlockSize
                    * interleaveCount;

            result = Math.min(rawNumberItemBlocks * interleaveCount,
                    rawNumberOverflowBlocks)
                    + items.size();
        } else {
            result = items.size();
        }

        return result;
    }

    public void setInterleaveCount(int interleaveCount) {
        this.interleaveCount = interleaveCount;
    }

    public void insertItem(int idx, Parcelable item) {
        items.add(idx, item);
    }

    public void setPlaceholder(Parcelable placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Only a batch added while secondBlockSize is 0 sets the overflow block size. Later batches of
     * another size are still split by the first size, and an empty first batch leaves the size at
     * 0.
     */
    public boolean addOverflowItems(Collection objects) {
        if (secondBlockSize == 0) {
            secondBlockSize = objects.size();
        }

        return overflowItems.addAll(objects);
    }

    public int getItemCount() {
        return items.size();
    }

    // List interface //

    @Override
    public void add(int location, Object object) {
        insertItem(location, (Parcelable) object);
    }

    @Override
    public boolean add(Object object) {
        return addItem((Parcelable) object);
    }

    @Override
    public boolean addAll(int location, Collection collection) {
        // Unlike addAll(Collection), inserting at a location never sets firstBlockSize.
        return items.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection collection) {

        // The first non-empty batch fixes how many content items sit between overflow blocks.
        if (firstBlockSize == 0) {
            firstBlockSize = collection.size();
        }

        return items.addAll(collection);
    }

    @Override
    public void clear() {
        items.clear();
        overflowItems.clear();
        // The block sizes return to 0, so the next batches set them again; interleaveCount and the
        // placeholder are kept.
        secondBlockSize = firstBlockSize = 0;
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }

    @Override
    public Object get(int index) {
        // get and size work in position space, while indexOf, contains and iterator see only
        // content items, so an index from indexOf may not be valid for get.
        return getItemAt(index);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty() && overflowItems.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator listIterator(int location) {
        return items.listIterator(location);
    }

    @Override
    public Object remove(int location) {
        return removeItemAt(location);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return items.retainAll(collection);
    }

    @Override
    public Object set(int index, Object object) {
        return setItemAt(index, (Parcelable) object);
    }

    @Override
    public int size() {
        int result = 0;
        if (firstBlockSize == 0) {
            result = items.size() + overflowItems.size();
        } else {
            // Each started content block admits up to secondBlockSize overflow items. With 10
            // items, firstBlockSize 5, secondBlockSize 2 and 3 overflow items, this gives 10 +
            // min(2*2, 3) = 13.
            result = items.size()
                    + Math.min((items.size() + firstBlockSize - 1) / firstBlockSize
                    * secondBlockSize, overflowItems.size());
        }

        return result;
    }

    @Override
    public List subList(int start, int end) {
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return items.toArray(array);
    }

    /**
     * Positions are grouped into blocks of firstBlockSize + secondBlockSize, with the overflow
     * items first. Example with blocks of 5 and 2, 10 items and 3 overflow items: positions 0–1
     * are overflow 0–1, 2–6 are items 0–4, 7 is overflow 2 and 8–12 are items 5–9.
     */
    public Parcelable getItemAt(int position) {
        Parcelable result = null;

        if (secondBlockSize == 0) {
            result = (Parcelable) items.get(position);
        } else {
            int blockNumber = (position / (firstBlockSize + secondBlockSize));
            int blockPosition = (position % (firstBlockSize + secondBlockSize));

            int overflowStartOfBlock = (blockNumber * secondBlockSize);
            // Counts the overflow items missing up to the end of this block, so content items move
            // up into the empty positions. At position 8 above, this is 2+2-3 = 1, giving an items
            // index of 5+(1-2)+1 = 5.
            int itemOffset = -(overflowItems.size() - overflowStartOfBlock - secondBlockSize);

            if (itemOffset <= 0) {
                itemOffset = 0;
            }

            int overflowIndex = (overflowStartOfBlock + blockPosition);
            if (blockPosition < secondBlockSize && overflowIndex < overflowItems.size()) {
                result = (Parcelable) overflowItems.get(overflowIndex);
            } else {
                int itemsIndex = ((blockNumber * firstBlockSize) + (blockPosition - secondBlockSize) + itemOffset);
                result = (Parcelable) items.get(itemsIndex);
            }
        }

        return result;
    }

    public Parcelable setItemAt(int location, Parcelable object) {
        return (Parcelable) items.set(location, object);
    }

    public boolean addItem(Parcelable object) {
        return items.add(object);
    }

    /**
     * Slots are grouped into blocks of firstBlockSize + interleaveCount, with the overflow slots
     * first. A slot past the block's overflow items gets the placeholder, or null if none is set.
     * With interleaveCount 3 and the getItemAt example: slots 0–1 are overflow 0–1, slot 2 is the
     * placeholder, 3–7 are items 0–4, slot 8 is overflow 2, 9–10 are placeholders and 11–15 are
     * items 5–9.
     */
    public Parcelable getSlotItem(int position) {
        Parcelable result = null;

        // basic list, ignore
        if (secondBlockSize == 0) {
            result = (Parcelable) items.get(toItemIndex(position));
        } else { // list with interleaved overflow items
            int blockNumber = (position / (firstBlockSize + interleaveCount));
            int blockPosition = (position % (firstBlockSize + interleaveCount));

            int adsStartOfBlock = (blockNumber * interleaveCount);
            // Overflow blocks are rounded up, so a partial last batch still gets a full run of
            // interleaveCount slots; here (3+1)/2 = 2 blocks give 6 slots.
            int numberOfFullAdsToShow = (overflowItems.size() + secondBlockSize - 1)
                    / secondBlockSize;
            int numberOfAdsToShow = numberOfFullAdsToShow * interleaveCount;

            // once all overflow slots are placed, shift the content items
            int adOffset = -(numberOfAdsToShow - adsStartOfBlock - interleaveCount);

            if (adOffset <= 0) {
                adOffset = 0;
            }

            // we are inside an overflow block
            if (blockPosition < interleaveCount && adsStartOfBlock + blockPosition < numberOfAdsToShow) {

                // Overflow items advance by secondBlockSize per block, even though each block has
                // interleaveCount slots.
                int overflowIndex = (secondBlockSize * blockNumber + blockPosition);

                // if the overflow items have run out, use the placeholder
                if (blockPosition < secondBlockSize && overflowIndex < overflowItems.size()) {
                    result = (Parcelable) overflowItems.get(overflowIndex);
                } else if (placeholder != null) {
                    result = placeholder;
                }

            } else {
                int itemIndex = ((blockNumber * firstBlockSize) + (blockPosition - interleaveCount) + adOffset);
                result = (Parcelable) items.get(itemIndex);
            }
        }

        return result;
    }

    //Parcelable impl

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * convert an index which is in slot space into an index wrt the content items
     *
     * @param slotIndex index in the interleaved list
     * @return the number used by the functions in this class.
     */
    public int toItemIndex(int slotIndex) {
        // basic list, ignore
        int result = slotIndex;

        // The result is the position that getItemAt expects, found by subtracting the placeholder
        // slots before this slot; overflow items are not subtracted.
        if (secondBlockSize != 0) { // list with overflow items
            int blockNumber = slotIndex / (firstBlockSize + interleaveCount);
            int blockPosition = slotIndex % (firstBlockSize + interleaveCount);
            int numberOfFullAdsToShow = (overflowItems.size() + secondBlockSize - 1)
                    / secondBlockSize;
            int fullBlocks = Math.min(blockNumber, numberOfFullAdsToShow);
            // These are the placeholder slots in earlier blocks: interleaveCount per block minus
            // the overflow items those blocks hold.
            int dummy = fullBlocks * interleaveCount
                    - Math.min(overflowItems.size(), fullBlocks * secondBlockSize);
            if (blockNumber < numberOfFullAdsToShow) {
                int shown = Math.min(secondBlockSize, overflowItems.size() - blockNumber * secondBlockSize);
                // Example with the getSlotItem layout: slot 11 is block 1, blockPosition 3.
                // Earlier blocks give 3-2 = 1, and this block shows 1 item, so it adds 3-1 = 2.
                // The result, 11-3 = 8, is the position of item 5.
                dummy += Math.max(0, Math.min(blockPosition, interleaveCount) - shown);
            }

            result = slotIndex - dummy;
        }

        return result;
    }

    /**
     * converts a position into an index wrt the content items
     *
     * @param position index in the list including the slots for overflow items
     * @return the index of the content item, or -1 if the position holds an overflow item
     */
    public int toOverflowIndex(int position) {
        // Uses the same layout and offset as getItemAt; in that example, position 7 gives -1 and
        // position 8 gives 5.
        int result = position;
        // list with overflow items
        if (secondBlockSize != 0) {
            int blockNumber = (position / (firstBlockSize + secondBlockSize));
            int blockPosition = (position % (firstBlockSize + secondBlockSize));

            int adsStartOfBlock = (blockNumber * secondBlockSize);
            int personalisedItemOffset = -(overflowItems.size() - adsStartOfBlock - secondBlockSize);


            if (personalisedItemOffset <= 0) {
                personalisedItemOffset = 0;
            }

            // is this an overflow item
            if (blockPosition < secondBlockSize && adsStartOfBlock + blockPosition < overflowItems.size()) {
                result = -1;
            } else {
                int itemsIndex = ((blockNumber * firstBlockSize) + (blockPosition - secondBlockSize)
                        + personalisedItemOffset);

                result = itemsIndex;
            }
        }

        return result;
    }

    /**
     * Removes an item from the underlying list.
     *
     * @param index The index of the item to remove.
     * @return The item removed.
     */
    public Parcelable removeItemAt(int index) {
        return (Parcelable) items.remove(index);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every element of both lists must be Parcelable for these casts to succeed.
        out.writeInt(interleaveCount);
        out.writeInt(items.size());

        for (Object item : items) {
            out.writeParcelable((Parcelable) item, 0);
        }

        out.writeInt(firstBlockSize);
        out.writeInt(overflowItems.size());

        for (Object overflowItem : overflowItems) {
            out.writeParcelable((Parcelable) overflowItem, 0);
        }

        out.writeInt(secondBlockSize);
        out.writeParcelable(placeholder, 0);
    }

}
