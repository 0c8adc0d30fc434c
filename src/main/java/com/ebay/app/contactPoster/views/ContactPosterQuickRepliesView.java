/*
 * Shows a vertical list of quick-reply buttons for contacting a poster. A caller starts the flow
 * with setupQuickReplyMessages(categoryId), which asks QuickReplyRepository for replies only while
 * showQuickReplies is true. The answer arrives as a sticky QuickRepliesLoadedEvent, or as a
 * QuickRepliesFailedEvent that falls back to the repository's local replies. Either event is
 * received only while the window is visible and the view is registered on EventBus. The replies
 * become a list of texts plus a text-to-id map, and one button is inflated per text. Tapping a
 * button hides the view and posts a QuickReplySelectedEvent with the text, its index and its id.
 */
package com.ebay.app.contactPoster.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.contactPoster.events.QuickReplySelectedEvent;
import com.ebay.app.quickReply.events.QuickRepliesFailedEvent;
import com.ebay.app.quickReply.events.QuickRepliesLoadedEvent;
import com.ebay.app.quickReply.models.QuickReply;
import com.ebay.app.quickReply.repositories.QuickReplyRepository;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPosterQuickRepliesView extends LinearLayout {

    private static String logTag = Logger.tagFor(ContactPosterQuickRepliesView.class);

    // Views.
    private LinearLayout buttonContainer;
    private View bottomDivider;

    // Data.
    private List<String> replies;
    /**
     * Keyed by reply text. When texts repeat, the last id wins. The map is replaced, not cleared,
     * on each load.
     */
    private Map<String, Integer> replyIds = new HashMap<>();
    /**
     * Gates both the remote request and visibility. When false, hasReplies is false even if
     * replies are loaded.
     */
    private boolean showQuickReplies = true;

    public ContactPosterQuickRepliesView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterQuickRepliesView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.contact_poster_email_quick_reply_view, this);

        buttonContainer = (LinearLayout) findViewById(R.id.pre_canned_input_container_buttons);
        bottomDivider = findViewById(R.id.pre_canned_bottom_divider);

        // Starts at once in the constructor: the container slides in from one screen width to the
        // right over 1000 ms while the view is still hidden.
        slideInButtons(context);

        hide();
        showBottomDivider();
        setVisibility(View.GONE);
    }

    private void slideInButtons(final Context context) {
        float offset = DeviceUtils.getScreenWidth(context);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(buttonContainer, TRANSLATION_X, offset, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * If replies are fetched remotely via API call, use this method to supply them remote as a list of strings.
     * Clients can use {@code setShowQuickReplies} to turn remote fetching on and off.
     *
     * @param categoryId category ID
     */
    public void setupQuickReplyMessages(final String categoryId) {
        // When false, no request is made and no event follows, so the view stays hidden.
        if (showQuickReplies) {
            QuickReplyRepository.getInstance().requestQuickReplies(categoryId);
        }
    }

    /**
     * Collects the texts and ids of the given quick replies and shows them.
     */
    private void setupQuickReplies(List<QuickReply> quickReplies) {
        // Click listeners read this field at click time, so a reload also updates the ids for
        // buttons made earlier.
        replyIds = new HashMap<>();
        List<String> quickRepliesTexts = new ArrayList<>();
        for (QuickReply quickReply : quickReplies) {
            quickRepliesTexts.add(quickReply.getText());
            replyIds.put(String.valueOf(quickReply.getText()), quickReply.getId());
        }
        setupQuickReplyMessages(quickRepliesTexts);
    }

    /**
     * Shows the given reply texts as buttons.
     */
    private void setupQuickReplyMessages(final List<String> replies) {
        this.replies = replies;
        populateReplyButtons();
        updateVisibility();
    }

    private void populateReplyButtons() {
        // Clearing before the empty check means a null or empty list removes any stale buttons.
        buttonContainer.removeAllViews();
        if (replies == null || replies.isEmpty()) {
            return;
        }

        buttonContainer.removeAllViews();
        Button replyButton;
        for (int i = 0; i < replies.size(); i++) {
            final String reply = replies.get(i);

            replyButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.quick_reply_button, buttonContainer, false);
            replyButton.setText(reply);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    // indexOf returns the first match. With replies ["Hi", "Is it available?",
                    // "Hi"], tapping the third button reports index 0 and the id of the last "Hi".
                    postQuickReplySelected(reply, replies.indexOf(reply), replyIds.get(reply));
                }
            });
            buttonContainer.addView(replyButton);
        }
    }

    public void showBottomDivider() {
        bottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the view only when hasReplies is true, so an empty result or a disabled flag keeps it
     * GONE.
     */
    public void updateVisibility() {
        if (hasReplies()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void postQuickReplySelected(String reply, int replyIndex, Integer replyId) {
        EventBus.getDefault().post(new QuickReplySelectedEvent(reply, replyIndex, replyId));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        // The same guarded registration as in the chat banner. Any sticky loaded or failed event
        // still pending is delivered as soon as the view registers.
        if (visibility == View.VISIBLE) {
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(QuickRepliesLoadedEvent event) {
        // The sticky event is removed before the replies are built, so each result is applied
        // once.
        EventBus.getDefault().removeStickyEvent(QuickRepliesLoadedEvent.class);
        setupQuickReplies(event.getQuickReplies());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(QuickRepliesFailedEvent event) {
        Logger.log(logTag, "Failed to request canned reply : " + event.getError());
        EventBus.getDefault().removeStickyEvent(QuickRepliesFailedEvent.class);
        // On failure, the repository's local replies are shown instead, through the same path as a
        // successful load.
        setupQuickReplies(QuickReplyRepository.getInstance().getLocalQuickReplies());
    }

    protected boolean hasReplies() {
        return replies != null && !replies.isEmpty() && showQuickReplies;
    }

    /**
     * Does not update visibility by itself. The new value takes effect on the next
     * setupQuickReplyMessages or updateVisibility call.
     */
    public void setShowQuickReplies(boolean showQuickReplies) {
        this.showQuickReplies = showQuickReplies;
    }
}
