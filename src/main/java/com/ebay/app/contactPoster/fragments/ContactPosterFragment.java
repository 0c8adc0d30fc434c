package com.ebay.app.contactPoster.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.contactPoster.events.AdLoadedEvent;
import com.ebay.app.contactPoster.events.QuickReplySelectedEvent;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.views.ContactPosterQuickRepliesView;
import com.ebay.app.contactPoster.widgets.FeedbackLoopView;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The e-mail form to the poster of the ad in args "ad": name, e-mail, phone, message and "send me
 * a copy"; the reply goes to CAPI replies/reply-to-ad. Once sent, the form gives way to the
 * feedback question.
 */
public class ContactPosterFragment extends BaseFragment {
    private Ad ad;
    private EditText nameView;
    private EditText emailView;
    private EditText phoneView;
    private EditText messageView;
    private CheckBox copyMeView;
    private View sendButton;
    private Call<?> sending;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_poster_fragment, container, false);
        ad = getArguments() != null ? getArguments().getParcelable("ad") : null;
        nameView = view.findViewById(R.id.contact_poster_name);
        emailView = view.findViewById(R.id.contact_poster_email);
        phoneView = view.findViewById(R.id.contact_poster_phone);
        messageView = view.findViewById(R.id.contact_poster_message);
        copyMeView = view.findViewById(R.id.contact_poster_copy_me);
        sendButton = view.findViewById(R.id.contact_poster_send);
        if (ad != null) {
            ((TextView) view.findViewById(R.id.contact_poster_ad_title)).setText(ad.getTitle());
            EventBus.getDefault().postSticky(new AdLoadedEvent(ad));
            // the served quick replies are those of the ad (CAPI reply-to-ad-conversation metadata)
            ((ContactPosterQuickRepliesView) view.findViewById(R.id.contact_poster_quick_replies)).setupQuickReplyMessages(ad.getId());
        }
        if (savedInstanceState == null && UserAccountManager.getInstance().isLoggedIn()) {
            emailView.setText(UserAccountManager.getInstance().getEmail());
        }
        sendButton.setOnClickListener(v -> send(view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A picked quick reply becomes the message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickReplySelectedEvent event) {
        messageView.setText(event.getReply());
    }

    private void send(View view) {
        if (ad == null || sending != null || !isValid()) {
            return;
        }
        boolean copyMe = copyMeView.isChecked();
        ContactPosterReplyBuilder reply = new ContactPosterReplyBuilder(ad.getId())
                .setName(text(nameView))
                .setEmailAddress(text(emailView))
                .setPhone(text(phoneView))
                .setMessageBody(text(messageView))
                .setSendCopy(copyMe);
        sendButton.setEnabled(false);
        Call<?> call = ApiService.getInstance().getCapiService()
                .sendReplyEmail(reply.buildReplyToEmail(), copyMe ? Boolean.TRUE : null, ad.getChannelId());
        sending = call;
        enqueue(call, view);
    }

    private <T> void enqueue(Call<T> call, View view) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                onSent(view, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!call.isCanceled()) {
                    onSent(view, false);
                }
            }
        });
    }

    private void onSent(View view, boolean success) {
        sending = null;
        if (!isAdded()) {
            return;
        }
        ToastUtils.showToast(success ? R.string.ReplySent : R.string.ReplyNotSent, Toast.LENGTH_LONG);
        if (!success) {
            sendButton.setEnabled(true);
            return;
        }
        new AnalyticsTracker().withAd(ad).setCategory("R2SEmail").sendEvent("R2SEmailSuccess");
        view.findViewById(R.id.contact_poster_form).setVisibility(View.GONE);
        FeedbackLoopView feedback = view.findViewById(R.id.contact_poster_feedback);
        feedback.setTrackingParams("R2SEmail", "R2SEmail", "FeedbackLoop", ad.getId(), null);
        feedback.setVisibility(View.VISIBLE);
    }

    /** Message and a well-formed e-mail are needed; each missing field says so. */
    private boolean isValid() {
        boolean valid = true;
        if (TextUtils.isEmpty(text(messageView))) {
            messageView.setError(getString(R.string.contact_poster_message_required));
            valid = false;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(text(emailView)).matches()) {
            emailView.setError(getString(R.string.contact_poster_email_invalid));
            valid = false;
        }
        return valid;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** Back from the form: a reply still on its way is dropped. */
    public void handleBackPress() {
        if (sending != null) {
            sending.cancel();
            sending = null;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
        super.onDestroyView();
    }
}
