package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostAdActivity;
import com.ebay.app.postAd.activities.PostAdCameraActivity;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.app.userAccount.UserAccountManager;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private StandInServer server;
    private ServiceController<PostAdService> service;
    private ActivityController<MyAdsAdDetailsActivity> vip;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        DraftAd.getInstance().clearDraftAd(false);
        assertTrue(CategoryManager.getInstance().load());
        assertTrue(LocationManager.getInstance().load());
        // the user's current location
        LocationManager.getInstance().setLocationIds(Collections.singletonList("5"));
        MyAdsRepository.getInstance().destroy();
    }

    @After
    public void tearDown() {
        if (vip != null) {
            vip.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.stopServer(server);
    }

    /** Opens the form as the FAB does (no extras), its window shown as on a device. */
    private static PostActivity openForm() {
        PostActivity form = Robolectric.buildActivity(PostActivity.class).setup().get();
        form.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return form;
    }

    /** Waits until the form's look for a stored draft (off the main thread) has found none. */
    private static void awaitNoDraftFound(PostActivity form) throws Exception {
        Field settled = PostActivity.class.getDeclaredField("mDraftQuestionSettled");
        settled.setAccessible(true);
        TestSupport.waitUntil(() -> {
            try {
                return settled.getBoolean(form);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Taps the row of the list whose item (a category or a location name) is called name. */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(item instanceof HierarchicalItem ? ((HierarchicalItem<?>) item).getName() : item)) {
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The list of the category picker that the form's category row opens. */
    private static ListView openCategoryPicker(PostAdActivity form) {
        form.findViewById(R.id.post_ad_category_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFilterDialog dialog = (CategoryFilterDialog) form.getSupportFragmentManager()
                .findFragmentByTag(CategoryFilterDialog.class.getName());
        return dialog.requireView().findViewById(R.id.filter_list);
    }

    private static String locationRow(PostAdActivity form) {
        return ((TextView) form.findViewById(R.id.post_ad_location_view).findViewById(R.id.spoke_summary)).getText().toString();
    }

    /**
     * Fills the form as the user does: title and description typed, the category walked down the
     * picker's tree (none when categoryPath is empty), the price typed, a gallery picture added
     * through the picture strip's camera screen.
     */
    private PostActivity fillForm(PostActivity form, String title, String... categoryPath) throws Exception {
        ((EditText) form.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) form.findViewById(R.id.descriptionEditText)).setText("Teak, seats two");
        if (categoryPath.length > 0) {
            ListView categories = openCategoryPicker(form);
            for (String name : categoryPath) {
                tap(categories, name);
            }
        }
        EditText price = form.findViewById(R.id.price_text);
        price.requestFocus();
        price.setText("1500");
        price.clearFocus();

        // the system picker answers with a document URI the media store has no file path for
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A4711");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        ViewGroup strip = (ViewGroup) ((ViewGroup) form.findViewById(R.id.post_ad_image_scroller)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        if (form.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // the camera screen opens once the user grants the camera
            ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            assertNull(shadowOf(form).getNextStartedActivity().getComponent());   // the system's request, no camera yet
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent cameraIntent = shadowOf(form).getNextStartedActivity();
        PostAdCameraActivity camera = Robolectric.buildActivity(PostAdCameraActivity.class, cameraIntent).setup().get();
        camera.findViewById(R.id.gallery).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(camera).clickMenuItem(R.id.done);
        shadowOf(form).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        if (categoryPath.length > 0) {
            // the category's post metadata brings the contact rows, a signed-in account's e-mail filled in
            EditText email = form.findViewById(R.id.universal_contact_email);
            TestSupport.waitUntil(() -> email.getText().length() > 0 || !UserAccountManager.getInstance().isLoggedIn());
        }
        return form;
    }

    private static PostActivity post(PostActivity form) {
        form.findViewById(R.id.post_ad_button).performClick();
        return form;
    }

    /** The post service sends what the form handed it; the in-progress screen then opens Post complete. */
    private PostCompleteActivity sendPost(PostAdActivity form) throws Exception {
        assertTrue(form.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PostAdService.class.getName(), started.getComponent().getClassName());
        Intent progress = shadowOf(form).getNextStartedActivity();
        PostInProgressActivity inProgress = Robolectric.buildActivity(PostInProgressActivity.class, progress).setup().get();
        service = Robolectric.buildService(PostAdService.class, started).create().startCommand(0, 1);
        TestSupport.waitUntil(inProgress::isFinishing);
        Intent complete = shadowOf(inProgress).getNextStartedActivity();
        assertEquals(PostCompleteActivity.class.getName(), complete.getComponent().getClassName());
        PostCompleteActivity done = Robolectric.buildActivity(PostCompleteActivity.class, complete).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Whole post (J10 FAB, J40, J42, J45, J44, J66): from Home's FAB the user fills the form; the
    // location row starts at the user's current location and another is picked in the location
    // search; Post sends the ad with its picture, Post complete shows it, and it is in My Ads and
    // on the stand-in
    @Test
    public void wholePostFromHomeReachesServerAndMyAds() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.postAdFab).performClick();
        Intent post;
        do {
            post = shadowOf(home).getNextStartedActivity();
        } while (!PostActivity.class.getName().equals(post.getComponent().getClassName()));
        PostActivity form = Robolectric.buildActivity(PostActivity.class, post).setup().get();
        form.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);

        assertEquals("Gauteng > Johannesburg", locationRow(form));
        form.findViewById(R.id.post_ad_location_view).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        LocationSearchActivity places = Robolectric.buildActivity(LocationSearchActivity.class, search).setup().get();
        ListView list = places.findViewById(R.id.location_search_list);
        places.onBackPressed();
        tap(list, "Western Cape");
        tap(list, "Cape Town");
        shadowOf(form).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Western Cape > Cape Town", locationRow(form));

        fillForm(form, "Garden bench, teak", "Home and Garden", "Furniture");
        // the strip shows the gallery pick itself, not the placeholder
        ImageView thumbnail = (ImageView) ((ViewGroup) ((ViewGroup) form.findViewById(R.id.post_ad_image_scroller)).getChildAt(0)).getChildAt(0);
        TestSupport.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        PostCompleteActivity done = sendPost(post(form));
        assertEquals("Garden bench, teak", text(done, R.id.post_complete_ad_title));
        assertEquals(done.getString(R.string.PostAdSuccessTitle), text(done, R.id.post_complete_heading));

        standin.Store.Ad stored = server.store().ads.values().stream()
                .filter(a -> "Garden bench, teak".equals(a.title)).findFirst().orElse(null);
        assertNotNull(stored);
        assertEquals("1001", stored.userId);
        assertEquals("20", stored.categoryId);
        assertEquals("7", stored.locationId);
        assertEquals("thandi@example.com", stored.email);
        assertEquals(1, stored.pictures.size());
        assertEquals(Double.valueOf(1500), stored.price);

        MyAdsRepository.getInstance().destroy();
        MyAdsActivity myAds = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        TestSupport.waitUntil(() -> MyAdsRepository.getInstance().getAd(stored.id) != null);
        assertEquals("Garden bench, teak", MyAdsRepository.getInstance().getAd(stored.id).getTitle());
        assertFalse(myAds.isFinishing());
    }

    // Rules before posting: a short title, no category or no location (the user has none yet)
    // keeps the form open and nothing is sent; signed out, the form asks for the sign-in first
    @Test
    public void invalidFormOrSignedOutPostsNothing() throws Exception {
        PostActivity signedOut = post(fillForm(openForm(), "Garden bench", "Home and Garden", "Furniture"));
        assertFalse(signedOut.isFinishing());
        assertTrue(shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        TestSupport.signIn(server, "1001", "thandi@example.com");
        PostActivity shortTitle = post(fillForm(openForm(), "Ga", "Home and Garden", "Furniture"));
        assertFalse(shortTitle.isFinishing());
        assertNotNull(((EditText) shortTitle.findViewById(R.id.titleEditText)).getError());

        PostActivity noCategory = post(fillForm(openForm(), "Garden bench"));
        assertFalse(noCategory.isFinishing());

        LocationManager.getInstance().setLocationIds(null);
        PostActivity noLocation = openForm();
        assertEquals("", locationRow(noLocation));
        post(fillForm(noLocation, "Garden bench", "Home and Garden", "Furniture"));
        assertFalse(noLocation.isFinishing());
        assertEquals(noLocation.getString(R.string.PostAdChooseLocation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // Contact rows: an e-mail that is not well formed, or none where the category requires one,
    // keeps the form open with the row's error; a good one clears it and the ad can go
    @Test
    public void contactRowsAreChecked() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        PostActivity form = fillForm(openForm(), "Garden bench", "Home and Garden", "Furniture");
        EditText email = form.findViewById(R.id.universal_contact_email);
        email.setText("thandi@");
        post(form);
        assertFalse(form.isFinishing());
        assertNotNull(email.getError());
        email.setText("");
        post(form);
        assertFalse(form.isFinishing());
        email.setText("thandi@example.com");
        assertNull(email.getError());
        post(form);
        assertTrue(form.isFinishing());
    }

    // J39 + J47: the user's remote draft (PAPI draftAd, read off the main thread) is offered when
    // the form opens; picking it fills the form
    @Test
    public void remoteDraftIsOffered() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        server.store().drafts.put("1001", "{\"title\":\"Bike for sale\",\"categoryId\":60}");
        PostActivity form = openForm();
        TestSupport.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog") != null);
        PostAdDraftSelectionDialog dialog = (PostAdDraftSelectionDialog) form.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog");
        Dialog shown = dialog.getDialog();
        assertEquals("Bike for sale", ((TextView) shown.findViewById(R.id.saved_draft_title)).getText().toString());
        shown.findViewById(R.id.saved_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bike for sale", form.getPostingAd().getTitle());
        assertEquals("60", form.getPostingAd().getCategoryId());
    }

    // J39, J47: Back on the draft dialog leaves the post screen (the dialog's own key listener) and
    // keeps the draft: the next form offers it again
    @Test
    public void backOnDraftDialogLeaves() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        server.store().drafts.put("1001", "{\"title\":\"Bike for sale\"}");
        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup();
        PostActivity form = controller.get();
        TestSupport.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog") != null);
        Dialog shown = ((PostAdDraftSelectionDialog) form.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog")).getDialog();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(form.isFinishing());
        controller.pause().stop().destroy();

        PostActivity again = openForm();
        TestSupport.waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog") != null);
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("draftSelectionDialog"));
        assertEquals("{\"title\":\"Bike for sale\"}", server.store().drafts.get("1001"));
    }

    // Edit from the performance tip (J66 seller VIP, J68, J45, J44): the tip's Edit opens the ad on the
    // edit screen ("Edit ad", its location, the category picker at the leaf's siblings); Post
    // updates it on the stand-in and Post complete says it is updated
    @Test
    public void tipEditUpdatesAdAndSaysSo() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        // an ad in review gets no bump-up offer on the seller VIP, so its sheet shows the tip (an edit tip)
        server.store().ads.get("104").status = "PENDING";
        MyAdsRepository.getInstance().getAds(true, false);
        TestSupport.waitUntil(() -> MyAdsRepository.getInstance().getAd("104") != null);
        Bundle args = new Bundle();
        args.putInt("position", MyAdsRepository.getInstance().getCachedAds().indexOf(MyAdsRepository.getInstance().getAd("104")));
        vip = Robolectric.buildActivity(MyAdsAdDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAdsAdDetailsActivity.class).putExtra("args", args)).setup();
        vip.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View tips = vip.get().findViewById(R.id.adPerformanceGenericTips);
        TestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        tips.findViewById(R.id.performance_tips_action_button).performClick();
        Intent edit = shadowOf(vip.get()).getNextStartedActivity();
        assertEquals(EditAdActivity.class.getName(), edit.getComponent().getClassName());

        EditAdActivity form = Robolectric.buildActivity(EditAdActivity.class, edit).setup().get();
        form.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.EditAd), form.getSupportActionBar().getTitle().toString());
        assertEquals("Gauteng > Pretoria", locationRow(form));
        tap(openCategoryPicker(form), "Motorcycles and Scooters");

        ((EditText) form.findViewById(R.id.titleEditText)).setText("Honda scooter 125cc, serviced");
        EditText email = form.findViewById(R.id.universal_contact_email);
        TestSupport.waitUntil(() -> email.getText().length() > 0);
        form.findViewById(R.id.post_ad_button).performClick();
        PostCompleteActivity done = sendPost(form);
        assertEquals(done.getString(R.string.EditAdSuccessTitle), text(done, R.id.post_complete_heading));
        assertEquals("Honda scooter 125cc, serviced", server.store().ads.get("104").title);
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
        ListView categories = openCategoryPicker(activity);
        tap(categories, "Home and Garden");
        tap(categories, "Furniture");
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
        awaitNoDraftFound(activity);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        EditText price = activity.findViewById(R.id.price_text);
        price.requestFocus();
        price.setText("R 1 500");
        price.clearFocus();
        assertEquals("1500", activity.getPostingAd().getPriceValue());
        controller.pause();
        assertEquals("1500", DraftAd.getInstance().getDraft().getPriceValue());
        // its save (2 s later) reaches the server within this test, not the next one's form
        TestSupport.waitUntil(() -> server.store().drafts.containsKey("1001"));
        assertTrue(server.store().drafts.containsKey("1001"));

        price.setText("a lot");
        activity.findViewById(R.id.post_ad_button).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(price.getError());
    }

    // Picture strip: its add button opens the camera screen for the pictures the ad may still take
    // (the camera refused, still, for its gallery); the pictures it returns join the ad in order and
    // show as thumbnails before the add button
    @Test
    public void pictureStripShowsPickedPictures() throws Exception {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.post_ad_image_scroller)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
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
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        awaitNoDraftFound(activity);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Garden bench");
        ListView categories = openCategoryPicker(activity);
        tap(categories, "Home and Garden");
        tap(categories, "Furniture");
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
        // its save (2 s later) reaches the server within this test, not the next one's form
        TestSupport.waitUntil(() -> server.store().drafts.containsKey("1001"));
        assertTrue(server.store().drafts.containsKey("1001"));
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
