/*
 * Robolectric tests of choosing photos for an ad, with no server involved. One shows the image
 * source dialog on a device without a camera and collects the chosen source through its listener.
 * The other follows PostAdCameraActivity from its gallery button through the system picker's
 * result to the images it returns on Done, with ShadowActivity recording the started intent and
 * the activity's result.
 */
package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog;
import com.ebay.app.postAd.activities.PostAdCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostCameraTest {

    // J41: without a camera only the gallery is offered; picking it reports GALLERY
    @Test
    public void imageSourceWithoutCameraOffersGalleryOnly() {
        // A plain Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The camera feature is turned off before the dialog is built and shown, so the dialog
        // sees no camera when it sets up its rows.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        // Picks are collected in order, so the assertion below also proves exactly one pick was
        // reported; cancellation is ignored.
        List<SelectImageSourceDialog.ImageSource> picked = new ArrayList<>();
        SelectImageSourceDialog dialog = new SelectImageSourceDialog(activity, "Add photo", new SelectImageSourceDialog.ImageSourceListener() {
            @Override public void onImageSourceSelected(SelectImageSourceDialog.ImageSource selected) { picked.add(selected); }
            @Override public void onCancelled() { }
        });
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.camera_source).getVisibility());
        dialog.findViewById(R.id.gallery_source).performClick();
        assertEquals(Arrays.asList(SelectImageSourceDialog.ImageSource.GALLERY), picked);
    }

    // J42: gallery picks (the system picker's result 4: clip data for several) reach the presenter,
    // capped at imageCount; Done returns them as selectedImages
    @Test
    public void galleryPicksAreReturnedOnDone() {
        // An image count of 2 caps the selection, so the three picks below must be cut to two.
        Intent start = new Intent().putExtra(PostAdCameraActivity.IMAGE_COUNT_KEY, 2);
        ActivityController<PostAdCameraActivity> controller = Robolectric.buildActivity(PostAdCameraActivity.class, start).setup();
        PostAdCameraActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.gallery).performClick();
        // Clicking the gallery button must have started an activity for a result; its intent is
        // the one the result is sent back to.
        Intent picker = shadow.getNextStartedActivityForResult().intent;

        ArrayList<Uri> chosen = new ArrayList<>(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg"), Uri.parse("file:///c.jpg")));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Builds clip data with an empty label and the first URI; two more items make three picks,
        // one over the cap.
        ClipData clip = ClipData.newRawUri("", chosen.get(0));
        clip.addItem(new ClipData.Item(chosen.get(1)));
        clip.addItem(new ClipData.Item(chosen.get(2)));
        Intent answer = new Intent();
        answer.setClipData(clip);
        // Delivers RESULT_OK with the clip data to the activity; idling the main looper then runs
        // any work posted from it before the adapter is counted.
        shadow.receiveResult(picker, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        // Three picks with a cap of 2 leave 2 items in the selected-images list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.selectedImages)).getAdapter().getItemCount());
        // With the cap reached, camera capture is switched off.
        assertFalse(activity.findViewById(R.id.cameraCapture).isEnabled());

        shadow.clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned list must equal the first two picks in order; the third URI is the one
        // dropped.
        assertEquals(chosen.subList(0, 2), shadow.getResultIntent().getSerializableExtra(PostAdCameraActivity.OUTPUT_IMAGES_KEY));
    }
}
