/*
 * Lets the user pick a price range on a two-thumb seek bar and ask for results within it. It is
 * the view side of a PriceRangePresenter. Setup, slider moves and the results click are forwarded
 * to the presenter. The presenter calls back to set the limits, the selected values and the range
 * text, and to read the seek-bar values, the category and the stored limits. A search the
 * presenter builds is posted on the event bus as a SearchRequestEvent, which a subscriber such as
 * the category landing screen turns into a browse list launch.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.widgets.RangeSeekBar;
import com.ebay.app.search.browse.events.SearchRequestEvent;
import com.ebay.app.search.browse.presenters.PriceRangePresenter;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;

public class PriceRangeSelectionView extends LinearLayout implements RangeSeekBar.OnRangeChangedListener, PriceRangePresenter.PriceRangeView {
    TextView priceRangeText;
    RangeSeekBar priceRangeSeekBar;
    Button showResultsButton;

    private String categoryId;
    private PriceRangePresenter presenter;

    /**
     * Hold the limits given to setPriceRange, not the user's selection. getMinPrice and
     * getMaxPrice return these, while getMinValue and getMaxValue read the seek bar's current
     * bounds.
     */
    private int minPrice;
    private int maxPrice;

    public PriceRangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.price_range_selection_view, this, true);
        priceRangeText = (TextView) findViewById(R.id.price_range);
        showResultsButton = (Button) findViewById(R.id.show_results);
        priceRangeSeekBar = (RangeSeekBar) findViewById(R.id.price_range_seekbar);
        // Every thumb move reaches onRangeChanged, which forwards it to the presenter.
        priceRangeSeekBar.setRangeChangedListener(this);

        presenter = new PriceRangePresenter(this);

        showResultsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShowResultsClicked();
            }
        });
    }

    /**
     * Must be called before the presenter asks for the category or the stored limits; both are
     * stored before the presenter is initialised.
     */
    public void setPriceRange(String categoryId, int minLimit, int minSelected, int maxLimit, int maxSelected) {
        this.categoryId = categoryId;
        this.minPrice = minLimit;
        this.maxPrice = maxLimit;
        // The presenter receives both limits and the initial selection, and drives the seek bar
        // and text through the setters below.
        presenter.initRange(minLimit, minSelected, maxLimit, maxSelected);
    }

    @Override
    public void onRangeChanged(int minPrice, int maxPrice) {
        presenter.onRangeChanged(minPrice, maxPrice);
    }

    @Override
    public void setRangeLimits(int minLimit, int maxLimit) {
        priceRangeSeekBar.setMinValue(minLimit);
        priceRangeSeekBar.setMaxValue(maxLimit);
    }


    @Override
    public void setMinSelected(int minPrice) {
        priceRangeSeekBar.setMinSelectedValue(minPrice);
    }

    @Override
    public void setMaxSelected(int maxPrice) {
        priceRangeSeekBar.setMaxSelectedValue(maxPrice);
    }

    @Override
    public void setRangeText(String rangeText) {
        priceRangeText.setText(rangeText);
    }

    @Override
    public int getMaxValue() {
        return priceRangeSeekBar.getMaxValue();
    }

    @Override
    public int getMinValue() {
        return priceRangeSeekBar.getMinValue();
    }

    @Override
    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int getMinPrice() {
        return minPrice;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getMinSelectedValue() {
        return priceRangeSeekBar.getMinSelectedValue();
    }

    @Override
    public int getMaxSelectedValue() {
        return priceRangeSeekBar.getMaxSelectedValue();
    }

    @Override
    public void onSearchRequested(SearchParameters searchParameters) {
        // The search leaves this view only as an event; whoever subscribes to SearchRequestEvent
        // decides what to open.
        EventBus.getDefault().post(new SearchRequestEvent(searchParameters));
    }
}
