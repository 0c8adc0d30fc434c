/*
 * Drives the notification center screen against a server started per test; setUp signs in before
 * each test and tearDown stops the server after it. Rows load asynchronously, so waitForRows polls
 * until the adapter holds the expected count. A swipe is simulated by calling the screen's
 * ItemTouchHelper callback directly, then looper time is advanced past the undo window to see
 * whether a DELETE reached the server.
 */
package com.ebay.app.notificationCenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belrevex.notificationCenter.adaptor.NotificationsAdapter;
import com.belrevex.notificationCenter.entity.NotificationListItem;
import com.ebay.app.TestSupport;
import com.ebay.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // seed user 1001 signed in, as a login leaves it
        TestSupport.signIn(server, "1001", "thandi@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J85: the user's notifications as rows; a swiped row is deleted on the server once the 3 s
    // undo offer has passed; Undo keeps the row and sends no delete
    @Test
    public void swipeDeletesAfterTheUndoOfferAndUndoKeepsTheRow() throws Exception {
        NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notificationsRecyclerView);
        waitForRows(list, 3);
        NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();

        String first = ((NotificationListItem) adapter.getItem(0)).getNotification().getId();
        swipe(list, 0);
        assertEquals(2, adapter.getItemCount());
        // Four seconds of looper time passes the 3 s undo offer, so the delayed delete fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(server.takeRequest("DELETE", "notificationCenter/" + first));
        // Waits again so the second swipe acts on a settled list of two rows.
        waitForRows(list, 2);

        String second = ((NotificationListItem) adapter.getItem(0)).getNotification().getId();
        swipe(list, 0);
        // Lets the snackbar with its undo action appear before the action is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, adapter.getItemCount());
        // Scans all recorded requests, so a DELETE for the second id sent at any point would fail
        // the test.
        assertTrue(server.requests().stream().noneMatch(r -> r.method.equals("DELETE") && r.path.endsWith("/" + second)));
    }

    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all, idling the main looper each
        // round so results from background threads get applied; it also keeps waiting while no
        // adapter is set yet.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != rows); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the last seen count when the rows never arrive in time.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** What ItemTouchHelper does when a swipe gesture on the row ends. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // Measuring and laying out at 480x800 creates the view holders, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // mCallback is private in ItemTouchHelper, so reflection is used to reach the callback the
        // screen installed.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
