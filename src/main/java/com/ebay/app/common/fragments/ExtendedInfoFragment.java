/*
 * Renders one extended-info section of an ad as nested text rows. The section comes from the
 * arguments; if its property groups were already fetched they are drawn at once, otherwise they
 * are requested from the section's path, appended to the section, and drawn when the reply arrives
 * while the fragment is still attached. Groups are drawn recursively, each level indented one step
 * further.
 */
package com.ebay.app.common.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One extended-info section of an ad ("extended_info" argument): its property groups, fetched from
 * the section's link unless the ad already carried them, each as a heading over label/value rows.
 */
public class ExtendedInfoFragment extends BaseFragment {
    private ExtendedInfo extendedInfo;
    private LinearLayout properties;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.extended_info_fragment, container, false);
        properties = root.findViewById(R.id.extended_info_properties);
        // Without a section in the arguments the layout is returned empty.
        extendedInfo = getArguments() != null ? getArguments().getParcelable("extended_info") : null;
        if (extendedInfo == null) {
            return root;
        }
        if (extendedInfo.arePropertiesLoaded()) {
            showGroups(extendedInfo.getRawAdPropertyGroups(), 0);
        } else {
            loadProperties();
        }
        return root;
    }

    private void loadProperties() {
        ApiService.getInstance().getCapiService().getExtendedInfo(extendedInfo.getPath())
                .enqueue(new ApiCallback<RawCapiExtendedInfo>() {
                    @Override
                    public void onSuccess(RawCapiExtendedInfo result) {
                        // A null reply or one without groups still marks the section loaded, so it
                        // is drawn with whatever groups it already held.
                        if (result != null && result.getPropertyGroups() != null) {
                            extendedInfo.getRawAdPropertyGroups().addAll(result.getPropertyGroups());
                        }
                        extendedInfo.setPropertiesLoaded();
                        // The reply can come after the fragment left its activity; drawing then
                        // would need resources from a context that is gone.
                        if (isAdded()) {
                            showGroups(extendedInfo.getRawAdPropertyGroups(), 0);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // Failures show the error message as a long toast, only while attached;
                        // nothing is retried.
                        if (isAdded()) {
                            ToastUtils.showToast(error.getMessage(), Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * Each group adds a bold heading at its depth, its properties one level deeper, then its
     * subgroups recursively, e.g. group A holding B gives A at 0, A's properties at 1, B at 1 and
     * B's properties at 2.
     */
    private void showGroups(List<RawAdPropertyGroup> groups, int depth) {
        for (RawAdPropertyGroup group : groups) {
            TextView heading = addRow(group.getLocalizedLabel(), depth);
            heading.setTypeface(Typeface.DEFAULT_BOLD);
            if (group.getProperties() != null) {
                for (RawAdProperty property : group.getProperties()) {
                    addRow(property.getLocalizedLabel() + ": " + valuesOf(property), depth + 1);
                }
            }
            if (group.getPropertyGroups() != null) {
                showGroups(group.getPropertyGroups(), depth + 1);
            }
        }
    }

    private static String valuesOf(RawAdProperty property) {
        List<String> values = new ArrayList<>();
        if (property.getValues() != null) {
            for (AdPropertyValue value : property.getValues()) {
                // A value's localized label wins; an empty or null label falls back to the raw
                // value.
                values.add(TextUtils.isEmpty(value.getLocalizedLabel()) ? value.getValue() : value.getLocalizedLabel());
            }
        }
        // Values join with commas, e.g. Red and Blue become "Red, Blue"; no values give an empty
        // string, so the row ends with ": ".
        return TextUtils.join(", ", values);
    }

    private TextView addRow(String text, int depth) {
        TextView row = new TextView(properties.getContext());
        row.setText(text);
        int padding = getResources().getDimensionPixelSize(R.dimen.extended_info_indent);
        // Left padding grows with depth, and top and bottom take half the indent each; with a 16px
        // indent a row at depth 2 gets 32px on the left and 8px above and below.
        row.setPadding(depth * padding, padding / 2, 0, padding / 2);
        properties.addView(row);
        return row;
    }
}
