package com.ebay.app.common.tutorial;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.tutorial.events.TutorialActionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Shows a tutorial page by page: title, text and an action button, which posts a
 * TutorialActionEvent for the page; "next" moves on to the following page while there is one.
 * Leaving with back is reported to analytics with the page it happened on.
 */
public class TutorialView extends FrameLayout {
    private final List<TutorialData.Page> pages;
    private final TextView titleView;
    private final TextView textView;
    private final Button actionButton;
    private final TextView nextView;
    private int screen;

    public TutorialView(Activity activity, TutorialData data) {
        super(activity);
        pages = data.getPages();
        LayoutInflater.from(activity).inflate(R.layout.tutorial_view, this, true);
        titleView = findViewById(R.id.tutorial_title);
        textView = findViewById(R.id.tutorial_text);
        actionButton = findViewById(R.id.tutorial_action);
        nextView = findViewById(R.id.tutorial_next);
        actionButton.setOnClickListener(v -> EventBus.getDefault().post(new TutorialActionEvent(screen)));
        nextView.setOnClickListener(v -> showScreen(screen + 1));
        showScreen(0);
    }

    private void showScreen(int index) {
        screen = Math.min(index, pages.size() - 1);
        TutorialData.Page page = pages.get(screen);
        titleView.setText(page.titleRes);
        textView.setText(page.textRes);
        actionButton.setText(page.actionRes);
        nextView.setVisibility(screen < pages.size() - 1 ? VISIBLE : GONE);
    }

    public void onBackPressed() {
        new AnalyticsTracker().setCategory("Tutorial").setLabel(String.valueOf(screen)).sendEvent("TutorialBack");
    }
}
