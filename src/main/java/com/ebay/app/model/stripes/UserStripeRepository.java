package com.ebay.app.model.stripes;

import static com.ebay.app.model.stripes.StripeData.StripeType.BUSINESS_SELECTED;
import static com.ebay.app.model.stripes.StripeData.StripeType.FEATURED;
import static com.ebay.app.model.stripes.StripeData.StripeType.NEARBY;
import static com.ebay.app.model.stripes.StripeData.StripeType.WATCHLIST;

import android.text.TextUtils;

import com.ebay.app.data.db.UserStripeDatabase;
import com.ebay.app.model.stripes.StripeData.StripeType;
import com.ebay.app.util.config.RemoteConfig;

import java.util.LinkedList;
import java.util.List;

//
//   Responsible for managing the UserStripe list ...
//
//   - Creating default lists
//   - Saving a list
//   - Reading the list into a UserStripe List
//
//   Repositories will mutate the data that are passed to them by the caller.
//

public class UserStripeRepository {

    private final UserStripeDatabase mDBWorker;
    /**
     * Cap applied when activeOnly is set. getAdjustedUserStripeList also uses it to keep section
     * stripes inside that cap.
     */
    public static final int ACTIVE_STRIPE_MAX = 10;

    /**
    *    Constructor
    */
    public UserStripeRepository() {
        mDBWorker = new UserStripeDatabase();
    }

    /**
    * GetUserStripes
    *
    * Returns the list of Stripes specific to a user, in user specified order.
    * Will return all Stripes if active only is disabled
    *
    * @param username String – If username is null then will return the default list
    * @param activeOnly Boolean – If activeOnly, the list is limited to ACTIVE_STRIPE_MAX Stripes
    */
    public List getUserStripeList(final String username, final boolean activeOnly) {
        // For a null username this is a new empty list, so the defaults are rebuilt on every call
        // and never saved.
        List userStripeList = deserialiseObject(username);

        boolean userStripeListUpdated = setDefaultUserStripes(userStripeList);
        // Persists only when defaults changed the list and there is a user to key it by.
        if (userStripeListUpdated && username != null) {
            saveUserStripeList(userStripeList, username);
        }

        // Put the Stripes into user/section order
        final List adjustedUserStripeList = getAdjustedUserStripeList(userStripeList);

        // Now remove any Stripes down to the defined limit, if specified ...
        if (activeOnly) {
            // Removes from the tail so indices still to be visited don't shift. With 13 entries,
            // indices 12, 11 and 10 go, leaving 10.
            for (int i = adjustedUserStripeList.size() - 1; i >= ACTIVE_STRIPE_MAX; i--) {
                adjustedUserStripeList.remove(i);
            }
        }
        return adjustedUserStripeList;
    }

    /**
    *   Takes care of setting up the initial Stripe From List and Stripe Order...
     *
     *  If a Stripe is not supported, ensure that it is removed
     *
    *   If new tabs are supported, make sure they are added (at the end of the list)
    * Returns true if changes were made to the existing list
    */
    private boolean setDefaultUserStripes(final List userStripeList) {

        // Ensure that the correct empty default Stripes are already set up.
        final boolean nearbySupported = supportsNearby();
        final boolean listHasNearby = listHasStripeType(userStripeList, NEARBY);

        final boolean watchlistSupported = supportsWatchlist();
        final boolean listHasWatchlist = listHasStripeType(userStripeList, WATCHLIST);

        final boolean businessSelectedSupported = supportsBusinessSelected();
        final boolean listHasBusinessSelected = listHasStripeType(userStripeList, BUSINESS_SELECTED);

        final boolean featuredSupported = supportsFeatured();
        final boolean listHasFeatured = listHasStripeType(userStripeList, FEATURED);

        boolean userStripeListUpdated = false;

        // If the list contains Stripes that are no longer supported, remove them
        if (!nearbySupported && listHasNearby) {
            removeStripeTypeFromList(userStripeList, NEARBY);
            userStripeListUpdated = true;
        }
        if (!watchlistSupported && listHasWatchlist) {
            removeStripeTypeFromList(userStripeList, WATCHLIST);
            userStripeListUpdated = true;
        }
        if (!businessSelectedSupported && listHasBusinessSelected) {
            removeStripeTypeFromList(userStripeList, BUSINESS_SELECTED);
            userStripeListUpdated = true;
        }
        if (!featuredSupported && listHasFeatured) {
            removeStripeTypeFromList(userStripeList, FEATURED);
            userStripeListUpdated = true;
        }

        // Now, if certain Stripe Types are supported but not present in the list, add them (appended)
        if (nearbySupported && !listHasNearby) {
            userStripeList.add(new UserStripe(NEARBY));
            userStripeListUpdated = true;
        }
        if (watchlistSupported && !listHasWatchlist) {
            userStripeList.add(new UserStripe(WATCHLIST));
            userStripeListUpdated = true;
        }
        if (businessSelectedSupported && !listHasBusinessSelected) {
            userStripeList.add(new UserStripe(BUSINESS_SELECTED));
            userStripeListUpdated = true;
        }
        if (featuredSupported && !listHasFeatured) {
            userStripeList.add(new UserStripe(FEATURED));
            userStripeListUpdated = true;
        }

        return userStripeListUpdated;

    }

