/*
 * Shows a modal that offers to repost an ad with or without a bump-up. The ad and bump-up feature
 * come from the launch arguments. Every exit path closes the modal with a fade. Reposting with the
 * bump-up places a repost order through AppConfig. Reposting without it runs AdRepostAction with a
 * "nudge_bump_up" flag and the bump-up feature, so that My Ads can prompt the user afterwards.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.AdRepostAction;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;

public class RepostWithBumpUpActivity extends BaseActivity {
    private Ad ad;
    private PurchasableFeature bumpUp;
    private View rootView;
    private RepostWithBumpUpView repostView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        ad = (Ad) bundle.getParcelable("ad");
        bumpUp = (PurchasableFeature) bundle.getParcelable("bump_up");

        setContentView(R.layout.repost_modal);

        rootView = findViewById(R.id.repost_bump_up_activity_view);

        // The view gets its close button, the bump-up to show and both choice listeners here, so
        // it can only be used after setContentView has run.
        repostView = ((RepostWithBumpUpView) findViewById(R.id.repost_with_bump_up));
        repostView.showCloseButton();
        repostView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        repostView.setBumpUp(bumpUp);
        repostView.setWithBumpUpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();

                submitRepost();
            }
        });

        repostView.setWithoutBumpUpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();

                // Repost the ad; My Ads then nudges the user to bump up
                Bundle bundle = new Bundle();
                bundle.putBoolean("nudge_bump_up", true);
                bundle.putParcelable("bump_up", bumpUp);

                new AdRepostAction(ad, bundle).execute();
            }
        });
    }

    /**
     * Builds an order for this ad at the MY_ADS selling point containing only the bump-up feature.
     * The repost flag marks it as a repost and not a plain purchase.
     */
    private void submitRepost() {
        PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(ad.getId(), bumpUp);
        order.setRepost(true);

        AppConfig.getInstance().setContext(this).placeOrder(order);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void closeActivity() {
        finish();
        // overridePendingTransition runs right after finish so that the fade replaces the default
        // exit animation.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity so that it fades like the close button does.
        closeActivity();
    }
}
