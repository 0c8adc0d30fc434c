/*
 * Shows an ad's job highlights as a list of marked lines when the ad qualifies for the
 * bullet-point feature, and hides itself otherwise. It listens on the default EventBus only while
 * its window is visible. A sticky AdDetailsEvent hands it the ad, then showBulletPoints checks the
 * feature display config and the ad's tier, and the category helpers decide the featured-ad case.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdFeatureBulletPoints;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsAdFeatureBulletPoints extends AdFeatureBulletPoints {
    // region Initialisation
    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // endregion

    // region Events and Views
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The check is needed because EventBus throws if the same subscriber registers twice.
        // Since the subscription is sticky, registering here delivers the last posted
        // AdDetailsEvent at once, so the ad still arrives if it was posted before the view became
        // visible.
        if(visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        Ad currentAd = event.getAd();
        // A null ad leaves the view as it already was.
        if(currentAd != null) {
            showBulletPoints(currentAd);
        }
    }
    // endregion

    // region Helpers
    private void showBulletPoints(Ad ad) {
        List<String> displayConfig = AppConfig.getInstance().getFeatureDisplayConfig().get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        if(displayConfig != null) {
            // Two routes qualify: a premium ad when the config lists SUPER_PREMIUM_AD, or a
            // featured ad in the feature category when it lists PREMIUM_AD. The category lookup
            // runs only after the first two checks of that route pass.
            if((displayConfig.contains("SUPER_PREMIUM_AD") && ad.isPremium()) ||
               (displayConfig.contains("PREMIUM_AD") && ad.isFeatured() && isInFeatureCategory(ad))) {

                List<String> bulletPoints = ad.getJobHighlights();
                List<String> processedBulletPoints = new ArrayList<>();

                if (bulletPoints != null) {
                    for(String point : bulletPoints) {
                        // Empty highlights are dropped, so ["Full time", ""] yields a single line,
                        // "Full time" with the marker prefix.
                        if(!StringUtils.isEmpty(point)) {
                            processedBulletPoints.add(String.format(Locale.getDefault(), "\u2022 %s", point));
                        }
                    }
                }

                if(processedBulletPoints.size() > 0) {
                    setFeatureBulletPoints(processedBulletPoints);
                }
                else {
                    // if there are no bullet points to show, just hide the view
                    setVisibility(GONE);
                }
            }
            else {
                // if the ad does not qualify for bullet points, just hide the view
                setVisibility(GONE);
            }
        }
        else {
            // if the bullet points feature is not configured, just hide the view
            setVisibility(GONE);
        }
    }

    private boolean isInFeatureCategory(Ad ad) {
        return matchesFeatureCategory(CategoryManager.getInstance().getCategory(ad.getCategoryId()));
    }

    private boolean matchesFeatureCategory(Category category) {
        // Matches when the ad's category id equals the configured feature category id, or when
        // equalsOrHasParent reports a match for that id.
        return AppConfig.getInstance().getFeatureCategoryId().equals(category.getId()) || category.equalsOrHasParent(AppConfig.getInstance().getFeatureCategoryId());
    }
    // endregion
}
