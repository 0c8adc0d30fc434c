/*
 * Models a node in a category tree, adding a maximum location level and a list of string flags to
 * the inherited id, name, id name, parent and child links. The nested Gson adapter reads and
 * writes these two extra fields alongside what the base adapter handles, starting from an empty
 * instance built by the private constructor. Helper methods filter children, leaving out id
 * "55555" or any child flagged HiddenOnBuySide, and tell whether a category can be posted to or
 * sits two levels below the root.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@com.google.gson.annotations.JsonAdapter(Category.JsonAdapter.class)
public class Category extends HierarchicalItem<Category> {
    public static final int DEFAULT_LOCATION_LEVEL = -1;
    public static final int ALL_LOCATION_LEVELS = -1;
    public static final String hiddenForSearchFlag = "HiddenOnBuySide";

    /**
     * Read from the "maxLvl" JSON field and compared in equals and hashCode; it stays 0 when JSON
     * omits the field, since the private constructor sets nothing.
     */
    private int mMaxLocationLevel;
    /**
     * Filled from the "flgs" JSON array and by addFlag; both append without checking, so
     * duplicates are kept.
     */
    private List<String> mFlags = new ArrayList<>();


    /**
     * Used only by the adapter's getEmptyItem, which then fills the fields as they are read.
     */
    private Category() {
    }

    public Category(Category parent, String id, String name, String idName, int maxLocLevel) {
        super();
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mMaxLocationLevel = maxLocLevel;
    }

    public int getMaxLocationLevel() {
        return mMaxLocationLevel;
    }

    /**
     * Returns the child categories, leaving out the freebie category.
     */
    public List<Category> getChildCategoriesWithoutFreebie() {
        List<Category> result = new ArrayList<>();
        for (Category category : mChildItems) {
            if (!"55555".equals(category.getId())) {
                result.add(category);
            }
        }
        return result;
    }

    public boolean isPostable() {
      // Only leaf categories qualify, and ids "55555" and "0" are excluded; getId must be non-null
      // here, since equals is called on it.
      return (getChildren().size() == 0 && !getId().equals("55555") && !getId().equals("0"));
    }

    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Category> {
        private static final String MAX_LOCATION_LEVEL = "maxLvl";
        private static final String FLAGS = "flgs";

        @Override
        protected void readAdditional(Category item, String name, JsonReader reader) throws IOException {
            // Only the two names below are handled; any other name is not consumed by this switch.
            switch (name) {
                case MAX_LOCATION_LEVEL:
                    item.mMaxLocationLevel = reader.nextInt();
                    break;
                case FLAGS:
                    // Appends each string of the array to the existing flags, so reading into an
                    // item that already has flags adds to them.
                    reader.beginArray();
                    while (reader.peek() != JsonToken.END_ARRAY) {
                        item.mFlags.add(reader.nextString());
                    }
                    reader.endArray();
                    break;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter writer, Category item) throws IOException {
            // Both fields are always written, so a category with no flags gets an empty "flgs"
            // array and reads back with an empty list.
            writer.name(MAX_LOCATION_LEVEL);
            writer.value(item.mMaxLocationLevel);

            writer.name(FLAGS);
            writer.beginArray();
            for (String flag : item.mFlags ) {
                writer.value(flag);
            }
            writer.endArray();
        }

        @Override
        protected Category getEmptyItem() {
            return new Category();
        }
    }

    @Override
    public String toString() {
        return "id=" + (mId == null ? "<null>" : mId) + "; "
                + "name=" + (mName == null ? "<null>" : mName) + "; "
                + "idName=" + (mIdName == null ? "<null>" : mIdName) + "; "
                + "maxLocationLevel=" + mMaxLocationLevel;
    }

    public void addFlag(String flag){
        mFlags.add(flag);
    }

    public boolean hiddenForSearch(){
        // Exact, case-sensitive match against the flag list.
        return mFlags.contains(Category.hiddenForSearchFlag);
    }

    public List<Category> getChildCategoriesWithoutHiddenForSearch() {
        List<Category> result = new ArrayList<>();
        for (Category category : mChildItems) {
            if (!category.hiddenForSearch()) {
                result.add(category);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        if (mMaxLocationLevel != category.mMaxLocationLevel) return false;
        if (mId != null ? !mId.equals(category.mId) : category.mId != null) return false;
        if (mName != null ? !mName.equals(category.mName) : category.mName != null) return false;
        if (mIdName != null ? !mIdName.equals(category.mIdName) : category.mIdName != null)
            return false;
        // Parents are compared by id only, and children by list equality, which calls each child's
        // equals; since that check again compares parents by id, the recursion moves down the tree
        // and never back up.
        if (mParentItem != null ? category.mParentItem == null || !mParentItem.mId.equals(category.mParentItem.mId) : category.mParentItem != null)
            return false;
        if (!mChildItems.equals(category.mChildItems)) {
            return false;
        }

        if (!mFlags.equals(category.mFlags)) {
            return false;
        }

        return true;
    }
    @Override
    public int hashCode() {
        // Mirrors equals: the parent adds only its id hash, while the children add their full
        // recursive hash.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        result = 31 * result + mMaxLocationLevel;
        result = 31 * result + mChildItems.hashCode();
        result = 31 * result + (mParentItem != null ? mParentItem.mId.hashCode() : 0);
        result = 31 * result + mFlags.hashCode();

        return result;
    }

    public boolean isL2Category() {
        // Example: for root R with child C and grandchild G, G's parent is C and its grandparent R
        // has no parent, so G returns true; C has no grandparent and returns false, and a child of
        // G returns false because its grandparent C has a parent.
        boolean isL2Category = false;
        Category parentCategory = this.mParentItem;
        if (parentCategory != null) {
            Category grandParentCategory = parentCategory.getParent();
            if (grandParentCategory != null) {
                Category rootCategory = null;
                rootCategory = grandParentCategory.getParent();
                if (rootCategory == null) {
                    isL2Category = true;
                }
            }
        }
        return isL2Category;
    }

}
