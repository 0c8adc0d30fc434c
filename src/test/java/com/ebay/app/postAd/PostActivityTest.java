package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostAdCameraActivity;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.transmission.PostAdService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private StandInServer server;
    private ServiceController<PostAdService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        DraftAd.getInstance().clearDraftAd(false);
        assertTrue(CategoryManager.getInstance().load());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.stopServer(server);
    }

    private PostActivity fillForm(String title, String categoryId) throws Exception {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        // the window is shown, as on a device (the form's fields start with their window)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText(title);
        Ad ad = activity.getPostingAd();
        assertEquals(title, ad.getTitle());
        ad.setCategoryId(categoryId);
        ad.setLocationId("5");
        ad.setDescription("Teak, seats two");
        ad.setPriceType("FIXED");
        ad.setPriceValue("1500");
        File jpeg = File.createTempFile("bench", ".jpg");
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
        AdPictureList pictures = new AdPictureList();
        pictures.add(new AdPicture(jpeg.getPath()));
        ad.setPictures(pictures);
        activity.findViewById(R.id.post_ad_button).performClick();
        return activity;
    }

    // Whole post: title typed on the form; category, description, price and a picture on the ad, submit → the post service
    // sends it, the stand-in holds the ad with its picture, PostCompleteActivity shows it
    @Test
    public void wholePostReachesServerAndPostCompleteShows() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        PostActivity form = fillForm("Garden bench, teak", "20");
        assertTrue(form.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PostAdService.class.getName(), started.getComponent().getClassName());
        Intent progress = shadowOf(form).getNextStartedActivity();
        PostInProgressActivity inProgress = Robolectric.buildActivity(PostInProgressActivity.class, progress).setup().get();
        service = Robolectric.buildService(PostAdService.class, started).create().startCommand(0, 1);

        assertNotNull(server.takeRequest("POST", "users/1001/ads"));
        TestSupport.waitUntil(inProgress::isFinishing);
        Intent complete = shadowOf(inProgress).getNextStartedActivity();
        assertEquals(PostCompleteActivity.class.getName(), complete.getComponent().getClassName());
        PostCompleteActivity done = Robolectric.buildActivity(PostCompleteActivity.class, complete).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Garden bench, teak", ((TextView) done.findViewById(R.id.post_complete_ad_title)).getText().toString());

        standin.Store.Ad stored = server.store().ads.values().stream()
                .filter(a -> "Garden bench, teak".equals(a.title)).findFirst().orElse(null);
        assertNotNull(stored);
        assertEquals("1001", stored.userId);
        assertEquals(1, stored.pictures.size());
        assertEquals(Double.valueOf(1500), stored.price);
    }

    // Rules before posting: a short title or no category keeps the form open and nothing is
    // sent; signed out, the form asks for the sign-in first
    @Test
    public void invalidFormOrSignedOutPostsNothing() throws Exception {
        PostActivity signedOut = fillForm("Garden bench", "20");
        assertFalse(signedOut.isFinishing());
        assertTrue(shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        TestSupport.signIn(server, "1001", "thandi@example.com");
        PostActivity shortTitle = fillForm("Ga", "20");
        assertFalse(shortTitle.isFinishing());
        assertNotNull(((EditText) shortTitle.findViewById(R.id.titleEditText)).getError());

        PostActivity noCategory = fillForm("Garden bench", null);
        assertFalse(noCategory.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // Description row: what is typed reaches the ad; shorter than the minimum, Post keeps the form
    // open with the field's error, which a long enough text clears
    @Test
    public void descriptionRowFillsAdAndNeedsMinimumLength() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        EditText description = activity.findViewById(R.id.descriptionEditText);
        description.setText("Teak");
        assertEquals("Teak", activity.getPostingAd().getDescription());
        activity.getPostingAd().setCategoryId("20");
        activity.findViewById(R.id.post_ad_button).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(description.getError().toString().contains("10"));
        description.setText("Teak, seats two");
        assertNull(description.getError());
    }

    // Price row: the typed amount (symbol and grouping dropped) reaches the ad when the field is
    // left, and the draft keeps it; an amount that is no number keeps the form open with an error
    @Test
    public void priceRowFillsAdAndDraft() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup();
        PostActivity activity = controller.get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        EditText price = activity.findViewById(R.id.price_text);
        price.requestFocus();
        price.setText("R 1 500");
        price.clearFocus();
        assertEquals("1500", activity.getPostingAd().getPriceValue());
        controller.pause();
        assertEquals("1500", DraftAd.getInstance().getDraft().getPriceValue());

        price.setText("a lot");
        activity.findViewById(R.id.post_ad_button).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(price.getError());
    }

    // Picture strip: its add button opens the camera screen for the pictures the ad may still take;
    // the pictures it returns join the ad in order and show as thumbnails before the add button
    @Test
    public void pictureStripShowsPickedPictures() throws Exception {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.post_ad_image_scroller)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostAdCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(10, camera.getIntExtra(PostAdCameraActivity.IMAGE_COUNT_KEY, 0));

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(new File("/tmp/a.jpg")));
        picked.add(Uri.fromFile(new File("/tmp/b.jpg")));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(PostAdCameraActivity.OUTPUT_IMAGES_KEY, picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/tmp/b.jpg", activity.getPostingAd().getPictures().get(1).getLocalPath());
        assertEquals(3, strip.getChildCount());
    }

    // Contact rows: with the category's metadata loaded, the account's email fills an ad without one,
    // the phone row shows, and the typed phone reaches the ad and the draft; the required details
    // show the category's ad types, offered picked by default, and a tap on wanted sets it
    @Test
    public void contactRowsFillAdAndDraft() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup();
        PostActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        activity.getPostingAd().setCategoryId("20");
        EventBus.getDefault().post(new CategoryChangedEvent());
        EditText email = activity.findViewById(R.id.universal_contact_email);
        TestSupport.waitUntil(() -> email.getText().length() > 0);
        assertEquals("thandi@example.com", activity.getPostingAd().getUserEmail());
        EditText phone = activity.findViewById(R.id.universal_contact_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.setText("0821234567");
        assertEquals("OFFERED", activity.getPostingAd().getAdType());
        activity.findViewById(R.id.two_radios_second_option).performClick();
        assertEquals("WANTED", activity.getPostingAd().getAdType());
        controller.pause();
        assertEquals("0821234567", DraftAd.getInstance().getDraft().getPhoneNumber());
    }

    // J40: the form's category row opens the category picker; a long title asks the server for
    // suggestions; tapping one selects it for the ad
    @Test
    public void categoryPickerSuggestsFromTitle() throws Exception {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Leather couch three seater");
        activity.findViewById(R.id.post_ad_category_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.takeRequest("GET", "suggestions/categories").path.contains("couch"));
        CategoryFilterDialog dialog = (CategoryFilterDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(CategoryFilterDialog.class.getName());
        ListView suggestions = dialog.requireView().findViewById(R.id.extra_list);
        TestSupport.waitUntil(() -> suggestions.getCount() > 0);
        Suggestion first = (Suggestion) suggestions.getItemAtPosition(0);
        suggestions.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getCategoryId(), activity.getPostingAd().getCategoryId());
        assertTrue(first.isSelected());
    }

    // Preview button: opens the preview screen with the ad as typed, and the form stays open
    @Test
    public void previewOpensPreviewScreenWithPostingAd() {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        View button = activity.findViewById(R.id.preview_ad_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewAdDetailsActivity.class.getName(), preview.getComponent().getClassName());
        PreviewAdDetailsActivity screen = Robolectric.buildActivity(PreviewAdDetailsActivity.class, preview).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Garden bench", ((Ad) screen.getArguments().getParcelable("ad")).getTitle());
        assertFalse(activity.isFinishing());
    }
}
