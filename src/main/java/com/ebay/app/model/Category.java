package com.ebay.app.model;

/**
 * Plain category record holding its own id and name plus its parent's id and name. Unlike the
 * other model classes here, it is neither Parcelable nor Serializable.
 */
public class Category {

    private String id;

    private String idName;
    private String name;
    private String parentCategoryName;
    private String parentId;
    /**
     * Starts at 0 and changes only through incrementChildCount; there is no setter or decrement.
     */
    private int childCount;

    /**
     * Both flags default to true, so a category counts as supported for searching and posting
     * until a setter says otherwise.
     */
    private boolean searchSupported = true;
    private boolean postSupported = true;

    /**
     * Get the category id.
     */
    public final String getCategoryId() {
        return id;
    }

    /**
     * Get the category name.
     */
    public final String getCategoryName() {
        return name;
    }

    /**
     * Get the child count
     */
    public final int getChildCount() {
        return childCount;
    }

    /**
     * Get the idName
     */
    public final String getIdName() {
        return idName;
    }

    /**
     * Get the parent category name.
     *
     * @return	parentCategoryName
     */
    public final String getParentCategoryName() {
        return parentCategoryName;
    }

    public final String getParentId() {
        return parentId;
    }

    /**
     * Increment the child count
     */
    public final void incrementChildCount() {
        ++childCount;
    }

    /**
     * Tells whether this category is supported for posting.
     *
     * @return  <code>true</code>    posting supported
     *	<br />
     *	<code>false</code>    posting not supported
     */
    public boolean isPostSupported() {
        return postSupported;
    }

    /**
     * Tells whether this category is supported for searching.
     *
     * @return  <code>true</code>    searching supported
     *	<br />
     *	<code>false</code>    searching not supported
     */
    public boolean isSearchSupported() {
        return searchSupported;
    }

    /**
     * Set the category id
     */
    public final void setCategoryId(String id) {
        this.id = id;
    }

    /**
     * Set the category name
     */
    public final void setCategoryName(String name) {
        this.name = name;
    }

    /**
     * Set the idName
     */
    public final void setIdName(String idName) {
        this.idName = idName;
    }

    /**
     * Set the parent category name.
     */
    public final void setParentCategoryName(String s) {
        parentCategoryName = s;
    }

    /**
     * Set the parent id.
     */
    public final void setParentId(String s) {
        parentId = s;
    }

    /**
     * Set whether this category is supported for posting.
     *
     * @param postSupported <code>true</code>    posting supported
     *                      <br />
     *                      <code>false</code>    posting not supported
     */
    public void setPostSupported(boolean postSupported) {
        this.postSupported = postSupported;
    }

    /**
     * Set whether this category is supported for searching.
     *
     * @param searchSupported <code>true</code>    searching supported
     *                        <br />
     *                        <code>false</code>    searching not supported
     */
    public void setSearchSupported(boolean searchSupported) {
        this.searchSupported = searchSupported;
    }

    /**
     * Get the category attributes in a simple string form.
     */
    @Override
    public String toString() {
        // Nulls print as "<null>". idName and the two support flags are not included.
        return "id=" + (id == null ? "<null>" : id) + "; " + "name=" + (name == null ? "<null>" : name) + "; " + "parentCategoryName=" + (parentCategoryName == null ? "<null>" : parentCategoryName) + "; " + "parentId=" + (parentId == null ? "<null>" : parentId) + "; " + "childCount=" + childCount;
    }
}
