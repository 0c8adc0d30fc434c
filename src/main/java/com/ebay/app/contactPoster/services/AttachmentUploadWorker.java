/*
 * Turns a reply with an attachment into Intent extras, queues it on
 * AttachmentUploadAndEmailService, and in handleWork runs two blocking CAPI calls in order: the
 * file upload, then the reply e-mail carrying the attachment id that the upload returned. A toast
 * then reports the result on the main thread. The service's lifecycle calls share state with
 * handleWork: onServiceDestroyed sets stopped and cancels whatever call execute has stored in
 * running, and handleWork checks stopped before the e-mail step. An IOException or
 * RuntimeException anywhere counts as not sent.
 */
package com.ebay.app.contactPoster.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.utils.ImageUploader;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.contactPoster.models.CapiRawReplyToAdAttachmentMapper;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.RawReplyToAdAttachmentResponse;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The work of AttachmentUploadAndEmailService: uploads the reply's attachment (CAPI
 * `replies/reply-file?adId=`), then e-mails the reply to the poster with the attachment's id
 * (`replies/reply-to-ad`), and tells the user how it went.
 */
public class AttachmentUploadWorker {
    /**
     * JobIntentService expects one job id for every enqueue of the same service class, so this
     * constant is used for all replies.
     */
    private static final int JOB_ID = 4711;
    /**
     * The keys written by buildWork and read back by handleWork; both sides must use the same
     * constants.
     */
    private static final String AD_ID = "adId";
    private static final String ATTACHMENT = "attachmentUri";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";
    private static final String MESSAGE = "message";
    private static final String SEND_COPY = "sendCopy";
    private static final String CHANNEL = "channelId";

    private final Service service;
    /**
     * Both fields are volatile so that writes from the service's lifecycle calls are seen by the
     * thread running handleWork.
     */
    private volatile boolean stopped;
    /**
     * The call now in flight, or null between calls; only execute sets and clears it.
     */
    private volatile Call<?> running;

    public AttachmentUploadWorker(Service service) {
        this.service = service;
    }

    /** Queues the reply with the file to attach. */
    public static void enqueueWork(Context context, ReplyToAdData reply, Uri attachment) {
        JobIntentService.enqueueWork(context, AttachmentUploadAndEmailService.class, JOB_ID, buildWork(reply, attachment));
    }

    /**
     * The Uri travels as its string form and is parsed again in handleWork; a null reply or
     * attachment throws here, before anything is queued.
     */
    static Intent buildWork(ReplyToAdData reply, Uri attachment) {
        return new Intent()
                .putExtra(AD_ID, reply.getAd().getId())
                .putExtra(ATTACHMENT, attachment.toString())
                .putExtra(NAME, reply.getName())
                .putExtra(EMAIL, reply.getEmail())
                .putExtra(PHONE, reply.getPhone())
                .putExtra(MESSAGE, reply.getMessage())
                .putExtra(SEND_COPY, reply.shouldSendCopy())
                .putExtra(CHANNEL, reply.getChannelId());
    }

    /**
     * Clears a stop flag left by an earlier destroy, so work after a new creation is not cut
     * short.
     */
    public void onServiceCreated() {
        stopped = false;
    }

    /** A request still running is cancelled. */
    public void onServiceDestroyed() {
        // stopped is set before the cancel, so an upload that still returns is not followed by the
        // e-mail request.
        stopped = true;
        // running is read once into a local because execute may clear it concurrently between the
        // null check and the cancel.
        Call<?> call = running;
        if (call != null) {
            call.cancel();
        }
    }

    public void handleWork(Intent intent) {
        String adId = intent.getStringExtra(AD_ID);
        CapiService capi = ApiService.getInstance().getCapiService();
        // Only a successful e-mail response turns this true; every other path ends as not sent.
        boolean sent = false;
        try {
            Uri uri = Uri.parse(intent.getStringExtra(ATTACHMENT));
            String type = service.getContentResolver().getType(uri);
            // When the resolver knows no MIME type, the file is sent as image/jpeg.
            RequestBody file = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), ImageUploader.read(service, uri));
            Response<RawReplyToAdAttachmentResponse> upload = execute(capi.addReplyAttachment(adId, file));
            // A non-2xx upload, or a mapper that yields null, leaves no attachment id and skips
            // the e-mail.
            String attachmentId = upload.isSuccessful() ? new CapiRawReplyToAdAttachmentMapper().mapFromRaw(upload.body()) : null;
            if (attachmentId != null && !stopped) {
                boolean copy = intent.getBooleanExtra(SEND_COPY, false);
                ContactPosterReplyBuilder reply = new ContactPosterReplyBuilder(adId)
                        .setName(intent.getStringExtra(NAME))
                        .setEmailAddress(intent.getStringExtra(EMAIL))
                        .setPhone(intent.getStringExtra(PHONE))
                        .setMessageBody(intent.getStringExtra(MESSAGE))
                        .setSendCopy(copy)
                        .setAttachmentId(attachmentId);
                // The copy flag is passed as TRUE or as null, never FALSE.
                sent = execute(capi.sendReplyEmail(reply.buildReplyToEmail(), copy ? Boolean.TRUE : null,
                        intent.getStringExtra(CHANNEL))).isSuccessful();
            }
        } catch (IOException | RuntimeException e) {
            // This also catches a cancelled call and Uri.parse on a missing extra, which throws a
            // RuntimeException.
            sent = false;
        }
        // An effectively final copy is needed so the lambda can capture the result.
        final boolean success = sent;
        // The toast is posted to the main looper rather than shown from the thread running
        // handleWork.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(
                success ? R.string.ReplySent : R.string.ReplyNotSent, Toast.LENGTH_LONG));
    }

    /**
     * Storing the call lets onServiceDestroyed cancel it; the finally block clears it even when
     * execute throws.
     */
    private <T> Response<T> execute(Call<T> call) throws IOException {
        running = call;
        try {
            return call.execute();
        } finally {
            running = null;
        }
    }
}
