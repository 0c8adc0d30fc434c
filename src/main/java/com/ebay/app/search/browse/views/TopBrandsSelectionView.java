/*
 * Shows a horizontally scrolling row of brand buttons for a category and requests a search when
 * one is tapped. It is the view side of a TopBrandsPresenter. setBrands hands the category,
 * parameter name and brand names to the presenter, which calls back to clear and add buttons and
 * reads the parameter name, category and button count. Each button carries its BrandModel as its
 * tag, so one shared click handler can pass the tapped brand to the presenter. Searches are posted
 * on the event bus as SearchRequestEvent.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.search.browse.events.SearchRequestEvent;
import com.ebay.app.search.browse.models.BrandModel;
import com.ebay.app.search.browse.presenters.TopBrandsPresenter;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TopBrandsSelectionView extends HorizontalScrollView implements View.OnClickListener, TopBrandsPresenter.TopBrandsView {
    private LinearLayout buttonContainer;
    private TopBrandsPresenter presenter;
    private String searchParameterName;
    private String categoryId;

    public TopBrandsSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_brands_selection_view, this, true);
        setHorizontalScrollBarEnabled(false);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container);
        presenter = new TopBrandsPresenter(this);
    }

    public void setBrands(String categoryId, String paramName, List<String> brandNames) {
        // Stored before loading, so the presenter can read the parameter name while it adds
        // buttons.
        this.searchParameterName = paramName;
        presenter.loadBrands(categoryId, paramName, brandNames);
        this.categoryId = categoryId;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void addBrandButton(final BrandModel brand) {
        final TextView btn = createBrandButton(brand);
        btn.setText(brand.getName());
        // Only buttons after the first get a left margin, giving gaps between buttons with none
        // before the first.
        if (buttonContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.top_brand_button_margin), 0, 0, 0);
            btn.setLayoutParams(params);
        }
        buttonContainer.addView(btn);

        // Waits for the first layout pass so the container width is known. The listener removes
        // itself, so the slide runs once per button.
        btn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                btn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The button starts shifted right by the container's full width, then slides back
                // to its place over 1000 ms with a decelerate factor of 3.
                btn.setTranslationX(buttonContainer.getWidth());
                btn.animate().translationX(0).setInterpolator(new DecelerateInterpolator(3)).setDuration(1000).start();
            }
        });
    }

    @Override
    public void onSearchRequested(SearchParameters searchParameters) {
        EventBus.getDefault().post(new SearchRequestEvent(searchParameters));
    }

    @Override
    public String getSearchParameterName() {
        return searchParameterName;
    }

    @Override
    public void clearBrands() {
        // Removes every button, and with them their brand tags, so getBrandViewCount becomes 0.
        buttonContainer.removeAllViews();
    }

    @Override
    public int getBrandViewCount() {
        return buttonContainer.getChildCount();
    }

    private TextView createBrandButton(BrandModel brand) {
        TextView btn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.top_brand_button, buttonContainer, false);
        btn.setTag(brand);
        btn.setOnClickListener(this);
        return btn;
    }

    @Override
    public void onClick(View view) {
        BrandModel brand = (BrandModel) view.getTag();
        // Only views tagged with a brand, which are the buttons made by createBrandButton, reach
        // the presenter.
        if (brand != null) {
            presenter.onBrandClicked(brand);
        }
    }
}