   /**
    *  Save a list of Stripes in order to user-preferred order
    *
    * @param userStripeList List – Actually a List of UserStripe objects
    * @param stripeType StripeType – The type of Stripe to save
    */
    public void saveUserStripeListForStripeType(final String username, final List userStripeList, final StripeType stripeType) {
        mDBWorker.saveUserStripeListForStripeType(username, userStripeList, stripeType);
    }

   /**
    *   Save a list of Stripes
    *
    * @param userStripeList List – Actually a List of UserStripe objects
    */
    private void saveUserStripeList(final List userStripeList, final String username) {
        mDBWorker.saveUserStripeList(username, userStripeList);
    }

   /**
    *  Load the stored list of Stripes for the user, or an empty list if there is no user
    *
    * @param username String – Username to identify the user
    */
    private List deserialiseObject(final String username) {
        // If there is no user logged in, no list can be stored using username keys.
        if (username == null) {
            return new LinkedList();
        }
        return mDBWorker.loadUserStripeList(username);
   }

   /**
    *   Take the current Stripe List, and return it with the Stripes appearing in correct user/section order
    *
    * @param userStripeList List – Current User Stripe List
    */
    private List getAdjustedUserStripeList(final List userStripeList) {

        // Example: with nearby, watchlist and featured present plus 12 other stripes, the limit is
        // 10 - 1 - 1 - 1 = 7. The result is nearby, others 1 to 7, watchlist, featured, then
        // others 8 to 12. The first 10 still contain every section stripe after activeOnly
        // truncation.
        final List adjustedUserStripeList = new LinkedList();

        // Gather together the section specific Stripes, if present in the list ...
        final UserStripe nearbyUserStripe = extractUserStripeFromList(userStripeList, NEARBY);
        final UserStripe watchlistUserStripe = extractUserStripeFromList(userStripeList, WATCHLIST);
        final UserStripe businessSelectedUserStripe = extractUserStripeFromList(userStripeList, BUSINESS_SELECTED);
        final UserStripe featuredUserStripe = extractUserStripeFromList(userStripeList, FEATURED);

        if (nearbyUserStripe != null) {
            adjustedUserStripeList.add(nearbyUserStripe);
        }
        
        // Reserve a space for each section specific Stripe that is present
        int positionNothingInserted = nearbyUserStripe != null ? ACTIVE_STRIPE_MAX - 1 : ACTIVE_STRIPE_MAX;
        if (watchlistUserStripe != null) {
            positionNothingInserted--;
        }
        if (businessSelectedUserStripe != null) {
            positionNothingInserted--;
        }
        if (featuredUserStripe != null) {
            positionNothingInserted--;
        }

        for (int i = 0; i < positionNothingInserted && i < userStripeList.size(); i++) {
            adjustedUserStripeList.add(userStripeList.get(i));
        }

        // Insert the section specific Stripes (if present) at those specific positions
        if (watchlistUserStripe != null) {
            adjustedUserStripeList.add(watchlistUserStripe);
        }
        if (businessSelectedUserStripe != null) {
            adjustedUserStripeList.add(businessSelectedUserStripe);
        }
        if (featuredUserStripe != null) {
            adjustedUserStripeList.add(featuredUserStripe);
        }

        // Insert the remainder of the Stripes at the end of the list
        for (int i = positionNothingInserted; i < userStripeList.size(); i++) {
            adjustedUserStripeList.add(userStripeList.get(i));
        }

        // Number the Stripes in their new order
        for (int i = 0; i < adjustedUserStripeList.size(); i++) {
            ((UserStripe) adjustedUserStripeList.get(i)).setUserOrder(i);
        }

        return adjustedUserStripeList;
    }

