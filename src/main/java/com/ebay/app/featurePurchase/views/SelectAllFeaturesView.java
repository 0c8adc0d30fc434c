/*
 * Row with a checkbox for picking every promotion option at once and a text for their combined
 * cost. The constructor inflates the layout into this frame, makes the checkbox visible and sets
 * the label. The host then passes the total cost string and a checked-change listener.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;

public class SelectAllFeaturesView extends FrameLayout {

    private TextView valueText;
    private TextView selectAllLabel;
    private CheckBox selectAllCheckBox;
    private RecyclerView featureList;

    private final View root;

    public SelectAllFeaturesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAllFeaturesView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);
        root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.promote_select_all_options, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled state dims the whole row to 40% opacity before the base enabled state is
        // applied.
        setAlpha(enabled ? 1f : .4f);
        super.setEnabled(enabled);
    }

    public void initViews() {
        selectAllLabel = root.findViewById(R.id.promote_select_all_options);
        valueText = root.findViewById(R.id.feature_option_item_value);
        selectAllCheckBox = root.findViewById(R.id.select_all_check);
        // Visibility is forced in code on every construction, whatever the layout's default.
        selectAllCheckBox.setVisibility(VISIBLE);
        setSelectAllLabel();
        featureList = root.findViewById(R.id.promote_feature_options);
    }

    public void setAllFeaturesCosts(String cost) {
        valueText.setText(cost);
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; a CheckBox calls it both on user taps and on programmatic
        // setChecked changes.
        selectAllCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setSelectAllLabel() {
        selectAllLabel.setText(R.string.promoteSelectAll);
    }
}
