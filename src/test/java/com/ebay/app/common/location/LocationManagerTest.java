/*
 * Checks the location manager after it loads from a StandInServer whose URL is set as the API base
 * URL system property. It reports the root id "0" as the only chosen location until ids are set.
 * After that it returns the chosen ids, their location objects and parents, and null for an id it
 * does not know.
 */
package com.ebay.app.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ebay.app.common.utils.AppEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Points the API base URL at this test's server; stopServer clears it again so later tests
        // do not inherit the address.
        System.setProperty(AppEnvironment.API_BASE_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so nothing afterwards sees a URL for a
        // stopped server.
        System.clearProperty(AppEnvironment.API_BASE_URL_PROPERTY);
        server.stop();
    }

    // Chosen location ids: the root until a choice is made, then the chosen ids and their locations
    @Test
    public void chosenIdsDefaultToTheRoot() {
        LocationManager manager = LocationManager.getInstance();
        // load must succeed before any getter is used; the root id and default choice below come
        // from what it loaded.
        assertTrue(manager.load());
        assertEquals("0", manager.getRootLocationId());
        assertEquals(Collections.singletonList("0"), manager.getLocationIds());

        // After setLocationIds, getLocationId returns the first chosen id, which is "5" of ["5",
        // "7"].
        manager.setLocationIds(Arrays.asList("5", "7"));
        assertEquals(Arrays.asList("5", "7"), manager.getCurrentLocationIds());
        assertEquals("5", manager.getLocationId());
        assertEquals("Johannesburg", manager.getCurrentLocations().get(0).getName());
        assertEquals("Gauteng", manager.getLocationById("5").getParent().getName());
        // An id missing from the loaded tree gives null, not an exception.
        assertNull(manager.getLocation("999"));
    }
}
