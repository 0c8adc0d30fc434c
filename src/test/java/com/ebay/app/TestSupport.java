package com.ebay.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.home.activities.HomeActivity;

import com.ebay.app.common.utils.AppContext;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** Shared steps of the tests: the stand-in server, sign-in, waiting for answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server and points the app at it; signed out. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("classifieds.api.url", server.url());
        AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().clear().commit();
        return server;
    }

    /** Stops the server and takes the app's setting back to its default. */
    public static void stopServer(StandInServer server) {
        System.clearProperty("classifieds.api.url");
        server.stop();
    }

    /** Signs a seed user in, as a login keeps it ("LoginData": id, e-mail, token). */
    public static void signIn(StandInServer server, String userId, String email) {
        AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("userEmail", email)
                .putString("userToken", server.tokenFor(email)).commit();
    }

    /** Puts a pending P2P payment request "pr9" of the amount into the server: seller 1001 asks buyer 1002 about ad 101. */
    public static Map<String, Object> pendingPaymentRequest(StandInServer server, String amount) {
        Map<String, Object> request = new HashMap<>();
        request.put("kind", "paymentRequest");
        request.put("id", "pr9");
        request.put("state", "pending");
        request.put("adId", "101");
        request.put("sellerId", "1001");
        request.put("buyerId", "1002");
        request.put("amount", amount);
        request.put("currency", "ZAR");
        server.store().p2p.put("pr9", request);
        return request;
    }

    /** The push the P2P service sends about that request "pr9". */
    public static Bundle paymentRequestPush() {
        Bundle push = new Bundle();
        push.putString("adId", "101");
        push.putString("posterId", "1001");
        push.putString("replierId", "1002");
        push.putString("requestId", "pr9");
        return push;
    }

    /** Runs the main thread until the condition holds (answers arrive there); at most 15 s, as a loaded build machine is slow. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Home, taps the drawer's entry for the screen and starts the screen with the intent Home sent. */
    public static <T extends Activity> T openFromDrawer(Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops screens Home opened on its start
        }
        ListView drawer = home.findViewById(R.id.left_drawer);
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getItemClass() == screen) {
                drawer.performItemClick(adapter.getView(i, null, drawer), i, i);
            }
        }
        Intent sent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(screen, sent).setup().get();
    }

    /**
     * Starts the screen the manifest resolves the intent to (a link: a VIEW intent with its address;
     * the launcher's intent) and follows the screens that hand on (forwarders, the start screen) to
     * the one that stays; of a back stack started at once, the top one.
     */
    public static Activity open(Intent intent) throws Exception {
        Context app = AppContext.getContext();
        if (intent.getComponent() == null) {
            ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Activity shown = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            boolean handsOn = (app.getPackageManager().getActivityInfo(shown.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0;
            for (int t = 0; t < 600 && handsOn && shadowOf(shown).peekNextStartedActivity() == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            intent = null;
            for (Intent next; (handsOn || shown.isFinishing()) && (next = shadowOf(shown).getNextStartedActivity()) != null; ) {
                intent = next;
            }
        }
        return shown;
    }
}
