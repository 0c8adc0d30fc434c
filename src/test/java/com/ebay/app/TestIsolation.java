package com.ebay.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs before each test (a Robolectric plug-in, named in META-INF/services): the screens, fragments
 * and views that earlier tests left open stop receiving EventBus events, and no sticky event carries
 * over, so one test's leftovers can't consume another's events; the similar-ads repositories start
 * empty; P2P pushes meet a new handler; permission answers a new checker; the feed a new
 * repository. Works through the test's own class loader, where the app's classes live.
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> busClass = Class.forName("org.greenrobot.eventbus.EventBus", true, loader);
            Field instance = busClass.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            Object bus = instance.get(null);
            if (bus == null) {
                return; // no test has run yet; the app installs its bus itself
            }
            Field field = busClass.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Class<?>[] screenParts = {
                    Class.forName("android.app.Activity", false, loader),
                    Class.forName("androidx.fragment.app.Fragment", false, loader),
                    Class.forName("android.view.View", false, loader)};
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
                for (Class<?> part : screenParts) {
                    if (part.isInstance(subscriber)) {
                        busClass.getMethod("unregister", Object.class).invoke(bus, subscriber);
                        break;
                    }
                }
            }
            busClass.getMethod("removeAllStickyEvents").invoke(bus);
            // similar-ads repositories are kept per ad id for the app's life: a test starts with
            // none, so no strip of an earlier test's screens hears this test's deliveries
            Class<?> similar = Class.forName("com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory", true, loader);
            Field ids = similar.getDeclaredField("sIds");
            Field repositories = similar.getDeclaredField("sSimilarAdRepositories");
            ids.setAccessible(true);
            repositories.setAccessible(true);
            ((java.util.List<?>) ids.get(null)).clear();
            ((Map<?, ?>) repositories.get(null)).clear();
            // P2P pushes start with a new handler: no chat an earlier test left open counts as the
            // open conversation, and no earlier notification for the same ad holds this one back
            dropInstance(loader, "com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler");
            // permission answers reach only this test's screens
            dropInstance(loader, "com.ebay.app.permissions.PermissionsChecker");
            // the feed starts from a new repository: an earlier test's feed answer that arrives late
            // fills the old one, not the ads this test's Home shows
            dropInstance(loader, "com.ebay.app.home.repositories.HomeRepository");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the class's singleton ("instance"): its getInstance() makes a new one. */
    private static void dropInstance(ClassLoader loader, String className) throws ReflectiveOperationException {
        Field instance = Class.forName(className, true, loader).getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
