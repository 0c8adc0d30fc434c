/*
 * A 0 to 1000 km distance slider with a text readout and a row of distance labels, acting as the
 * MaxDistanceView of a MaxDistancePresenter. When the user lets go of the thumb, the progress goes
 * to the presenter. The presenter reports back through onMaxDistanceChanged, which updates the
 * readout and posts a MaxDistanceChangedEvent, and moves the thumb through setProgress.
 * setSeekBarDistance lets callers set a distance from outside. The labels are placed only after
 * the first layout, because their positions depend on the measured slider width.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.search.widgets.events.MaxDistanceChangedEvent;
import com.ebay.app.search.widgets.presenters.MaxDistancePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class LocationSearchMaxDistanceView extends LinearLayout implements MaxDistancePresenter.MaxDistanceView {

    private static final String TAG = "LocationSearchMaxDistanceView";
    /** The labels under the slider, one per sixth of its 0 to 1000 km range. */
    private static final List<Integer> DISTANCES = Arrays.asList(0, 167, 333, 500, 667, 833, 1000);

    FrameLayout sliderFrame;

    FrameLayout labelsLayout;

    private AppCompatSeekBar seekBar;

    private TextView distanceDisplay;

    private MaxDistancePresenter presenter;

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {

        setOrientation(VERTICAL);
        presenter = new MaxDistancePresenter(this);

        LayoutInflater.from(getContext()).inflate(R.layout.location_search_distance_seek_bar, this, true);
        sliderFrame = (FrameLayout) findViewById(R.id.seek_bar_frame);
        labelsLayout = (FrameLayout) findViewById(R.id.labels_layout);

        distanceDisplay = (TextView) findViewById(R.id.distance_display);
        seekBar = (AppCompatSeekBar) findViewById(R.id.location_search_seek_bar);
        // Progress values map straight to kilometres, as onMaxDistanceChanged shows.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported only when the drag ends, so intermediate positions reach neither the
                // presenter nor the event bus.
                presenter.onProgressSelected(seekBar.getProgress());
            }
        });

        // Labels need the measured seek bar width, so add them after layout
        post(new Runnable() {
            @Override
            public void run() {
                // Six intervals give seven labels, indices 0 to 6, matching the seven DISTANCES
                // entries; a larger count would index past the list.
                addDistanceLabels(6);
            }
        });
    }

    @Override
    public void onMaxDistanceChanged(int progress) {
        Log.d(TAG, "maxDistance=" + progress);
        // No scaling: a progress of 250 becomes a distance of 250.0.
        double distance = progress;
        setDistanceText(distance);
        // Subscribers receive the same value that is shown in the readout.
        EventBus.getDefault().post(new MaxDistanceChangedEvent(distance));
    }

    private void addDistanceLabels(
            int numDistanceLabels) {
        // The width is in pixels and is read after layout; if it were still 0, every label would
        // sit at the same left inset.
        int coordinateDelta = seekBar.getWidth();
        addLabels(numDistanceLabels, coordinateDelta);
    }

    private void addLabels(int numLabels, int seekBarWidth) {
        // A fixed 16 dp inset, converted to pixels, added to every label's left margin.
        double pixelsInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i <= numLabels; i++) {
            // Worked values: i=0 gives 0 + 0.02 = 0.02, i=3 gives 0.5 - 0.04 = 0.46, and i=6 gives
            // 1.0 - 0.10 = 0.90. With a width of 1000 px and a 32 px inset, the i=3 label starts
            // at 492 px.
            double offset = (double) i / (double) numLabels - (double) (i - 1) * 0.02;
            TextView distanceLabel = new TextView(getContext());
            distanceLabel.setText(getResources().getString(R.string.distance_format, DISTANCES.get(i), getResources().getString(R.string.kilometer_unit)));
            // The single-argument setTextAppearance exists only from API 23, so older devices use
            // the form that takes a context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                distanceLabel.setTextAppearance(getContext(), R.style.Label1);
            } else {
                distanceLabel.setTextAppearance(R.style.Label1);
            }
            distanceLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground));
            labelsLayout.addView(distanceLabel);

            // The FrameLayout parameters exist only after addView, which is why the margin is set
            // after the label is added.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) distanceLabel.getLayoutParams();
            layoutParams.setMargins((int) (offset * seekBarWidth + pixelsInDp), 0, 0, 0);
        }
    }

    public void setSeekBarDistance(double distance) {
        // Updates the presenter and then the readout; this method itself posts no
        // MaxDistanceChangedEvent.
        presenter.setDistance(distance);
        setDistanceText(distance);
    }

    private void setDistanceText(double distance) {
        // The int cast truncates, so 12.9 is shown as 12.
        distanceDisplay.setText(getResources().getString(R.string.distance_format, (int) distance, getResources().getString(R.string.kilometer_unit)));
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
