package com.ebay.app.home.views.presenters;

import com.ebay.app.abTesting.AbTestLabels;
import com.ebay.app.home.events.EmptyFeedEvent;

/**
 * Switches the home screen between its feed and the "no ads" state: an empty feed collapses the
 * list, hides the post FAB and says why (no internet or load failure); reset brings the feed back.
 */
public class HomeFeedPresenter {

    public interface HomePresenterListener {
        void showNoInternetView();

        void showLoadFailedView();

        void hideNoAdsView();

        void collapseFeedList();

        void expandFeedList();

        void showPostAdFab();

        void hidePostAdFab();
    }

    private final HomePresenterListener listener;

    public HomeFeedPresenter(HomePresenterListener listener) {
        this.listener = listener;
    }

    public void showEmptyState(EmptyFeedEvent.ErrorType errorType) {
        if (errorType == EmptyFeedEvent.ErrorType.NO_INTERNET) {
            listener.showNoInternetView();
        } else {
            listener.showLoadFailedView();
        }
        listener.collapseFeedList();
        listener.hidePostAdFab();
    }

    public void reset() {
        listener.hideNoAdsView();
        listener.expandFeedList();
        if (new AbTestLabels().isPostFabEnabled()) {
            listener.showPostAdFab();
        }
    }
}
