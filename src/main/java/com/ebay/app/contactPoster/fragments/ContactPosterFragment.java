/*
 * Runs the e-mail reply form for one ad, with all its state held in fields. onCreateView reads the
 * ad, wires the views, starts loading the reply template and posts the ad as a sticky event; the
 * sticky event is removed again in onDestroyView. send() checks the form, then either queues an
 * attachment upload or sends the reply itself, with the loaded template, when one arrived in time,
 * filled from the form. A reply in flight is held in sending, which blocks a second send until
 * onSent clears it or a back press cancels it. Quick replies arrive over the EventBus only between
 * onStart and onStop.
 */
package com.ebay.app.contactPoster.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.ebay.app.contactPoster.models.RawReplyTemplate;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;
import com.ebay.app.contactPoster.services.AttachmentUploadWorker;
import com.ebay.app.contactPoster.views.ContactPosterQuickRepliesView;
import com.ebay.app.contactPoster.widgets.FeedbackLoopView;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The e-mail form to the poster of the ad in args "ad": name, e-mail, phone, message and "send me
 * a copy"; the reply goes to CAPI replies/reply-to-ad, as the ad's reply template (CAPI
 * replies/reply-to-ad/metadata) takes it. Where the template takes an attachment, a file may be
 * attached: the reply then goes through AttachmentUploadWorker (upload, then reply). Once sent,
 * the form gives way to the feedback question.
 */
