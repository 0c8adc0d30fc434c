/*
 * Models one location node in a tree built on HierarchicalItem, adding coordinates, a suggestion
 * type, breadcrumbs and a plain parent id string. The nested JsonAdapter, wired in through the
 * Gson annotation, reads and writes these extra keys alongside whatever the base adapter handles.
 * getLocationIdRolledUpToDepth walks up the parent chain until it reaches the requested level.
 * AlphabeticalComparator orders locations by name and, on equal names, by their parent chains.
 */
package com.ebay.app.common.location.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a location provided by CAPI and also provide functionality such as finding the location at a certain depth in the hierarchy
 * of the graph of locations, see {@link #getLocationIdRolledUpToDepth(int)}
 */
@com.google.gson.annotations.JsonAdapter(Location.JsonAdapter.class)
public class Location extends HierarchicalItem<Location> {
    /**
     * Both stay 0.0 unless the constructor, overrideLatLongForLocation or the "lat"/"long" JSON
     * keys set them.
     */
    private double mLatitude, mLongitude;
    /**
     * Defaults to LOCATION, so JSON with no "type" key yields a plain location.
     */
    private LocationSuggestionType locationSuggestionType = LocationSuggestionType.LOCATION;
    /**
     * Starts as an empty list, so equals and hashCode can call it directly on a freshly built
     * object.
     */
    private List<String> breadCrumbs = new LinkedList<>();
    /**
     * Held apart from the parent object: equals and hashCode compare this string, never the parent
     * Location itself.
     */
    private String parentId;

    /**
     * Used only by JsonAdapter.getEmptyItem, which then fills the fields while reading.
     */
    private Location() {
    }

    public Location(Location parent, String id, String name, String idName, double latitude, double longitude) {
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Returns the location ID at the specified depth of this location
     */
    public String getLocationIdRolledUpToDepth(int depth) {
        // -1 means no roll-up, so the location's own id is returned.
        if (depth == -1) {
            return (getId());
        }
        // Example: a location at level 3 asked for depth 1 climbs two parents and returns the
        // level-1 ancestor's id; if depth is at or above its own level, the loop never runs and
        // its own id comes back.
        Location location = this;
        // Essentially move up the tree of locations until we find an ancestor with the location level specified
        while (location.getLocationLevel() > depth) {
            location = location.getParent();
        }
        return location.getId();
    }

    /**
     * Returns the level of the location
     */
    public int getLocationLevel() {
        // Level is the tree depth plus one, so a node with tree depth 2 reports level 3.
        return getTreeDepth() + 1;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Coordinates take part in equals and hashCode, so changing them on a location already stored
     * in a hash-based collection changes its hash.
     */
    public void overrideLatLongForLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public LocationSuggestionType getLocationSuggestionType() {
        return locationSuggestionType;
    }

    public void setLocationSuggestionType(LocationSuggestionType locationSuggestionType) {
        this.locationSuggestionType = locationSuggestionType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Location location = (Location) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values used in hashCode.
        if (Double.compare(location.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(location.mLongitude, mLongitude) != 0) return false;
        if (mId != null ? !mId.equals(location.mId) : location.mId != null) return false;
        if (mName != null ? !mName.equals(location.mName) : location.mName != null) return false;
        if (mIdName != null ? !mIdName.equals(location.mIdName) : location.mIdName != null)
            return false;
        if (!breadCrumbs.equals(location.breadCrumbs)) return false;
        if (parentId != null ? !parentId.equals(location.parentId) : location.parentId != null) return false;
        if(location.locationSuggestionType != locationSuggestionType) return false;
        // Child lists are compared element by element, so equality recurses through the whole
        // subtree below this node.
        return mChildItems.equals(location.mChildItems);

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(mLatitude);
        // Folds the 64-bit bit pattern into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + breadCrumbs.hashCode();
        result = 31 * result + mChildItems.hashCode();
        result = 31 * result + locationSuggestionType.hashCode();
        result = 31 * result + (parentId != null ? parentId.hashCode(): 0);
        return result;
    }

    @Override
    public String toString() {
        // Reports only the number of children rather than their contents, which keeps the output
        // short for large subtrees.
        return "Location{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mIdName='" + mIdName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", locationSuggestionType=" + locationSuggestionType +
                "mChildLocation Size =" + mChildItems.size() +
                ", parentId=" + parentId +
                '}';
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here.
     */
    public void setBreadCrumbs(List<String> breadCrumbs) {
        this.breadCrumbs = breadCrumbs;
    }

    public List<String> getBreadCrumbs() {
        return breadCrumbs;
    }

    /**
     * Handles the Location-specific keys; readAdditional is called with each key name and the
     * reader positioned on that key's value.
     */
    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Location> {
        private static final String LATITUDE = "lat";
        private static final String LONGITUDE = "long";
        private static final String BREADCRUMBS = "breadcrumbs";
        private static final String TYPE = "type";
        private static final String PARENT_ID = "parentId";

        @Override
        protected Location getEmptyItem() {
            // Starts from the private constructor, so any field missing from the JSON keeps its
            // default.
            return new Location();
        }

        @Override
        protected void readAdditional(Location location, String nextName, JsonReader reader) throws IOException {
            // A name that matches no case assigns nothing.
            switch (nextName) {
                case LATITUDE:
                    location.mLatitude = readDouble(reader);
                    break;
                case LONGITUDE:
                    location.mLongitude = readDouble(reader);
                    break;
                case BREADCRUMBS:
                    location.breadCrumbs = readList(reader);
                    break;
                case TYPE:
                    // The type travels as the enum ordinal written by writeAdditional, not as its
                    // name.
                    location.locationSuggestionType = toLocationSuggestion(readInt(reader));
                    break;
                case PARENT_ID:
                    location.parentId = readString(reader);
                    break;
            }
        }

        /**
         * Returns the Type of suggestion based on its ordinal
         */
        private static LocationSuggestionType toLocationSuggestion(int i) {
            // Only the OUTCODE and POSTCODE ordinals map back; any other number, including values
            // no constant has, becomes LOCATION. Reordering the enum constants would change what
            // stored numbers mean.
            if (i == LocationSuggestionType.OUTCODE.ordinal()) {
                return LocationSuggestionType.OUTCODE;
            } else if (i == LocationSuggestionType.POSTCODE.ordinal()) {
                return LocationSuggestionType.POSTCODE;
            } else {
                return LocationSuggestionType.LOCATION;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter writer, Location object) throws IOException {
            // All five keys are written every time, in this order, and read back by name through
            // readAdditional.
            writeDoubleValue(LATITUDE, object.mLatitude, writer);
            writeDoubleValue(LONGITUDE, object.mLongitude, writer);
            writeArrayValue(BREADCRUMBS, object.breadCrumbs, writer);
            writeIntValue(TYPE, object.locationSuggestionType.ordinal(), writer);
            writeStringValue(PARENT_ID, object.parentId, writer);
        }
    }

    /**
     * Null names sort after non-null ones, and names compare case-insensitively; on a tie, a
     * location without a parent sorts after one with a parent.
     */
    public static class AlphabeticalComparator implements Comparator<Location> {
        @Override
        public int compare(Location lhs, Location rhs) {
            if (lhs.getName() == null) {
                return rhs.getName() == null ? 0 : 1;
            }
            if (rhs.getName() == null) {
                return -1;
            }
            int result = lhs.getName().compareToIgnoreCase(rhs.getName());
            if (result != 0) {
                return result;
            }
            if (lhs.getParent() == null) {
                return rhs.getParent() == null ? 0 : 1;
            }
            if (rhs.getParent() == null) {
                return -1;
            }

            // Breaks ties by comparing parents recursively: two "Springfield" entries under
            // "Illinois" and "Ohio" put the Illinois one first. Recursion stops at the first name
            // difference or when a parent chain ends.
            return compare(lhs.getParent(), rhs.getParent());
        }

    }
}
