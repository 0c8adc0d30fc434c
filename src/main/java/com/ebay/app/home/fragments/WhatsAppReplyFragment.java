/*
 * Builds the WhatsApp reply screen. onCreateView reads the ad, shows its title, prefills the
 * message and hooks up the send button and the host's back listener. send turns the poster's
 * number into a send link carrying the edited message and opens it in the WhatsApp package. If
 * nothing can open that link, a toast is shown and no analytics event is sent.
 */
package com.ebay.app.home.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.home.activities.WhatsAppReply;

/**
 * Reply to the ad (args "ad") through WhatsApp: the message, prefilled with the ad's title, goes
 * to the poster's number in the WhatsApp app.
 */
public class WhatsAppReplyFragment extends BaseFragment {
    private Ad ad;
    private EditText messageView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.whats_app_reply, container, false);
        ad = getArguments() != null ? getArguments().getParcelable("ad") : null;
        messageView = view.findViewById(R.id.whats_app_message);
        ((TextView) view.findViewById(R.id.whats_app_ad_title)).setText(ad != null ? ad.getTitle() : null);
        // After recreation savedInstanceState is non-null, so the prefill is skipped and the text
        // restored into the view stays. Without an ad there is nothing to prefill.
        if (savedInstanceState == null && ad != null) {
            messageView.setText(getString(R.string.whats_app_default_message, ad.getTitle()));
        }
        view.findViewById(R.id.whats_app_send).setOnClickListener(v -> send());
        // Only a WhatsAppReply host gets the cancel listener. The tracked ad may be null when the
        // arguments had none.
        if (getActivity() instanceof WhatsAppReply) {
            ((WhatsAppReply) getActivity()).setBackListener(
                    () -> new AnalyticsTracker().withAd(ad).setCategory("R2SWhatsApp").sendEvent("WhatsAppReplyCancel"));
        }
        return view;
    }

    private void send() {
        // Without an ad there is neither a number nor a title, so the tap does nothing.
        if (ad == null) {
            return;
        }
        // Keeps digits only, for example "+12 (34) 56-78" becomes "12345678". A missing number
        // gives an empty phone parameter.
        String phone = ad.getPhoneNumber() == null ? "" : ad.getPhoneNumber().replaceAll("[^0-9]", "");
        // appendQueryParameter encodes the message, so spaces and symbols in the text reach
        // WhatsApp intact.
        Uri uri = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("text", messageView.getText().toString())
                .build();
        Intent whatsApp = new Intent(Intent.ACTION_VIEW, uri).setPackage("com.whatsapp");
        // A null result means no activity in the WhatsApp package can take the link.
        if (whatsApp.resolveActivity(requireContext().getPackageManager()) == null) {
            ToastUtils.showToast(R.string.ContactUnavailable, Toast.LENGTH_LONG);
            return;
        }
        // The send event is recorded only once the intent is known to resolve, just before it is
        // started.
        new AnalyticsTracker().withAd(ad).setCategory("R2SWhatsApp").sendEvent("WhatsAppReplySend");
        startActivity(whatsApp);
    }
}
