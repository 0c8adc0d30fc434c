package com.ebay.app.common.models;

/**
 *	Base model class for the Drawer Menu items
 */
public class DrawerMenuItem {

    /**
     * Enum defining the supported badge types
     */
    public enum BadgeType {
        NONE, NUMERIC, ICON
    }

    /**
     * Title and drawable hold resource IDs, with 0 meaning none. These fields are public so
     * subclasses can replace them after the super call.
     */
    public int mTitle = 0;
    public int mDrawable = 0;
    public BadgeType mBadgeStyle = BadgeType.NONE;
    /**
     * Subclasses that show a count overwrite this after construction, e.g. with the unread
     * conversation total.
     */
    public int mCount = 0;
    private Class<?> mItemClass = null;
    private String mAnalyticsLabel;
    private String mAnalyticsClickEvent;
    /**
     * Left null by the constructors. Subclasses assign these after calling super.
     */
    protected String mAnalyticsLabelWhenNotLoggedIn;
    protected String mAnalyticsCategory;

    public Class<?> getItemClass()
    {
        return mItemClass;
    }

    /**
     * Returns whether or not the item is enabled. Subclasses may override this
     * with extra checks before the item is shown.
     */
    public boolean isEnabled() {
        // Enabled by default. Subclasses override this to depend on configuration.
        return true;
    }

    /**
     * Constructor.
     * @param itemClass        - Class that should be opened on the given item's click
     * @param titleId          - ID of the title to be rendered for the given menu item
     * @param drawableId       - ID of the drawable to be rendered for the given menu item
     * @param badgeType        - Type of the badge to be rendered for the given menu item
     * @param count            - Initial number of items to be rendered on the particular badge.
     */
    public DrawerMenuItem(Class<?> itemClass, int titleId, int drawableId, BadgeType badgeType, int count) {
        // Both analytics values stay null with this constructor.
        this(itemClass, titleId, drawableId, badgeType, count, null, null);
    }

    /**
     * Constructor.
     * @param itemClass                 - Class that should be opened on the given item's click
     * @param titleId                   - ID of the title to be rendered for the given menu item
     * @param drawableId                - ID of the drawable to be rendered for the given menu item
     * @param badgeType                 - Type of the badge to be rendered for the given menu item
     * @param count                     - Initial number of items to be rendered on the particular badge.
     * @param analyticsLabel            - The analytics label to be used when the user clicks on the menu item (i.e. opens the page/screen).
     * @param analyticsClickEvent       - The analytics click event to be used when the user clicks on the menu item (i.e. opens the page/screen).
     */
    public DrawerMenuItem(Class<?> itemClass, int titleId, int drawableId, BadgeType badgeType, int count, String analyticsLabel, String analyticsClickEvent) {
        this.mItemClass = itemClass;
        this.mTitle = titleId;
        this.mDrawable = drawableId;
        this.mBadgeStyle = badgeType;
        this.mCount = count;
        this.mAnalyticsLabel = analyticsLabel;
        this.mAnalyticsClickEvent = analyticsClickEvent;
    }

    /**
     * Gets the analytics label to be used when the user clicks on the menu item (i.e. opens the page/screen)
     * @return - An analytics label
     */
    public String getAnalyticsLabel() {
        return mAnalyticsLabel;
    }

    /**
     * Gets the analytics label to be used when the user clicks on the menu item, and is not logged in (i.e. opens the page/screen)
     * @return - An analytics label, will only be used when the user is not logged in
     */
    public String getAnalyticsLabelWhenNotLoggedIn (){return mAnalyticsLabelWhenNotLoggedIn;};

    /**
     * Gets the analytics category to be used when the user clicks on the menu item
     * @return - An analytics category
     */
    public String getAnalyticsCategory (){return mAnalyticsCategory;};

    /**
     * Gets the analytics click event to be used when the user clicks on the menu item (i.e. opens the page/screen)
     * @return - An analytics click event
     */
    public String getAnalyticsClickEvent() {
        return mAnalyticsClickEvent;
    }

    /**
     * Gets the analytics click event to be used when the user clicks on the menu item, and is not logged in (i.e. opens the page/screen)
     * @return - An analytics click event, will only be used when the user is not logged in
     */
    public String getAnalyticsClickEventWhenNotLoggedIn(){
        // A fixed value for every item, unlike the logged-in click event, which comes from the
        // constructor.
        return "LoginRegChoice";
    }
}
