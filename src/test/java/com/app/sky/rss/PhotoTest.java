/*
 * Robolectric tests for saving the image shown by `PhotoActivity` into the shared image store.
 * `openPhoto` serves a small PNG over local HTTP, opens the activity on its address, and waits for
 * the save button to appear. Each test then inspects the content resolver's recorded inserts and
 * the latest toast. One test checks a save made with storage permission already granted. The other
 * checks that a save without it first asks, then finishes once the grant arrives.
 */
package com.app.sky.rss;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    static PhotoActivity openPhoto() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 bitmap compressed to PNG is enough for the activity to decode a drawable. The
        // served path ends in `b.png`, which becomes the saved display name.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent i = new Intent(getApplication(), PhotoActivity.class).putExtra("image", TestSupport.serve("/img/a/b.png", png.toByteArray()));
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, i).setup().get();
        // The image loads in the background, and the save button is shown only once loading
        // finishes. The main looper is idled while waiting so the load's callback can run.
        TestSupport.waitFor(() -> a.findViewById(R.id.save_photo).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) a.findViewById(R.id.photo_view)).getDrawable());
        // the gallery's stand-in: the first insert gets id 1, and its file is written to memory
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        return a;
    }

    static List<ShadowContentResolver.InsertStatement> inserts(PhotoActivity a) {
        return shadowOf(a.getContentResolver()).getInsertStatements();
    }

    @Test
    public void shownImageIsSavedToGalleryUnderItsFileName() throws Exception {
        shadowOf(getApplication()).grantPermissions(STORAGE);
        PhotoActivity a = openPhoto();
        a.findViewById(R.id.save_photo).performClick();
        ContentValues values = inserts(a).get(0).getContentValues();
        // The display name is the last segment of the image's address path, `/img/a/b.png`.
        assertEquals("b.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The toast is the `save_image_to` text followed by the address the insert returned.
        assertEquals(a.getString(R.string.save_image_to) + EXTERNAL_CONTENT_URI + "/1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithoutPermissionAsksThenSavesOnGrant() throws Exception {
        PhotoActivity a = openPhoto();
        a.findViewById(R.id.save_photo).performClick();
        // Without permission, the click requests both storage permissions in this order and
        // inserts nothing.
        assertArrayEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertTrue(inserts(a).isEmpty());
        shadowOf(getApplication()).grantPermissions(STORAGE);
        // The request code 1 and the two zeros (`PERMISSION_GRANTED`) are delivered directly. This
        // test expects that callback alone to do the save, with exactly one insert.
        a.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(1, inserts(a).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.save_image_to)));
    }
}
