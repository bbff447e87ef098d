/*
 * Robolectric tests for the photo editor opened from the gallery's edit button. Each test uses
 * GalleryActivityTest's helpers to put a 40x30 JPEG, one minute old, in an empty camera folder,
 * then opens the gallery, taps edit and builds the started activity. One test checks that a rotate
 * swaps the shown bitmap's sides and that save writes a second 30x40 .jpeg, sets MyApp's
 * isFromEdit and finishes. The other checks that back finishes and leaves the folder as it was.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    /**
     * Set by openEdit so the save test can leave the seeded photo out when it looks for the new
     * file.
     */
    File original;

    @Before
    public void setUp() {
        GalleryActivityTest.prepare();
    }

    @After
    public void tearDown() {
        // Removes the trampoline IO scheduler that prepare installed, so it does not carry into
        // the next test.
        RxJavaPlugins.reset();
    }

    /** The gallery's edit button on a 40x30 photo. */
    private EditImageActivity openEdit() throws Exception {
        original = GalleryActivityTest.photo("IMG1.jpeg", 40, 30, System.currentTimeMillis() - 60000);
        GalleryActivity g = GalleryActivityTest.open().get();
        GalleryActivityTest.click(g, R.id.ll_edit);
        return Flow.next(g, EditImageActivity.class);
    }

    private static Bitmap shown(EditImageActivity edit) {
        // Reads the bitmap the editor currently displays, so the rotate can be checked without
        // touching disk.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ivEditImage)).getDrawable()).getBitmap();
    }

    @Test
    public void rotateTurnsThePhotoAndSaveWritesItAsANewJpeg() throws Exception {
        EditImageActivity edit = openEdit();
        assertEquals(40, shown(edit).getWidth());
        edit.findViewById(R.id.btnRotate).performClick();
        assertEquals(30, shown(edit).getWidth());
        assertEquals(40, shown(edit).getHeight());

        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(MyApp.getInstance().isFromEdit);
        assertTrue(edit.isFinishing());
        // Everything in the folder except the seeded photo must be the saved copy.
        File[] files = GalleryActivityTest.dir.listFiles((d, name) -> !name.equals(original.getName()));
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads width and height without pixels; getting 30x40 proves the
        // rotation itself was written.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), bounds);
        assertEquals(30, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
    }

    @Test
    public void backLeavesWithoutSaving() throws Exception {
        EditImageActivity edit = openEdit();
        edit.findViewById(R.id.btnRotate).performClick();
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertFalse(MyApp.getInstance().isFromEdit);
        // Only the seeded photo is left, because the rotation was never saved.
        assertEquals(1, GalleryActivityTest.dir.list().length);
    }
}