public class ContactPosterFragment extends BaseFragment {
    /**
     * Request code matching the file picker's result in onActivityResult.
     */
    private static final int REQUEST_ATTACHMENT = 1;
    private final CapiReplyTemplateMapper templateMapper = new CapiReplyTemplateMapper();
    private Ad ad;
    /**
     * Null until the template request succeeds; a send before then goes with no template.
     */
    private ReplyTemplate template;
    private Uri attachment;
    private TextView attachmentView;
    private EditText nameView;
    private EditText emailView;
    private EditText phoneView;
    private EditText messageView;
    private CheckBox copyMeView;
    private View sendButton;
    /**
     * The reply call in flight, or null; only the direct e-mail path sets it.
     */
    private Call<?> sending;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_poster_fragment, container, false);
        // Without an "ad" argument, no template, title or quick replies load and send() does
        // nothing.
        ad = getArguments() != null ? getArguments().getParcelable("ad") : null;
        nameView = view.findViewById(R.id.contact_poster_name);
        emailView = view.findViewById(R.id.contact_poster_email);
        phoneView = view.findViewById(R.id.contact_poster_phone);
        messageView = view.findViewById(R.id.contact_poster_message);
        copyMeView = view.findViewById(R.id.contact_poster_copy_me);
        sendButton = view.findViewById(R.id.contact_poster_send);
        attachmentView = view.findViewById(R.id.contact_poster_attachment);
        // Any openable file type can be picked; the field stays hidden until the template allows
        // an attachment.
        attachmentView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_ATTACHMENT));
        if (ad != null) {
            loadTemplate();
            ((TextView) view.findViewById(R.id.contact_poster_ad_title)).setText(ad.getTitle());
            // Sticky, so subscribers that register later still get the ad.
            EventBus.getDefault().postSticky(new AdLoadedEvent(ad));
            // the served quick replies are those of the ad (CAPI reply-to-ad-conversation metadata)
            ((ContactPosterQuickRepliesView) view.findViewById(R.id.contact_poster_quick_replies)).setupQuickReplyMessages(ad.getId());
        }
        // Filled only on a fresh start, so text the user typed is not overwritten after a restore.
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

    /** The ad's reply template; the attachment field shows where it takes an attachment. */
    private void loadTemplate() {
        ApiService.getInstance().getCapiService().getRawReplyTemplate(ad.getReplyTemplateName(), ad.getChannelId())
                .enqueue(new Callback<RawReplyTemplate>() {
                    @Override
                    public void onResponse(Call<RawReplyTemplate> call, Response<RawReplyTemplate> response) {
                        // isAdded guards against touching views after the fragment has gone.
                        if (response.isSuccessful() && response.body() != null && isAdded()) {
                            template = templateMapper.mapFromRaw(response.body());
                            MetaDataOption attachmentField = template.getAttachmentId();
                            // The field counts only when present and not marked unsupported for
                            // writing.
                            boolean takesAttachment = attachmentField != null && !"unsupported".equals(attachmentField.write);
                            attachmentView.setVisibility(takesAttachment ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<RawReplyTemplate> call, Throwable t) {
                        // no template: the form's own fields are sent
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves any earlier attachment in place.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            attachment = data.getData();
            attachmentView.setText(attachment.getLastPathSegment());
        }
    }

    /** A picked quick reply becomes the message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickReplySelectedEvent event) {
        messageView.setText(event.getReply());
    }

    private void send(View view) {
        // Returns while a reply is in flight, which stops double taps sending it twice.
        if (ad == null || sending != null || !isValid()) {
            return;
        }
        boolean copyMe = copyMeView.isChecked();
        if (attachment != null) {
            // The worker takes the raw form values and the file, and does the upload and reply in
            // the background.
            AttachmentUploadWorker.enqueueWork(requireContext(), new ReplyToAdData.ReplyToAdDataBuilder().ad(ad)
                    .name(text(nameView)).email(text(emailView)).phone(text(phoneView)).message(text(messageView))
                    .sendCopy(copyMe).channelId(ad.getChannelId()).build(), attachment);
            // The form gives way at once, with no success toast or tracking from this fragment.
            showFeedback(view); // the worker tells how the upload and reply went
            return;
        }
        ContactPosterReplyBuilder reply = new ContactPosterReplyBuilder(ad.getId())
                .setName(text(nameView))
                .setEmailAddress(text(emailView))
                .setPhone(text(phoneView))
                .setMessageBody(text(messageView))
                .setSendCopy(copyMe)
                .setTemplate(applyTemplate());
        // Kept disabled until onSent; only a failure turns it back on.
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
                // A call cancelled by handleBackPress is not reported, so no failure toast shows
                // after leaving.
                if (!call.isCanceled()) {
                    onSent(view, false);
                }
            }
        });
    }

    private void onSent(View view, boolean success) {
        // Cleared first, even when detached, so a new send is not blocked.
        sending = null;
        if (!isAdded()) {
            return;
        }
        ToastUtils.showToast(success ? R.string.ReplySent : R.string.ReplyNotSent, Toast.LENGTH_LONG);
        // After a failure the form stays, with its text, for another try.
        if (!success) {
            sendButton.setEnabled(true);
            return;
        }
        new AnalyticsTracker().withAd(ad).setCategory("R2SEmail").sendEvent("R2SEmailSuccess");
        showFeedback(view);
    }

    /** The form's values in the fields the template takes (none without a template or attachment). */
    private ReplyTemplate applyTemplate() {
        if (template == null) {
            return null;
        }
        // Filled into a copy with the attachment field removed, so the loaded template stays
        // unchanged for later sends.
        ReplyTemplate reply = templateMapper.copyTemplateAndRemoveAttachmentTag(template);
        fill(reply.getAdId(), ad.getId());
        fill(reply.getUsername(), text(nameView));
        fill(reply.getReplyFromEmail(), text(emailView));
        fill(reply.getPhone(), text(phoneView));
        fill(reply.getReplyMessage(), text(messageView));
        return reply;
    }

    private static void fill(MetaDataOption field, String value) {
        if (field != null) {
            // Blank values are sent as null; fields the template lacks are skipped.
            field.stringValue = TextUtils.isEmpty(value) ? null : value;
        }
    }

    private void showFeedback(View view) {
        view.findViewById(R.id.contact_poster_form).setVisibility(View.GONE);
        FeedbackLoopView feedback = view.findViewById(R.id.contact_poster_feedback);
        feedback.setTrackingParams("R2SEmail", "R2SEmail", "FeedbackLoop", ad.getId(), null);
        feedback.setVisibility(View.VISIBLE);
    }

    /** Message and a well-formed e-mail are needed; each missing field says so. */
    private boolean isValid() {
        boolean valid = true;
        // Both checks always run, so both fields can show their error at the same time.
        if (TextUtils.isEmpty(text(messageView))) {
            messageView.setError(getString(R.string.contact_poster_message_required));
            valid = false;
        }
        // The trimmed text is checked, so spaces around the address do not fail it.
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
        // Dropping the reference lets a new send start; the cancelled call's failure is ignored in
        // enqueue.
        if (sending != null) {
            sending.cancel();
            sending = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Removed here, while the sticky event was posted in onCreateView.
        EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
        super.onDestroyView();
    }
}
