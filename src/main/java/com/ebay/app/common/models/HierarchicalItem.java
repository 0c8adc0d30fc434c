/*
 * Base for tree nodes made of an id, a name and an id name, such as categories or locations, where
 * each node holds a parent link and a list of children. Navigation methods walk parent links
 * upward: depth counts ancestors, and each level getter finds the ancestor at a fixed distance
 * below the root. The nested Gson adapter writes a node and its children as nested JSON objects
 * and reads them back, rebuilding each child's parent link from the nesting. Subclasses supply an
 * empty instance and any extra fields.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Transient;

/**
 * A represenation of items contained in hierarchical structures such as a category list or location list.
 */
public abstract class HierarchicalItem<T extends HierarchicalItem> {
    /**
     * Character limit for the combined "parent > name" string; if adding the parent would go over
     * it, only the node's own name is shown.
     */
    private static final int MAX_HIERARCHY_LENGTH = 36;

    protected String mId;
    protected String mName;
    protected String mIdName;

    /**
     * Not written by the JSON adapter; read restores it from where a child sits inside its
     * parent's array.
     */
    @Transient
    protected T mParentItem;
    protected List<T>mChildItems = new ArrayList<>();

    /**
     * Gets name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets ID name.
     */
    public String getIdName() {
        return mIdName;
    }

    /**
     * Gets ID.
     */
    public String getId() {
        return mId;
    }

    /**
     * Gets list of children items.
     */
    public List<T> getChildren() {
        return mChildItems;
    }

    /**
     * Gets the parent item. Will return null if no parent item exists.
     */
    public T getParent() {
        return mParentItem;
    }

    /**
     * Stores the given list reference as is; the parent links of these children are not set here.
     */
    public void setChildItems(List<T> list) {
        mChildItems = list;
    }

