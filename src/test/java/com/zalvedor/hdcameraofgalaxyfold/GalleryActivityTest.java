/*
 * Robolectric tests of the gallery screen and of MediaHelper, driving the app from the main
 * screen's gallery button. prepare makes RxJava IO work run on the calling thread, grants
 * everything through Flow.allowAll and empties the camera folder held in the static dir, which
 * photo and other then fill with files of chosen modification times. open, click and Flow.idle
 * move the main looper on by fixed amounts so loading, paging and dialogs settle before each
 * assertion, and shown, text, page and chosen read back views, fragments and started intents.
 * EditImageActivityTest reuses these static helpers.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.fragment.GifFragment;
import com.zalvedor.hdcameraofgalaxyfold.fragment.SingleMediaFragment;
import com.zalvedor.hdcameraofgalaxyfold.fragment.VideoFragment;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.zalvedor.hdcameraofgalaxyfold.utils.Const;
import com.zalvedor.hdcameraofgalaxyfold.utils.Media;
import com.zalvedor.hdcameraofgalaxyfold.utils.MediaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * One day in milliseconds (24 x 60 x 60 x 1000), used to push modification times into the
     * "Yesterday" and dated groups.
     */
    static final long DAY = 86400000L;
    /**
     * The camera folder for the current test, shared through this static field with
     * EditImageActivityTest and reassigned by every prepare call.
     */
    static File dir;

    @Before
    public void setUp() {
        prepare();
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the handler from prepare lasts only for this
        // test.
        RxJavaPlugins.reset();
    }

    /** Background work at once, a phone that allows everything, an empty camera folder. */
    static void prepare() {
        // Trampoline runs each IO task right away on the calling thread, so loads and deletes
        // finish within the click or idle that starts them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Flow.allowAll();
        dir = new File(Const.PATH);
        // allowAll only empties a folder that exists, so the folder is created here when it is
        // missing.
        dir.mkdirs();
    }

    /** A real JPEG in the camera folder, w x h, modified at the given time. */
    static File photo(String name, int w, int h, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An all-zero ARGB bitmap compressed at quality 90 gives a decodable JPEG of exactly w
            // x h, which the resolution and edit tests read back.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed so the write does not replace it; the album orders and
        // labels items by this time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Writes 64 zero bytes under any name, which is not a decodable image; the 64-byte length lets
     * the rename test tell this file from a real photo.
     */
    static File other(String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Main screen, its "gallery" button, then the gallery once the album is loaded. Built here
     * rather than by Flow.next to keep its controller: the edit test pauses and resumes it.
     */
    static ActivityController<GalleryActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        // 100 ms lets any start posted by the click run before the next intent is read.
        Flow.idle(100);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        // 1100 ms of looper time for the album to load and the first page to settle; the edit test
        // idles the same amount after resuming.
        Flow.idle(1100);
        return controller;
    }

    static void click(GalleryActivity g, int id) {
        g.findViewById(id).performClick();
        // Each gallery click is followed by 100 ms so the UI work it posts, such as dialogs and
        // page changes, has run.
        Flow.idle(100);
    }

    static boolean shown(GalleryActivity g, int id) {
        return g.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T page(GalleryActivity g, Class<T> cls) {
        // Returns the first attached fragment of the class, or null; neighbouring pager pages can
        // be attached too, so a match need not be the page on screen.
        for (Fragment f : g.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static Intent chosen(GalleryActivity g, String action) {
        // Asserts the started activity is a chooser, then unwraps and checks the intent it carries
        // in EXTRA_INTENT.
        Intent chooser = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void albumIsNewestFirstWithHeaderAndActionsPerType() throws Exception {
        long now = System.currentTimeMillis();
        photo("IMG1.jpeg", 40, 30, now);
        other("anim.gif", now - DAY);
        other("VDO1.mp4", now - 2 * DAY);
        // Files at now, one, two and five days back give one item per label case: Today, Yesterday
        // and a plain date.
        File old = photo("IMG0.jpeg", 40, 30, now - 5 * DAY);
        ExifInterface exif = new ExifInterface(old.getPath());
        exif.setLatLong(48.8584, 2.2945);
        exif.saveAttributes();
        // Saving EXIF rewrites the file and resets its time, so it is set back to five days ago.
        old.setLastModified(now - 5 * DAY);
        // The .txt file must be left out: four items are expected, not five.
        other("notes.txt", now);
        GalleryActivity g = open().get();

        assertEquals(4, g.mediaItems.size());
        assertFalse(shown(g, R.id.tvError));
        assertEquals("Today", text(g, R.id.tvTitleName));
        // The Today header shows a clock time instead of a date.
        assertEquals(DateFormat.format("hh:mm a", new Date(now)).toString(), text(g, R.id.tvTitleTime));
        assertTrue(shown(g, R.id.ll_edit) && shown(g, R.id.tvRotate) && shown(g, R.id.tvSetas));
        assertFalse(shown(g, R.id.tvShowOnMap));

        // Item 1 is one day old and labelled "Yesterday"; item 2 is two days old and shown as day
        // and month.
        String[] labels = {"Yesterday", DateFormat.format("dd MMMM", new Date(now - 2 * DAY)).toString()};
        for (int i = 1; i <= 2; i++) {
            g.gallery_pager.setCurrentItem(i, false);
            Flow.idle(100);
            assertEquals(labels[i - 1], text(g, R.id.tvTitleName));
            // Edit, rotate and set-as are offered only for photos, not for the GIF or the video.
            assertFalse(shown(g, R.id.ll_edit) || shown(g, R.id.tvRotate) || shown(g, R.id.tvSetas));
            assertTrue(shown(g, R.id.ll_detail));
        }
        assertTrue(page(g, GifFragment.class) != null && page(g, VideoFragment.class) != null);

        // Item 3 is IMG0, the oldest and the only one with GPS EXIF, so only it offers the map.
        g.gallery_pager.setCurrentItem(3, false);
        Flow.idle(100);
        assertTrue(shown(g, R.id.tvShowOnMap));
        click(g, R.id.tvShowOnMap);
        Intent map = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Coordinates are written with six decimals, so 48.8584 becomes 48.858400.
        assertEquals("http://maps.google.com/maps?q=loc:48.858400,2.294500", map.getDataString());
    }

    @Test
    public void emptyFolderSaysNoMediaAvailable() {
        GalleryActivity g = open().get();
        assertTrue(shown(g, R.id.tvError));
        assertEquals("No Media Available", text(g, R.id.tvError));
        click(g, R.id.ll_share);
        assertEquals("No Media Available", ShadowToast.getTextOfLatestToast());
        // With nothing loaded, share only shows a toast and starts no activity.
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheFileThroughTheProviderInAChooser() throws Exception {
        File file = photo("IMG1.jpeg", 40, 30, System.currentTimeMillis());
        GalleryActivity g = open().get();
        click(g, R.id.ll_share);
        Uri uri = chosen(g, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI uses the app's ".provider" authority, and reading it returns every byte
        // of the file.
        assertEquals(g.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(file.length(), g.getContentResolver().openInputStream(uri).readAllBytes().length);
    }

    @Test
    public void detailsShowTheCurrentItemAndBackReturns() throws Exception {
        long when = System.currentTimeMillis() - 3 * DAY;
        File file = photo("IMG1.jpeg", 40, 30, when);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Padding to 1536 bytes, 1.5 x 1024, is what the details screen shows as "1.50 KB".
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(1536); // bytes after the JPEG's end are ignored by readers
        }
        // Restored again, because both the EXIF save and the padding change the modification time.
        file.setLastModified(when);
        GalleryActivity g = open().get();

        click(g, R.id.ll_detail);
        ActivityFileDetails d = Flow.next(g, ActivityFileDetails.class);
        assertEquals(file.getAbsolutePath(), text(d, R.id.tvPathValue));
        assertEquals("image/jpeg", text(d, R.id.tvTypeValue));
        assertEquals("1.50 KB", text(d, R.id.tvSizeValue));
        // The resolution is the stored 40x30 even though the orientation tag says 90.
        assertEquals("40x30", text(d, R.id.tvResolutionValue));
        assertEquals("90", text(d, R.id.tvOrientationValue));
        assertEquals(DateFormat.format("MMM dd, yyyy", new Date(when)).toString(), text(d, R.id.tvDateValue));
        assertEquals(DateFormat.format("hh:mm:ss a", new Date(when)).toString(), text(d, R.id.tvTimeValue));
        d.findViewById(R.id.imgBack).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void systemBackOnDetailsLeavesOnlyOnceTheInterstitialAnswers() throws Exception {
        photo("IMG1.jpeg", 40, 30, System.currentTimeMillis());
        GalleryActivity g = open().get();
        click(g, R.id.ll_detail);
        ActivityFileDetails d = Flow.next(g, ActivityFileDetails.class);
        // Both networks on and loading, with no cool-down left by an earlier test.
        MyApp.getInstance().setAppDetail(new Gson().fromJson("{\"facebookadstatus\":\"1\",\"admobadstatus\":\"1\","
                + "\"counter\":\"30\",\"fbinter\":\"f\",\"admobinter\":\"g\"}", AppDetail.class));
        // Each ad manager's private isShowAd flag is set by reflection so both will try to show an
        // interstitial.
        for (Object ads : new Object[]{AdManagerFB.getInstance(), AdManagerGoogle.getInstance()}) {
            Field showAd = ads.getClass().getDeclaredField("isShowAd");
            showAd.setAccessible(true);
            showAd.setBoolean(ads, true);
        }
        AdManagerFB.getInstance().loadInterstitialAds(d);
        AdManagerGoogle.getInstance().loadInterstitialAds(d);
        d.onBackPressed();
        // Back is held while the interstitial is pending; the activity finishes only after 100 ms
        // of looper time lets the ad path answer.
        assertFalse(d.isFinishing());
        Flow.idle(100);
        assertTrue(d.isFinishing());
    }

    @Test
    public void renameIsPrefilledRefusesEmptyAndRenamesOnDisk() throws Exception {
        File file = photo("IMG1.jpeg", 40, 30, System.currentTimeMillis());
        GalleryActivity g = open().get();
        click(g, R.id.iv_menu);
        click(g, R.id.tvRename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etRename);
        // The name field is prefilled without the extension.
        assertEquals("IMG1", name.getText().toString());

        // A name of only blanks is refused with a toast, and the dialog stays open.
        name.setText(" ");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Enter file name!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("holiday");
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        // The new name keeps the old .jpeg extension.
        assertTrue(new File(dir, "holiday.jpeg").exists());
        // later actions act on the renamed file
        click(g, R.id.ll_share);
        Uri uri = chosen(g, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("holiday.jpeg", uri.getLastPathSegment());
    }

    @Test
    public void deleteAfterConfirmationAndTheLastOneClosesTheGallery() throws Exception {
        long now = System.currentTimeMillis();
        // IMG2 is a minute newer, so it is item 0 and is the one deleted first.
        File first = photo("IMG2.jpeg", 40, 30, now);
        File second = photo("IMG1.jpeg", 40, 30, now - 60000);
        GalleryActivity g = open().get();

        click(g, R.id.ll_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the file.
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(first.exists());

        click(g, R.id.ll_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnYes).performClick();
        Flow.idle(100);
        assertFalse(first.exists());
        // After one confirmed delete, the pager's count drops from 2 to 1 and the gallery stays
        // open.
        assertEquals(1, g.gallery_pager.getAdapter().getCount());
        assertFalse(g.isFinishing());

        click(g, R.id.ll_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnYes).performClick();
        Flow.idle(100);
        assertFalse(second.exists());
        // Deleting the last item finishes the gallery.
        assertTrue(g.isFinishing());
    }

    @Test
    public void rotateTurnsThePhotoAndSetAsOffersIt() throws Exception {
        photo("IMG1.jpeg", 40, 30, System.currentTimeMillis());
        GalleryActivity g = open().get();
        click(g, R.id.tvRotate);
        click(g, R.id.tvRotate);
        // Two 90-degree turns add up to 180 on the page's view.
        assertEquals(180f, page(g, SingleMediaFragment.class).getView().getRotation(), 0f);

        click(g, R.id.tvSetas);
        Intent use = chosen(g, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/jpeg", use.getType());
        assertEquals("IMG1.jpeg", use.getData().getLastPathSegment());
        // The read grant lets the receiving app open the file URI.
        assertTrue((use.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void slideshowStepsEvery3500msAndClosesBackToItsItem() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Photo i is i minutes older, so IMG0 is item 0 and IMG2 is item 2.
            photo("IMG" + i + ".jpeg", 40, 30, now - i * 60000);
        }
        GalleryActivity g = open().get();
        click(g, R.id.tvSlideshow);
        assertTrue(shown(g, R.id.rlSlideShow));
        assertEquals(0, g.vpSlideShow.getCurrentItem());
        // 3300 ms is short of one 3500 ms step; 200 ms more reaches it, and another 3500 ms
        // reaches the next.
        Flow.idle(3300);
        assertEquals(0, g.vpSlideShow.getCurrentItem());
        Flow.idle(200);
        assertEquals(1, g.vpSlideShow.getCurrentItem());
        Flow.idle(3500);
        assertEquals(2, g.vpSlideShow.getCurrentItem());

        click(g, R.id.rlHideShow);
        assertFalse(shown(g, R.id.rlSlideShow));
        // Closing the slideshow moves the gallery pager to the slideshow's current item.
        assertEquals(2, g.gallery_pager.getCurrentItem());
    }

    @Test
    public void deleteAfterAClosedSlideshowKeepsTheAppGoing() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 5; i++) {
            photo("IMG" + i + ".jpeg", 40, 30, now - i * 60000);
        }
        GalleryActivity g = open().get();
        click(g, R.id.tvSlideshow);
        click(g, R.id.rlHideShow);
        click(g, R.id.ll_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnYes).performClick();
        // 8000 ms is more than two 3500 ms slideshow steps after the slideshow was closed; the
        // test passes only if none of them breaks the shrunken album.
        Flow.idle(8000);
        assertFalse(new File(dir, "IMG0.jpeg").exists());
        assertEquals(4, g.gallery_pager.getAdapter().getCount());
    }

    @Test
    public void editOpensThePhotoAndASaveReloadsTheAlbumNewestFirst() throws Exception {
        File file = photo("IMG1.jpeg", 40, 30, System.currentTimeMillis() - DAY);
        ActivityController<GalleryActivity> controller = open();
        GalleryActivity g = controller.get();
        click(g, R.id.ll_edit);
        EditImageActivity edit = Flow.next(g, EditImageActivity.class);
        assertEquals(file.getAbsolutePath(), edit.getIntent().getStringExtra("FilePath"));

        // The gallery is paused and stopped as leaving it would be, so resuming after the save
        // runs its return path.
        controller.pause().stop();
        edit.findViewById(R.id.btnSave).performClick();
        controller.restart().start().resume();
        Flow.idle(1100);
        // The album now holds the original and the saved copy; the copy is newest and comes first,
        // the pager is back at 0, and isFromEdit is cleared.
        assertEquals(2, g.mediaItems.size());
        assertNotEquals(file.getAbsolutePath(), g.mediaItems.get(0).getPath());
        assertEquals(0, g.gallery_pager.getCurrentItem());
        assertFalse(MyApp.getInstance().isFromEdit);
    }

    @Test
    public void renameKeepsTheExtensionAndAnswersFalseWhenItCannot() throws Exception {
        // a.jpeg is a real 4x4 JPEG and b.jpeg is 64 zero bytes; both are dated 0.
        File a = photo("a.jpeg", 4, 4, 0);
        File b = other("b.jpeg", 0);
        Media media = new Media(a.getPath(), "image/jpeg", a.length(), 0, 0, 0, 0);
        // Renaming to "b" would collide with b.jpeg, so the call answers false and leaves both
        // files and the Media path as they were.
        assertFalse(MediaHelper.renameMedia(null, media, "b"));
        assertTrue(a.exists());
        assertEquals(64, b.length());
        assertEquals(a.getPath(), media.getPath());

        // On success the Media's path is updated in place to c.jpeg.
        assertTrue(MediaHelper.renameMedia(null, media, "c"));
        assertEquals(new File(dir, "c.jpeg").getPath(), media.getPath());
        // A Media that still points at the old a.jpeg path, which is now gone, answers false.
        assertFalse(MediaHelper.renameMedia(null, new Media(a.getPath(), "image/jpeg", 0, 0, 0, 0, 0), "d"));
    }

    @Test
    public void deleteMediaErrorsWhenTheFileIsNotDeleted() {
        Media gone = new Media(new File(dir, "gone.jpeg").getPath(), "image/jpeg", 0, 0, 0, 0, 0);
        // Deleting a file that does not exist gives a stream that emits no value and ends in an
        // error.
        MediaHelper.deleteMedia(null, gone).test().assertNoValues().assertError(Exception.class);
    }
}