   /**
    *   Return the position of the first UserStripe of the given StripeType, or -1 if there is none
    *
    * @param userStripeList List of UserStripe Objects
    * @param stripeType StripeType of required Stripe/UserStripe Object
    */
    private int getPositionOfStripeTypeInUserStripeList(final List userStripeList, final StripeType stripeType) {
        for (int i = 0; i < userStripeList.size(); i++) {
            if (stripeType.equals(((UserStripe) (userStripeList.get(i))).getStripeType())) {
                return i;
            }
        }
        return -1;
    }
    /**
    *   Given a List of UserStripe Objects, return whether the given StripeType is present
    *
    * @param userStripeList List of UserStripe Objects
    * @param stripeType StripeType of required Stripe/UserStripe Object
    */
    private boolean listHasStripeType(final List userStripeList, final StripeType stripeType) {
        // True when at least one entry has the type. Position -1 means none.
        return getPositionOfStripeTypeInUserStripeList(userStripeList, stripeType) > -1;
    }
   /**
    *   Remove the last UserStripe in the List that is of the given StripeType
    *
    * @param userStripeList List of UserStripe Objects
    * @param stripeType StripeType of required Stripe/UserStripe Object
    */
    private void removeStripeTypeFromList(final List userStripeList, final StripeType stripeType) {
        for (int i = userStripeList.size() - 1; i >= 0; i--) {
            if (stripeType.equals(((UserStripe) (userStripeList.get(i))).getStripeType())) {
                userStripeList.remove(i);
                break;
            }
        }
    }

   /**
    *   Extract the UserStripe that matches the given StripeType
    *
    * @param userStripeList List of UserStripe Objects
    * @param stripeType StripeType of required Stripe/UserStripe Object
    */
    private UserStripe extractUserStripeFromList(final List userStripeList, final StripeType stripeType) {
        final int position = getPositionOfStripeTypeInUserStripeList(userStripeList, stripeType);
        UserStripe userStripe = null;
        if (position > -1) {
            userStripe = (UserStripe) userStripeList.get(position);
            userStripeList.remove(position);
        }
        return userStripe;
    }

    private boolean supportsNearby() {
        // Supported only when both the remote URL and the title are non-empty. TextUtils.isEmpty
        // also treats null as empty.
        return !TextUtils.isEmpty(RemoteConfig.getInstance().getNearbyStripeUrl()) && !TextUtils.isEmpty(RemoteConfig.getInstance().getNearbyStripeTitle());
    }

    private boolean supportsWatchlist() {
        // The watchlist is always supported
        return true;
    }

    private boolean supportsBusinessSelected() {
        return !TextUtils.isEmpty(RemoteConfig.getInstance().getBusinessSelectedStripeUrl()) && !TextUtils.isEmpty(RemoteConfig.getInstance().getBusinessSelectedStripeTitle());
    }
    
    private boolean supportsFeatured() {
        return !TextUtils.isEmpty(RemoteConfig.getInstance().getFeaturedStripeUrl()) && !TextUtils.isEmpty(RemoteConfig.getInstance().getFeaturedStripeTitle());
    }

    /**
     * Does nothing for a null user. The new stripe goes to index 0 of the full, uncapped list and
     * is saved as is. Its user order is reassigned on the next getUserStripeList call, after the
     * section stripes have been pulled ahead of it.
     */
    public void addUserStripe(final String username, final UserStripe newUserStripe) {
        if (username == null) {
            return;
        }
        // This call may already have saved the list once if defaults were added.
        final List currentUserStripeList = getUserStripeList(username, false);
        currentUserStripeList.add(0, newUserStripe);
        mDBWorker.saveUserStripeList(username, currentUserStripeList);
    }
}
