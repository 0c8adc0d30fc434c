/*
 * Fills the completion layout from its arguments. The heading depends on "isNewAd" and shows the
 * new-ad title unless the flag is false. The ad's title goes below it, with a button that starts a
 * fresh post.
 */
package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostActivity;

/**
 * The posted ad's title with "post another ad"; for an edit the heading says the ad is updated.
 */
public class PostCompleteFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_complete_fragment, container, false);
        // Null arguments act as an empty bundle: no ad gives an empty title, and the missing flag
        // defaults to the new-ad heading.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Ad ad = args.getParcelable("ad");
        ((TextView) view.findViewById(R.id.post_complete_heading)).setText(
                args.getBoolean("isNewAd", true) ? R.string.PostAdSuccessTitle : R.string.EditAdSuccessTitle);
        ((TextView) view.findViewById(R.id.post_complete_ad_title)).setText(ad != null ? ad.getTitle() : "");
        view.findViewById(R.id.post_another_ad).setOnClickListener(v -> {
            startActivity(new android.content.Intent(requireContext(), PostActivity.class));
            // Finishing the host keeps back from returning to this completion screen.
            requireActivity().finish();
        });
        return view;
    }
}
