/*
 * Feeds a list view with drawer entries. refresh() rebuilds the entry list from a string array of
 * class names by reflection, keeping only entries that construct and report themselves enabled,
 * then tells the view to redraw. getView binds each kept entry's icon, title and badge into a new
 * or reused row. hasBadge lets a caller ask whether any kept entry currently shows a badge. The
 * constructor runs refresh() once, so the adapter is filled before its first use.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.DrawerMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the left drawer. Which entries the drawer has, and in which order, is the
 * resource array R.array.drawer_menu_items (DrawerMenuItem class names); each entry is built anew
 * on {@link #refresh()} so its badge count is current, and disabled entries are left out.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<DrawerMenuItem> items = new ArrayList<>();

    public DrawerMenuAdapter(Activity activity) {
        this.activity = activity;
        refresh();
    }

    public void refresh() {
        items.clear();
        // A name whose class cannot be loaded or built comes back as null and is dropped here, so
        // one bad name shortens the drawer without stopping the rest.
        for (String className : activity.getResources().getStringArray(R.array.drawer_menu_items)) {
            DrawerMenuItem item = createItem(className);
            if (item != null && item.isEnabled()) {
                items.add(item);
            }
        }
        // Without this call the list keeps drawing the old rows and the old count.
        notifyDataSetChanged();
    }

    /**
     * Entries take the activity (for themed icons) or nothing. A class that is not part of this
     * build is skipped.
     */
    private DrawerMenuItem createItem(String className) {
        try {
            Class<? extends DrawerMenuItem> type = Class.forName(className).asSubclass(DrawerMenuItem.class);
            try {
                // The Activity constructor is tried first. Only a class that lacks it falls back
                // to the no-argument constructor.
                return type.getConstructor(Activity.class).newInstance(activity);
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public boolean hasBadge() {
        for (DrawerMenuItem item : items) {
            // A badge needs both a style other than NONE and a positive count, so a NUMERIC entry
            // with count 0 does not count.
            if (item.mBadgeStyle != DrawerMenuItem.BadgeType.NONE && item.mCount > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawerMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when refresh() adds or drops entries before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view below is set on both paths, so nothing left over from the entry a reused row
        // showed before stays visible.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.drawer_menu_item, parent, false);
        DrawerMenuItem item = getItem(position);

        ImageView icon = view.findViewById(R.id.drawer_item_icon);
        // A value of 0 means no icon. Clearing the image keeps a reused row from showing another
        // entry's icon.
        if (item.mDrawable != 0) {
            icon.setImageResource(item.mDrawable);
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.drawer_item_title)).setText(item.mTitle);

        TextView count = view.findViewById(R.id.drawer_item_count);
        View dot = view.findViewById(R.id.drawer_item_badge_icon);
        // Example: NUMERIC with count 3 shows "3" and hides the dot; ICON with count 3 shows only
        // the dot; any style with count 0 hides both.
        boolean numeric = item.mBadgeStyle == DrawerMenuItem.BadgeType.NUMERIC && item.mCount > 0;
        boolean iconBadge = item.mBadgeStyle == DrawerMenuItem.BadgeType.ICON && item.mCount > 0;
        count.setVisibility(numeric ? View.VISIBLE : View.GONE);
        count.setText(numeric ? String.valueOf(item.mCount) : null);
        dot.setVisibility(iconBadge ? View.VISIBLE : View.GONE);
        return view;
    }
}