    /**
     * The parent name is prefixed only when this node has a grandparent, so a direct child of the
     * root shows just its own name. Example: "Cars" (4) under "Vehicles" (8) gives 4 + 3 + 8 = 15,
     * which is within 36, so the result is "Vehicles > Cars".
     */
    public String getHierarchyString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getName());

        if(getParent() != null
                && getParent().getParent() != null
                && !TextUtils.isEmpty(getParent().getName())
                && builder.length() + " > ".length() + getParent().getName().length() <= MAX_HIERARCHY_LENGTH) {
            // The separator is inserted at 0 first and the name at 0 after it, which yields
            // "parent > name".
            builder.insert(0, " > ");
            builder.insert(0, getParent().getName());
        }
        return builder.toString();
    }

    /**
     * Walks upward, writing each node's name at index depth - 1, and stops at the root, which is
     * left out. Example: a depth-3 node gives [level-1 name, level-2 name, own name]. The root
     * gets an empty array.
     */
    public String[] getNamesArray() {
        String[] array = new String[getTreeDepth()];
        T item = (T)this;
        while(item.getParent() != null) {
            array[item.getTreeDepth() - 1] = item.getName();
            item = (T)item.getParent();
        }
        return array;
    }

    /**
     * Same walk as getNamesArray, but it collects id names instead of names.
     */
    public String[] getIdNamesArray() {
        String[] array = new String[getTreeDepth()];
        T item = (T)this;
        while(item.getParent() != null) {
            array[item.getTreeDepth() - 1] = item.getIdName();
            item = (T)item.getParent();
        }
        return array;
    }

    /**
     * Counts ancestors, so the root returns 0 and its direct children return 1.
     */
    public int getTreeDepth() {
        int depth = 0;
        T parent = getParent();
        while(parent != null) {
            depth++;
            parent = (T)parent.getParent();
        }
        return depth;
    }

    /**
     * Checks if this item has a parent with the specified ID or the item ID itself equals to the specified ID
     * @param id ID to check in the parent list
     */
    public boolean equalsOrHasParent(String id) {
        if(id == null)
            return false;
        // The node's own id counts as a match, as well as any ancestor's id.
        return id.equals(getId()) || hasParent(id);
    }

    /**
     * Checks if this item has a parent with the specified ID
     * @param id ID to check in the parent list
     */
    public boolean hasParent(String id) {
        // Compares ancestors only, up to and including the root; this node's own id is not checked
        // here.
        T parent = (T)this;
        while (parent.getParent() != null) {
            parent = (T)parent.getParent();
            if (parent.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Climbs until the parent is the root, returning the depth-1 ancestor. For the root itself the
     * loop never runs, so the root is returned.
     */
    public T getL1() {
        T item = (T)this;
        while (item.getParent() != null && item.getParent().getParent() != null) {
            item = (T)item.getParent();
        }
        return item;
    }

    public T getL1OrNull() {
        T item = getL1();
        // getL1 returns the root only when it is called on the root, and that case becomes null
        // here.
        return item.getParent() != null ? item : null;
    }

    /**
     * Stops once the grandparent is the root, which gives the depth-2 ancestor. Nodes at depth 0
     * or 1 return themselves.
     */
    public T getL2() {
        T item = (T)this;
        while (item.getParent() != null && item.getParent().getParent() != null && item.getParent().getParent().getParent() != null) {
            item = (T)item.getParent();
        }
        return item;
    }

    public T getL2OrNull() {
        T item = getL2();
        // Returns null unless the node found is at depth 2 or deeper; for example a depth-1 node
        // returns itself from getL2 and fails this check.
        return item.getParent() != null && item.getParent().getParent() != null ? item : null;
    }

    /**
     * Same climb, stopping at the depth-3 ancestor; shallower nodes return themselves.
     */
    public T getL3() {
        T item = (T)this;
        while (item.getParent() != null && item.getParent().getParent() != null && item.getParent().getParent().getParent() != null
                && item.getParent().getParent().getParent().getParent() != null) {
            item = (T)item.getParent();
        }
        return item;
    }

    public T getL3OrNull() {
        T item = getL3();
        // Returns null unless the node found is at depth 3 or deeper.
        return item.getParent() != null && item.getParent().getParent() != null && item.getParent().getParent().getParent() != null ? item : null;
    }

    /**
     * Same climb, stopping at the depth-4 ancestor; getL4OrNull returns null unless that node is
     * at depth 4 or deeper.
     */
    public T getL4() {
        T item = (T)this;
        while (item.getParent() != null && item.getParent().getParent() != null && item.getParent().getParent().getParent() != null
                && item.getParent().getParent().getParent().getParent() != null && item.getParent().getParent().getParent().getParent().getParent() != null) {
            item = (T)item.getParent();
        }
        return item;
    }

    public T getL4OrNull() {
        T item = getL4();
        return item.getParent() != null && item.getParent().getParent() != null && item.getParent().getParent().getParent() != null
                && item.getParent().getParent().getParent().getParent() != null ? item : null;
    }


    /**
     * Handles the id, name, idname and chldrn keys itself; subclasses add their own fields through
     * writeAdditional and readAdditional.
     */
    public static abstract class JsonAdapter<T extends HierarchicalItem> extends TypeAdapter<T> {
        protected static final String ID = "id";
        protected static final String NAME = "name";

        private static final String ID_NAME = "idname";
        private static final String CHILDREN = "chldrn";

        /**
         * Children are written recursively inside their parent's object, before the subclass
         * fields. The parent link is never written, because read rebuilds it from the nesting.
         */
        @Override
        public void write(JsonWriter $writer, T value) throws IOException {
            if (value == null) {
                $writer.nullValue();
            }
            else {
                $writer.beginObject();
                writeStringValue(ID, value.mId, $writer);
                writeStringValue(NAME, value.mName, $writer);
                writeStringValue(ID_NAME, value.mIdName, $writer);
                $writer.name(CHILDREN);
                $writer.beginArray();
                for (Object child : value.mChildItems) {
                    write($writer, (T) child);
                }
                $writer.endArray();
                writeAdditional($writer, value);
                $writer.endObject();
            }
        }

        /**
         * A null value is written as an explicit JSON null, so the key is still present.
         */
        protected void writeStringValue(String key, String value, JsonWriter $writer) throws IOException {
            $writer.name(key);
            if (value == null) {
                $writer.nullValue();
            } else {
                $writer.value(value);
            }
        }

        protected void writeDoubleValue(String key, double value, JsonWriter $writer) throws IOException {
            $writer.name(key);
            $writer.value(value);
        }

        protected void writeIntValue(String key, int value, JsonWriter $writer) throws IOException {
            $writer.name(key);
            $writer.value(value);
        }

        protected void writeArrayValue(String key, List<String> values, JsonWriter $writer) throws IOException {
            $writer.name(key);
            $writer.beginArray();
            for(String value : values) {
                $writer.value(value);
            }
            $writer.endArray();
        }

        protected abstract void writeAdditional(JsonWriter $writer, T value) throws IOException;

        /**
         * A JSON null token is consumed and returned as Java null rather than passed to
         * nextString.
         */
        protected String readString(JsonReader $reader) throws IOException {
            JsonToken $jsonToken = $reader.peek();
            if ($jsonToken == JsonToken.NULL) {
                $reader.nextNull();
                return null;
            }
            return $reader.nextString();
        }

        /**
         * A JSON null comes back as 0.0, so a null cannot be told apart from a real zero; readInt
         * does the same with 0.
         */
        protected double readDouble(JsonReader $reader) throws IOException {
            JsonToken $jsonToken = $reader.peek();
            if ($jsonToken == JsonToken.NULL) {
                $reader.nextNull();
                return 0.0;
            }
            return $reader.nextDouble();
        }

        protected int readInt(JsonReader $reader) throws IOException {
            JsonToken $jsonToken = $reader.peek();
            if ($jsonToken == JsonToken.NULL) {
                $reader.nextNull();
                return 0;
            }
            return $reader.nextInt();
        }

        /**
         * A JSON null gives an empty list, so the result is never null.
         */
        protected ArrayList<String> readList(JsonReader $reader) throws IOException {
            ArrayList<String> list = new ArrayList<>();
            JsonToken $jsonToken = $reader.peek();
            if ($jsonToken == JsonToken.NULL) {
                $reader.nextNull();
            }
            else {
                $reader.beginArray();
                while($reader.hasNext()) {
                    list.add($reader.nextString());
                }
                $reader.endArray();
            }
            return list;
        }

        @Override
        public T read(JsonReader $reader) throws IOException {
            if ($reader.peek() == JsonToken.NULL) {
                $reader.nextNull();
                return null;
            }

            T value = getEmptyItem();
            $reader.beginObject();
            // Loops until the end of the object, so keys may come in any order. Any key not
            // handled here goes to readAdditional, which must consume its value, or the next
            // nextName call fails.
            while ($reader.peek() != JsonToken.END_OBJECT) {
                String $name = $reader.nextName();
                switch ($name) {
                    case ID:
                        value.mId = readString($reader);
                        break;

                    case NAME:
                        value.mName = readString($reader);
                        break;

                    case ID_NAME:
                        value.mIdName = readString($reader);
                        break;

                    case CHILDREN:
                        $reader.beginArray();
                        while ($reader.peek() != JsonToken.END_ARRAY) {
                            // Each child is read recursively and then linked back to this node;
                            // this is the only place where parent links are set while reading.
                            T child = read($reader);
                            child.mParentItem = value;
                            value.mChildItems.add(child);
                        }
                        $reader.endArray();
                        break;

                    default:
                        readAdditional(value, $name, $reader);
                        break;
                }
            }
            $reader.endObject();
            return value;
        }

        /**
         * Called for each object read, children included; values are written straight into the
         * returned instance's fields.
         */
        protected abstract T getEmptyItem();
        protected abstract void readAdditional(T item, String name, JsonReader $reader) throws IOException;
    }
}
