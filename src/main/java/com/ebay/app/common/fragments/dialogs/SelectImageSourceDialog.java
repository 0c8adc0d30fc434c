/*
 * A small dialog that shows a caller-supplied title and offers camera or gallery as an image
 * source. It hides the camera row and its divider when the device has no camera. A choice is
 * reported to the ImageSourceListener before the dialog dismisses itself. Because onCancelled is
 * wired to dismissal as well as cancellation, the listener also gets onCancelled after every
 * selection. A cancel reaches it from both the cancel and the dismiss listener.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.utils.DeviceUtils;

public class SelectImageSourceDialog extends Dialog {
    private TextView cameraOption;
    private View divider;
    private String title;

    private ImageSourceListener listener;

    public SelectImageSourceDialog(final Context context, String title, ImageSourceListener listener) {
        super(context, R.style.ClassifiedsDialogStyle);
        this.listener = listener;
        this.title = title;
        // Listeners are bound in the constructor, before onCreate, so they cover every way the
        // dialog closes.
        bindListeners();
    }

    private void bindListeners() {
        this.setOnCancelListener(dialog -> onCancelled(dialog));
        this.setOnDismissListener(dialog -> onDismissed(dialog));
    }

    private void onCancelled(final DialogInterface dialog) {
        listener.onCancelled();
    }

    private void onDismissed(final DialogInterface dialog) {
        listener.onCancelled();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets back press or an outside touch cancel the dialog, which reaches the listener
        // through onCancelled.
        setCancelable(true);
        // Must come before setContentView, since window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_image_source_dialog);
        TextView galleryOption = (TextView) findViewById(R.id.gallery_source);
        divider = findViewById(R.id.image_source_divider);

        cameraOption = (TextView) findViewById(R.id.camera_source);

        cameraOption.setOnClickListener(v -> onCameraClicked(v));
        galleryOption.setOnClickListener(v -> onGalleryClicked(v));

        setTitleText();
        // Runs after the views are looked up, because hiding uses the cameraOption and divider
        // fields set above.
        updateSourceOptions();
    }

    private void onCameraClicked(final View v) {
        // The selection is reported before dismiss(), so the listener sees it before the
        // onCancelled that dismissal triggers.
        listener.onImageSourceSelected(ImageSource.CAMERA);
        dismiss();
    }

    private void onGalleryClicked(final View v) {
        listener.onImageSourceSelected(ImageSource.GALLERY);
        dismiss();
    }

    private void updateSourceOptions() {
        if (!DeviceUtils.hasCamera(getContext())) {
            hideCameraOption();
        }
    }

    private void setTitleText() {
        TextView titleText = (TextView) findViewById(R.id.select_image_source_dialog_title);
        titleText.setText(title);
    }

    private void hideCameraOption() {
        cameraOption.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public enum ImageSource {CAMERA, GALLERY}

    public interface ImageSourceListener {
        void onImageSourceSelected(ImageSource selected);

        void onCancelled();
    }
}
