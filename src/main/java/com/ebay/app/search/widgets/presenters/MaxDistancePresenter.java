package com.ebay.app.search.widgets.presenters;

/** The distance slider: a released thumb is the chosen distance; a set distance moves the thumb. */
public class MaxDistancePresenter {

    public interface MaxDistanceView {
        void onMaxDistanceChanged(int progress);

        void setProgress(int progress);
    }

    private final MaxDistanceView view;

    public MaxDistancePresenter(MaxDistanceView view) {
        this.view = view;
    }

    public void onProgressSelected(int progress) {
        view.onMaxDistanceChanged(progress);
    }

    public void setDistance(double distance) {
        view.setProgress((int) distance);
    }
}
