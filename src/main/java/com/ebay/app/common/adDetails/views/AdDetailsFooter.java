package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.FlagAdResultEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsFooterPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.flagAds.FlagAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View to display details about an ad (ad id, date posted, visit counter) as well as report an ad
 */
public class AdDetailsFooter extends LinearLayout {

    /**
     * Each of these views is looked up by id and may be null if the layout lacks that id, which is
     * why every setter checks for null first.
     */
    private TextView datePostedValue;
    private TextView adIdValue;
    private TextView adIdSeparatorLabel;
    private TextView visitCounterValue;
    private FrameLayout vatContainer;
    private TextView disclaimerText;

    protected AdDetailsFooterPresenter presenter;

    private Button reportAdButton;

    public AdDetailsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_footer, this, true);

        // Setup references
        datePostedValue = (TextView) findViewById(R.id.datePostedValue);
        adIdValue = (TextView) findViewById(R.id.adIdValue);
        adIdSeparatorLabel = (TextView) findViewById(R.id.adIdSeparatorLabel);
        visitCounterValue = (TextView) findViewById(R.id.adVisitCounterValue);
        disclaimerText = (TextView) findViewById(R.id.disclaimer_text);

        reportAdButton = (Button) findViewById(R.id.report_ad);

        // Starts hidden; nothing in this class makes the footer itself visible again.
        setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Handle AdDetailsEvent
     *
     * @param event the posted event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        getPresenter().bindAd(event.getAd());
    }

    public AdDetailsFooterPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsFooterPresenter(this);
        }
        return presenter;
    }

    /* Ad Id attribute section */

    /**
     * Set ad id value
     *
     * @param ad the ad to display ad id value
     */
    public void setAdId(Ad ad) {
        if (adIdValue != null) {
            // The label and the id are joined with nothing between them, so any spacing has to
            // come from the string resource.
            adIdValue.setText(String.format("%s%s", getResources().getString(R.string.AdID), ad.getId()));
            adIdValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the label between ad id and date posted
     */
    public void showAdIdSeparator() {
        if (adIdSeparatorLabel != null) {
            adIdSeparatorLabel.setText(R.string.AdIDSeparator);
            adIdSeparatorLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the label between ad id and date posted
     */
    public void hideAdIdSeparator() {
        if (adIdSeparatorLabel != null) {
            adIdSeparatorLabel.setVisibility(View.GONE);
        }
    }

    /* visitCounterText attribute section */

    /**
     * Format the visitCounterText to TextView
     *
     * @param id the ResId of 'plurals' in strings.xml
     * @param quantity the quantity will be selected by android system according to user's device language
     * @param formatArgs the args to format the text
     */
    public void setVisitCounterText(int id, int quantity, Object...formatArgs) {
        if (visitCounterValue != null) {
            // The plural form is chosen from quantity; the number only appears in the text if it
            // is also passed in formatArgs. For example, in English quantity 1 picks the "one"
            // form and 3 picks "other".
            visitCounterValue.setText(getResources().getQuantityString(id, quantity, formatArgs));
            visitCounterValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the visit counter text
     */
    public void hideVisitCounter() {
        if (visitCounterValue != null) {
            visitCounterValue.setVisibility(View.GONE);
        }
    }

    /* datePosted attribute section */

    /**
     * Sets the time stamp (the date the ad was posted)
     */
    public void setTimeStamp(String timeStamp){
        if (datePostedValue != null) {
            datePostedValue.setText(timeStamp);
        }
    }

    /**
     * Sets the time stamp (the date the ad was posted)
     */
    public void setTimeStamp(int stringResId){
        if (datePostedValue != null) {
            datePostedValue.setText(stringResId);
        }
    }

    /**
     * Sets the time stamp (the date the ad was posted)
     */
    public void setTimeStampFromArray(int arrayResId, int indexInArray){
        if (datePostedValue != null) {
            // indexInArray must lie within the array; an out-of-range index throws
            // ArrayIndexOutOfBoundsException.
            datePostedValue.setText(getResources().getStringArray(arrayResId)[indexInArray]);
        }
    }

    /**
     * Hides the time stamp (the date the ad was posted)
     */
    public void hideTimeStamp(){
        if (datePostedValue != null) {
            datePostedValue.setVisibility(View.GONE);
        }
    }

    public void setVATLabel(String vatLabel) {
        // The VAT row is inflated and appended once, after the footer content. Later calls do
        // nothing, so the first label stays.
        if (vatContainer == null ) {
            // With a null root, the layout params on the inflated root are not used, and addView
            // applies this layout's defaults.
            vatContainer = (FrameLayout) inflate(getContext(), R.layout.ad_details_vat, null);
            addView(vatContainer);

            TextView adVATView = (TextView) vatContainer.findViewById(R.id.adDetailsVAT);
            adVATView.setText(vatLabel);
        }
    }

    public void setupReportButton(final Ad ad) {

        if (reportAdButton == null) {
            return;
        }

        reportAdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled on the first tap so the same click cannot start a second request;
                // nothing in this class enables it again.
                reportAdButton.setEnabled(false);

                // Written to the shared AppConfig singleton before the request thread starts. A
                // later report overwrites the value.
                AppConfig.getInstance().getReportAdConfig().setCategoryId(ad.getCategoryId());

                // Report this ad
                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        boolean success = new FlagAdRequest().flagAd(ad.getId());
                        EventBus.getDefault().post(new FlagAdResultEvent(success, ad));
                    }

                });
                thread.start();
            }
        });

        reportAdButton.setVisibility(View.VISIBLE);
    }

    public void hideReportButton() {
        if (reportAdButton != null) {
            // Removes the listener so a hidden button keeps no reference to the ad.
            reportAdButton.setOnClickListener(null);
            reportAdButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the disclaimer text at the bottom of the ad details
     */
    public void setDisclaimerText(String text){
        if (disclaimerText != null) {
            disclaimerText.setText(text);
            disclaimerText.setVisibility(View.VISIBLE);
        }
    }
}
