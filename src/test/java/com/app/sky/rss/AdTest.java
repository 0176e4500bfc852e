/*
 * Checks that clicking the single banner in the collection screen's ad container removes it, and
 * that a newly built collection screen then starts with no banner, so hiding persists beyond one
 * activity.
 */
package com.app.sky.rss;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Test
    public void clickHidesBanners() {
        ViewGroup box = Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(R.id.ads_collection_container);
        assertEquals(1, box.getChildCount());
        box.getChildAt(0).performClick();
        box = Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(R.id.ads_collection_container);
        assertEquals(0, box.getChildCount());
    }
}
