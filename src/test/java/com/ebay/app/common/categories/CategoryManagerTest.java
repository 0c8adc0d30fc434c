package com.ebay.app.common.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.utils.CachedTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    // The tree from GET categories answers lookups by id; the top category is the root; unknown ids give null
    @Test
    public void loadedTreeAnswersLookups() {
        CategoryManager manager = CategoryManager.getInstance();
        assertTrue(manager.load());

        Category cars = manager.getCategory("10");
        assertEquals("Cars and Bakkies", cars.getName());
        assertEquals("2", manager.getCategoryById("10").getParent().getId());
        assertEquals("0", CategoryManager.getRootCategoryId());
        assertNull(manager.getItemById("999"));
        assertNull(manager.findCategoryById(null));
    }

    // The next load sends the ETag of the stored tree; "not modified" keeps the tree
    @Test
    public void secondLoadAsksWithTheStoredETag() throws Exception {
        CategoryManager manager = CategoryManager.getInstance();
        manager.load();
        server.clearRequests();

        assertTrue(manager.load());
        String eTag = server.takeRequest("GET", "/categories").header("If-None-Match");
        assertTrue(eTag != null && !eTag.isEmpty());
        assertEquals("Cars and Bakkies", manager.getCategory("10").getName());
    }

    // A stored tree that can't be read goes with its ETag, so the next load gets the whole tree
    // rather than "not modified"
    @Test
    public void unreadableStoredTreeIsLoadedAgain() {
        CategoryManager.getInstance().load();
        RuntimeEnvironment.getApplication().getSharedPreferences("categories", Context.MODE_PRIVATE)
                .edit().putString("tree", "[1, 2]").commit();

        CachedTree<Category> tree = new CachedTree<>("categories", Category.class);
        assertTrue(tree.load(ApiService.getInstance().getCapiService().getCategories(tree.getETag()), CategoryManager::map));
        assertEquals("Cars and Bakkies", tree.get("10").getName());
    }
}
