/*
 * Base class for home screen cards. Each subclass names its WidgetType, and that type alone
 * decides equality and hash, so two widgets of the same type count as the same entry in sets and
 * list lookups. The lifecycle hooks are empty defaults for subclasses to override. State starts at
 * LOADING, and changes are posted on the default EventBus: setState posts on every call, while
 * updateState posts only on a real change and carries the old state.
 */
package com.ebay.app.home.models;

import android.content.Context;

import com.ebay.app.home.events.WidgetStateChangedEvent;
import com.ebay.app.home.events.WidgetStateEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class LandingScreenWidget {

    public enum WidgetType {
        HOME_FEED_HEADER,
        SINGLE_AD_CARD,
        TRANSPARENT_CARD,
        FEED_ADS_LOADING_CARD,
        LOADING_CARD,
        FAVORITES_CARD,
        GUMTREE_GALLERY_CARD,
        SAVED_SEARCHES_CARD,
        MOST_RECENT_SEARCH_CARD,
        BROWSE_CARD,
        POST_CARD,
        HELP_DESK,
        POST_NUDGE_CARD,
        SIGN_IN_CARD,
        PROMOTION_CARD,
        CATEGORY_CARD,
        NEAR_LOCATION_CARD,
        UNREAD_MESSAGES_CARD,
        SPONSORED_AD_BELOW_FOLD,
        SPONSORED_AD_ABOVE_FOLD,
        SPONSORED_AD_HOME_FEED,
        SPONSORED_AD_AFSN_HOME_FEED,
        SPONSORED_AD_CATEGORY_LANDING_DFP,
        SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP,
        AD_PERFORMANCE_CARD,
        RECENT_SEARCH_CARD,
        FEED_GALLERY_CARD,
        CAR_TYPE,
        FIND_CARS
    }

    public enum State {
        LOADING,
        READY_TO_DISPLAY,
        ERROR,
        SKIP
    }

    private State state = State.LOADING;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LandingScreenWidget))
            return false;
        LandingScreenWidget widget = (LandingScreenWidget) obj;
        // getWidgetType must not return null, or both equals and hashCode throw.
        return this.getWidgetType().equals(widget.getWidgetType());
    }

    @Override
    public int hashCode() {
        return this.getWidgetType().hashCode();
    }

    public abstract WidgetType getWidgetType();

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onAttach(Context context) {
    }

    public void onDetach(Context context) {
    }

    public String getTrackingName() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Posts even when the state is unchanged, and subscribers read the new value back through
        // getState on the widget in the event.
        EventBus.getDefault().post(new WidgetStateEvent(this));
    }

    public void updateState(State state) {
        // A call with the current state posts nothing, so subscribers see each transition once.
        if (this.state != state) {
            State oldState = this.state;
            this.state = state;
            // The field is updated before posting, so subscribers get the new state from the
            // widget and the previous one from the event.
            EventBus.getDefault().post(new WidgetStateChangedEvent(this, oldState));
        }
    }
}
