/*
 * Checks, through the static get() factories, that the app's own icon providers are in place. The
 * category provider must be this package's CategoryIconProvider. Known keys must give drawables
 * and unknown keys must give null.
 */
package com.ebay.gumtree.za;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconProvidersTest {

    // J102: through ZaAppConfig, category 9101 gets its icon tinted with the accent colour, an unknown
    // category none; car body "sedan" gets its icon
    @Test
    public void categoryAndCarBodyIcons() {
        DefaultCategoryIconProvider categories = DefaultCategoryIconProvider.get();
        assertTrue(categories instanceof CategoryIconProvider);

        Drawable icon = categories.getIcon("9101");
        assertNotNull(icon);
        // A colour filter on the drawable is how the tint shows. Only its presence is checked, not
        // its colour.
        assertNotNull(icon.getColorFilter());
        assertNull(categories.getIcon("no-such-category"));

        assertNotNull(DefaultSearchAttributeValueIconProvider.get().getImage("sedan"));
        assertNull(DefaultSearchAttributeValueIconProvider.get().getImage("no-such-body"));
    }
}
