/*
 * Drives CameraActivity under Robolectric the way a user would. open starts it from the main
 * screen's button, and the helpers click views, read icons, texts and visibility, send touches and
 * swipes to the preview, and list the camera folder on disk. Timed behaviour such as the
 * self-timer, torch and recording clock is checked by moving app time with Flow.idle, while the
 * paused choreographer keeps frames from moving the clock. Saved files are checked by name
 * pattern, EXIF GPS tags, byte content and the media-scanner broadcasts the app sends; the
 * FileImageDecoder shadow lets the thumbnail decode a real file.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.zalvedor.hdcameraofgalaxyfold.model.ListModel;
import com.zalvedor.hdcameraofgalaxyfold.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The camera screen, reached from the main screen's "start camera" as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.FileImageDecoder.class)
public class CameraActivityTest {

    /** Robolectric's legacy decoder lacks SDK 35's file-descriptor entry (setImageURI of a file). */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) throws IOException {
            // Decodes from a stream over the descriptor with a 16 * 1024 = 16384-byte buffer,
            // reusing the stream entry that the shadow already has.
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, source);
        }
    }

    /**
     * The order matters, because the permission test compares the requested array with this one
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Eight digits, an underscore and six digits: the stamp in every saved name, so a photo
     * matches "IMG0" followed by it and ".jpeg".
     */
    private static final String STAMP = "\\d{8}_\\d{6}";

    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        Flow.allowAll();
        // Frames come at their times: an unpaused choreographer moves the clock on its own for as
        // long as an animation runs (the countdown's label fades on every tick).
        ShadowChoreographer.setPaused(true);
        // The camera saves into this folder and lists it for the thumbnail, so tests read it
        // directly.
        dir = new File(Const.PATH);
    }

    /**
     * Goes through the main screen's button so every step between the two screens runs; the 100 ms
     * before and after let the start and the camera's opening settle.
     */
    private CameraActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_startcamera).performClick();
        Flow.idle(100);
        CameraActivity cam = Flow.next(main, CameraActivity.class);
        Flow.idle(100);
        return cam;
    }

    private static CameraView camera(CameraActivity cam) {
        return cam.findViewById(R.id.camera);
    }

    private static void click(CameraActivity cam, int id) {
        // performClick is true only when a click listener ran, so this also fails when a view has
        // no handler.
        assertTrue(cam.findViewById(id).performClick());
    }

    private static int icon(CameraActivity cam, int id) {
        // Gives the resource id that the ImageView's current drawable was created from, so icon
        // swaps can be compared with R.drawable ids.
        return shadowOf(((ImageView) cam.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int shown(CameraActivity cam, int id) {
        return cam.findViewById(id).getVisibility();
    }

    private static String text(CameraActivity cam, int id) {
        return ((TextView) cam.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x1, y) and lifted at (x2, y), relative to the view. */
    private static void touch(View view, float x1, float x2, float y) {
        // All three events share the current uptime as their down time and only their event times
        // step by 30 ms; the clock itself is not moved.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
    }

    private static void swipe(CameraActivity cam, boolean rightToLeft) {
        CameraView preview = camera(cam);
        float w = preview.getWidth();
        // Swipes across the middle height between 20 % and 80 % of the width; on a 1000 px wide
        // preview, right-to-left goes from 800 to 200 through 500.
        touch(preview, rightToLeft ? w * 0.8f : w * 0.2f, rightToLeft ? w * 0.2f : w * 0.8f, preview.getHeight() / 2f);
    }

    private File[] files() {
        File[] files = dir.listFiles();
        // listFiles gives no fixed order, so the names are sorted to keep index checks stable.
        Arrays.sort(files);
        return files;
    }

    private File file(String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 16 zero bytes are enough for the file to exist and be listed; the modified time set
            // next is what the list order rests on.
            out.write(new byte[16]);
        }
        f.setLastModified(modified);
        return f;
    }

    private boolean scanned(File f) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && Uri.fromFile(f).equals(intent.getData())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shutterSavesATaggedPhotoShowsItAndHandsItToTheScanner() throws Exception {
        CameraActivity cam = open();
        // Before any shot the thumbnail shows the placeholder icon.
        assertEquals(R.drawable.icon48_imageloader, icon(cam, R.id.image_thumb));
        click(cam, R.id.shutter_button);
        // The shutter sound plays and the shutter is disabled until the photo is saved; it is
        // enabled again once the save is done, as checked below.
        assertTrue(cam.mp.isPlaying());
        assertFalse(cam.findViewById(R.id.shutter_button).isEnabled());
        Flow.idle(100);

        File[] saved = files();
        assertEquals(1, saved.length);
        // An empty folder gives the digit 0 after IMG.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG0" + STAMP + "\\.jpeg"));
        ExifInterface exif = new ExifInterface(saved[0].getAbsolutePath());
        // The location read in this setup, 40.7128 degrees, becomes 40° 42' 46": 0.7128 × 60 =
        // 42.768 minutes and 0.768 × 60 ≈ 46 seconds, each stored as a whole-number rational.
        assertEquals("40/1,42/1,46/1", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        assertEquals("N", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("74/1,0/1,21/1", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        assertEquals("W", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        assertTrue(scanned(saved[0]));
        assertTrue(cam.findViewById(R.id.shutter_button).isEnabled());
        // The thumbnail then shows the saved photo in place of the placeholder.
        assertNotEquals(R.drawable.icon48_imageloader, icon(cam, R.id.image_thumb));
    }

    @Test
    public void twoPhotosWithinASecondAreBothKept() {
        CameraActivity cam = open();
        // Two shots 100 ms apart share the stamp, but the digit after IMG counts the files already
        // there (0 for an empty folder, 2 after two files), so the two names differ and both are
        // kept.
        click(cam, R.id.shutter_button);
        Flow.idle(100);
        click(cam, R.id.shutter_button);
        Flow.idle(100);
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void flashOnLightsTheTorchForTheShotAndComesBackAfterIt() {
        CameraActivity cam = open();
        // One click moves the flash from OFF to ON.
        click(cam, R.id.menu_flash);
        click(cam, R.id.shutter_button);
        // For the shot the flash is held as a torch; at 400 ms nothing is saved yet, and by 600 ms
        // the photo is there and the flash is back to ON.
        assertEquals(Flash.TORCH, camera(cam).getFlash());
        Flow.idle(400);
        assertEquals(0, dir.listFiles().length);
        Flow.idle(200);
        assertEquals(1, dir.listFiles().length);
        assertEquals(Flash.ON, camera(cam).getFlash());
    }

    @Test
    public void flashChoiceStaysAcrossAModeChangeOnTheBackCamera() {
        CameraActivity cam = open();
        click(cam, R.id.menu_flash);
        // The right-to-left swipe moves the wheel from photo at position 1 to position 2, still on
        // the back camera, and the ON choice is kept.
        swipe(cam, true);
        assertEquals(Flash.ON, camera(cam).getFlash());
        click(cam, R.id.shutter_button);
        assertEquals(Flash.TORCH, camera(cam).getFlash());
    }

    @Test
    public void selfTimerCountsDownThenShootsWithTheTorchForFlashAuto() {
        CameraActivity cam = open();
        click(cam, R.id.menu_flash);
        // Two clicks go from OFF through ON to AUTO.
        click(cam, R.id.menu_flash);
        click(cam, R.id.menu_time);
        assertEquals(View.VISIBLE, shown(cam, R.id.llTimerClick));
        // With the 3 s timer picked, the shutter hides the timer panel and starts the count.
        click(cam, R.id.menu_timer3s);
        click(cam, R.id.shutter_button);
        assertEquals(View.GONE, shown(cam, R.id.llTimerClick));
        Flow.idle(50);
        // At 50 ms the count shows "3" and at 1050 ms "2"; at 3950 ms nothing is saved and the
        // flash is still AUTO; at 4150 ms the count is cleared and the torch is on; by 4750 ms the
        // photo is saved and AUTO is back.
        assertEquals("3", text(cam, R.id.timerCounter));
        Flow.idle(1000);
        assertEquals("2", text(cam, R.id.timerCounter));
        Flow.idle(2900);
        assertEquals(0, dir.listFiles().length);
        assertEquals(Flash.AUTO, camera(cam).getFlash());
        Flow.idle(200);
        assertEquals("", text(cam, R.id.timerCounter));
        assertEquals(Flash.TORCH, camera(cam).getFlash());
        Flow.idle(600);
        assertEquals(1, dir.listFiles().length);
        assertEquals(Flash.AUTO, camera(cam).getFlash());
    }

    @Test
    public void videoRecordsWithClockAndTorchThenIsCopiedToTheFolder() throws Exception {
        CameraActivity cam = open();
        click(cam, R.id.menu_flash);
        // A left-to-right swipe moves the wheel from photo at position 1 to video at 0, which
        // swaps the shutter icon.
        swipe(cam, false);
        assertEquals(Mode.VIDEO, camera(cam).getMode());
        assertEquals(R.drawable.btn_new_shutter, icon(cam, R.id.shutter_button));

        click(cam, R.id.shutter_button);
        assertTrue(camera(cam).isTakingVideo());
        // Because the flash was ON, recording holds the torch, and the shutter shows its stop
        // icon.
        assertEquals(Flash.TORCH, camera(cam).getFlash());
        assertEquals(R.drawable.btn_new_shutter_stop_video, icon(cam, R.id.shutter_button));
        // The clock reposts itself at once while recording: run single tasks till the shutter unlocks.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3200));
        View shutter = cam.findViewById(R.id.shutter_button);
        // Runs at most 50 single tasks; the clock was moved 3200 ms by hand, which reads as
        // "00:03" because the label shows whole seconds.
        for (int i = 0; i < 50 && !shutter.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shutter.isEnabled());
        assertEquals("00:03", text(cam, R.id.timerText));

        click(cam, R.id.shutter_button);
        assertFalse(camera(cam).isTakingVideo());
        // Stopping resets the clock label to "00:00".
        assertEquals("00:00", text(cam, R.id.timerText));
        // Within 600 ms the recording, written to video.mp4 in the app's files folder, is copied
        // byte for byte into the camera folder as VDO0 plus the stamp and then scanned; the flash
        // goes back from torch to ON.
        Flow.idle(600);
        File[] saved = files();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("VDO0" + STAMP + "\\.mp4"));
        assertArrayEquals(Files.readAllBytes(new File(cam.getFilesDir(), "video.mp4").toPath()),
                Files.readAllBytes(saved[0].toPath()));
        assertTrue(scanned(saved[0]));
        assertEquals(Flash.ON, camera(cam).getFlash());
    }

    @Test
    public void wheelSwipesFacingFlashZoomAndHdrSetTheCamera() {
        CameraActivity cam = open();
        WheelView wheel = cam.findViewById(R.id.wheelview);
        CameraView preview = camera(cam);
        // The wheel starts at position 1, photo, between video at 0 and position 2.
        assertEquals(1, wheel.getSelectedPosition());
        int width = preview.getWidth();

        swipe(cam, true);
        assertEquals(2, wheel.getSelectedPosition());
        Flow.idle(50);
        // At position 2 the preview's height becomes its width, making it square.
        assertEquals(width, preview.getHeight());
        swipe(cam, true);
        // A further right-to-left swipe stays at 2, the last position; two swipes back reach video
        // at 0, which restores the full-height preview.
        assertEquals(2, wheel.getSelectedPosition());
        swipe(cam, false);
        swipe(cam, false);
        assertEquals(0, wheel.getSelectedPosition());
        assertEquals(Mode.VIDEO, preview.getMode());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().height);
        // A tap on the label right of the centre (labels are 90 dp apart) picks photo.
        float right = wheel.getWidth() / 2f + 90 * cam.getResources().getDisplayMetrics().density;
        // Down and up at the same point make a tap rather than a swipe.
        touch(wheel, right, right, wheel.getHeight() / 2f);
        assertEquals(1, wheel.getSelectedPosition());
        assertEquals(Mode.PICTURE, preview.getMode());
        // Back on photo, the llTimer panel is hidden.
        assertEquals(View.GONE, shown(cam, R.id.llTimer));

        click(cam, R.id.menu_flash);
        // The flash cycles OFF, ON, AUTO and back to OFF, each step with its own icon; ON also
        // shows the label "FLASH MODE\nFLASH ON".
        assertEquals(Flash.ON, preview.getFlash());
        assertEquals(R.drawable.flash, icon(cam, R.id.menu_flash));
        assertEquals("FLASH MODE\nFLASH ON", text(cam, R.id.tvFunctionName));
        click(cam, R.id.cameraswticher);
        // The front camera hides the flash and HDR rows; switching back shows the flash row again
        // with the earlier ON kept.
        assertEquals(Facing.FRONT, preview.getFacing());
        assertEquals(View.GONE, shown(cam, R.id.rlFlash));
        assertEquals(View.GONE, shown(cam, R.id.rlHdr));
        click(cam, R.id.cameraswticher);
        assertEquals(Facing.BACK, preview.getFacing());
        assertEquals(View.VISIBLE, shown(cam, R.id.rlFlash));
        assertEquals(Flash.ON, preview.getFlash());
        click(cam, R.id.menu_flash);
        assertEquals(Flash.AUTO, preview.getFlash());
        assertEquals(R.drawable.flash_auto, icon(cam, R.id.menu_flash));
        click(cam, R.id.menu_flash);
        assertEquals(Flash.OFF, preview.getFlash());
        assertEquals(R.drawable.flash_off, icon(cam, R.id.menu_flash));

        click(cam, R.id.rear_zoom_3x);
        // On CameraView's 0-to-1 zoom scale, 3x sets 0.2 and 2x sets 0.1; picking 2x turns the 3x
        // icon back to its unselected drawable.
        assertEquals(0.2f, preview.getZoom(), 0f);
        assertEquals(R.drawable.ic_rear_camera_faous_3x_select, icon(cam, R.id.rear_zoom_3x));
        click(cam, R.id.rear_zoom_2x);
        assertEquals(0.1f, preview.getZoom(), 0f);
        assertEquals(R.drawable.ic_rear_camera_faous_3x, icon(cam, R.id.rear_zoom_3x));

        click(cam, R.id.menu_hdr);
        // Each HDR click toggles the label and icon; the label hides itself by 1500 ms.
        assertEquals("HDR ON", text(cam, R.id.tvFunctionName));
        assertEquals(R.drawable.hdr, icon(cam, R.id.menu_hdr));
        click(cam, R.id.menu_hdr);
        assertEquals("HDR OFF", text(cam, R.id.tvFunctionName));
        Flow.idle(1500);
        assertEquals(View.GONE, shown(cam, R.id.tvFunctionName));
    }

    @Test
    public void whiteBalanceSceneExposureAndGridReachTheCamera() {
        CameraActivity cam = open();
        CameraView preview = camera(cam);
        click(cam, R.id.menu_setting);
        // The settings button opens the settings panel, whose buttons each open one sub-panel at a
        // time.
        assertEquals(View.VISIBLE, shown(cam, R.id.setting_feature));
        click(cam, R.id.menu_aw);
        assertEquals(View.VISIBLE, shown(cam, R.id.llWhiteBalance));
        int[] ids = {R.id.menu_incandescent, R.id.menu_fluorescent, R.id.menu_daylight, R.id.menu_cloudy, R.id.menu_auto};
        WhiteBalance[] modes = {WhiteBalance.INCANDESCENT, WhiteBalance.FLUORESCENT, WhiteBalance.DAYLIGHT,
                WhiteBalance.CLOUDY, WhiteBalance.AUTO};
        int[] lit = {R.drawable.light_on, R.drawable.fluore_on, R.drawable.daylight_on, R.drawable.cloudy_on, R.drawable.auto_on};
        int[] unlit = {R.drawable.light, R.drawable.fluore, R.drawable.daylight, R.drawable.cloudy, R.drawable.auto};
        // For each of the five white-balance buttons, the camera takes that mode and only its icon
        // is lit while the other four show their plain icons: 25 icon checks in all.
        for (int i = 0; i < ids.length; i++) {
            click(cam, ids[i]);
            assertEquals(modes[i], preview.getWhiteBalance());
            for (int j = 0; j < ids.length; j++) {
                assertEquals(i == j ? lit[j] : unlit[j], icon(cam, ids[j]));
            }
        }

        click(cam, R.id.menu_sce);
        // Opening the scene panel closes the white-balance panel.
        assertEquals(View.GONE, shown(cam, R.id.llWhiteBalance));
        click(cam, R.id.menu_night);
        // Night and action are read through the filter's name; action clears it to NONE.
        assertEquals("NIGHT", preview.getFilter().toString());
        click(cam, R.id.menu_action);
        assertEquals("NONE", preview.getFilter().toString());

        click(cam, R.id.menu_brightness);
        assertEquals(View.GONE, shown(cam, R.id.llSce));
        // The seek bar has just been shown, and this time lets it get its size before touches are
        // placed by it.
        Flow.idle(50);
        View seekBar = cam.findViewById(R.id.brightness_seekbar);
        float y = seekBar.getHeight() / 2f;
        // A tap at the right end gives +2 exposure and the label "EXPOSURE\n2"; a tap at the left
        // end gives −2.
        touch(seekBar, seekBar.getWidth() - 1, seekBar.getWidth() - 1, y);
        assertEquals("EXPOSURE_PLUS_2", preview.getFilter().toString());
        assertEquals("EXPOSURE\n2", text(cam, R.id.tvFunctionName));
        touch(seekBar, 1, 1, y);
        assertEquals("EXPOSURE_MINUS_2", preview.getFilter().toString());

        click(cam, R.id.menu_image);
        assertEquals(View.GONE, shown(cam, R.id.llBrightness));
        click(cam, R.id.menu_phi);
        assertEquals(Grid.DRAW_PHI, preview.getGrid());
        // The picked grid's label takes R.color.color_back.
        assertEquals(cam.getColor(R.color.color_back), ((TextView) cam.findViewById(R.id.menu_phi)).getCurrentTextColor());
        click(cam, R.id.menu_4);
        assertEquals(Grid.DRAW_4X4, preview.getGrid());
        click(cam, R.id.menu_3);
        assertEquals(Grid.DRAW_3X3, preview.getGrid());

        // Closing the settings hides every sub-panel.
        click(cam, R.id.menu_setting);
        assertEquals(View.GONE, shown(cam, R.id.setting_feature));
        assertEquals(View.GONE, shown(cam, R.id.llGrid));
        // Closing the settings also returns the grid button to its plain icon.
        assertEquals(R.drawable.grid, icon(cam, R.id.menu_image));
    }

    @Test
    public void locationAndSoundOffGiveAQuietUntaggedPhoto() throws Exception {
        CameraActivity cam = open();
        click(cam, R.id.menu_setting);
        // Location and sound are toggled from the settings panel, and each toggle changes its
        // icon.
        click(cam, R.id.menu_location);
        click(cam, R.id.menu_volume);
        assertEquals(R.drawable.location_off, icon(cam, R.id.menu_location));
        assertEquals(R.drawable.volume_mute, icon(cam, R.id.menu_volume));
        click(cam, R.id.shutter_button);
        // The shutter closes the settings panel and, with sound muted, plays nothing.
        assertEquals(View.GONE, shown(cam, R.id.setting_feature));
        assertFalse(cam.mp.isPlaying());
        Flow.idle(100);
        File[] saved = files();
        assertEquals(1, saved.length);
        // With location off, the saved photo has no GPS latitude tag.
        assertNull(new ExifInterface(saved[0].getAbsolutePath()).getAttribute(ExifInterface.TAG_GPS_LATITUDE));
    }

    @Test
    public void filterListAppliesThePickedFilter() {
        CameraActivity cam = open();
        click(cam, R.id.menu_filter);
        RecyclerView list = cam.findViewById(R.id.rvFilterList);
        // The filter button stays lit while the list is open.
        assertEquals(R.drawable.filter_on, icon(cam, R.id.menu_filter));
        Flow.idle(50);
        // The list items are TextViews named after filters, and the third, at index 2, is
        // BLACK_AND_WHITE.
        TextView item = (TextView) list.getChildAt(2);
        assertEquals("BLACK_AND_WHITE", item.getText().toString());
        item.performClick();
        assertEquals("BLACK_AND_WHITE", camera(cam).getFilter().toString());
        // The pick is also shown in tvToast, which hides itself by 1400 ms.
        assertEquals("BLACK_AND_WHITE", text(cam, R.id.tvToast));
        Flow.idle(1400);
        assertEquals(View.GONE, shown(cam, R.id.tvToast));

        // A tap on the preview closes the list.
        touch(camera(cam), 100, 100, 100);
        assertEquals(View.GONE, list.getVisibility());
        // Closing the list also turns the filter icon back to its plain one.
        assertEquals(R.drawable.filter, icon(cam, R.id.menu_filter));
    }

    @Test
    public void thumbnailOpensTheListOfTheFolderWithTheNewPhoto() throws Exception {
        // Modified times of 1,000,000 and 2,000,000 ms make these the two oldest files in the
        // folder.
        File older = file("IMG0old.jpeg", 1_000_000L);
        File newer = file("VDO1old.mp4", 2_000_000L);
        CameraActivity cam = open();
        click(cam, R.id.shutter_button);
        Flow.idle(100);
        File[] saved = files();
        assertEquals(3, saved.length);
        // In name order the folder reads IMG0old, then the new IMG2 photo, then VDO1old, so the
        // photo is at index 1; the 2 counts the two files already there.
        File photo = saved[0].getName().startsWith("IMG2") ? saved[0] : saved[1];
        assertTrue(photo.getName(), photo.getName().matches("IMG2" + STAMP + "\\.jpeg"));

        click(cam, R.id.image_thumb);
        Intent intent = shadowOf(cam).peekNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<ListModel> handed = (ArrayList<ListModel>) intent.getSerializableExtra("list");
        ArrayList<String> paths = new ArrayList<>();
        for (ListModel model : handed) {
            paths.add(model.getPath());
        }
        // The list is handed on in modified-time order, oldest first, not in name order: IMG0old,
        // VDO1old, then the new photo.
        assertEquals(Arrays.asList(older.getAbsolutePath(), newer.getAbsolutePath(), photo.getAbsolutePath()), paths);

        PhotoVideoListActivity shown = Flow.next(cam, PhotoVideoListActivity.class);
        Flow.idle(50);
        RecyclerView grid = shown.findViewById(R.id.rvPhotoVideo);
        assertEquals(3, grid.getChildCount());
        // The grid shows all three, with the new photo last, named in its content description.
        assertEquals(photo.getName(), grid.getChildAt(2).getContentDescription());
    }

    @Test
    public void leavingTheScreenReleasesTheCameraAndReturningOpensItAgain() {
        CameraActivity cam = open();
        // Counts the camera openings after the first one, which happened in open.
        int[] opened = {0};
        camera(cam).addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                opened[0]++;
            }
        });
        // Home, then back to the app.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(cam);
        phone.callActivityOnStop(cam);
        phone.callActivityOnRestart(cam);
        phone.callActivityOnStart(cam);
        phone.callActivityOnResume(cam);
        Flow.idle(50);
        // Coming back from the background opens the camera exactly once more.
        assertEquals(1, opened[0]);
    }

    @Test
    public void missingPermissionsAreAskedForAndGrantingOpensTheCamera() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        CameraActivity cam = open();
        // With all six permissions denied, the screen asks for all six at once, in this order.
        assertArrayEquals(PERMISSIONS, shadowOf(cam).getLastRequestedPermission().requestedPermissions);
        boolean[] opened = {false};
        camera(cam).addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                opened[0] = true;
            }
        });
        // No location has been read yet, so latitude stays 0.
        assertEquals(0.0, cam.latitude, 0);
        // Removing the folder shows that granting the permissions creates it again.
        assertTrue(dir.delete());

        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Answering the request with every permission granted opens the camera, makes the folder
        // and reads the location as 40.7128.
        cam.onRequestPermissionsResult(shadowOf(cam).getLastRequestedPermission().requestCode, PERMISSIONS, granted);
        Flow.idle(50);
        assertTrue(opened[0]);
        assertTrue(dir.isDirectory());
        assertEquals(40.7128, cam.latitude, 1e-9);
    }

    @Test
    public void deniedPermissionsShowTheToast() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        CameraActivity cam = open();
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        cam.onRequestPermissionsResult(shadowOf(cam).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        // When every permission is denied, the screen shows the toast.
        assertEquals("Permissions denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeKeysChangeTheVolumeAndBackLeavesAfterTheInterstitial() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting at 5 keeps one step up and one step down inside the music stream's range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        CameraActivity cam = open();
        View decor = cam.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // The volume-up pair raises the music stream by one, from 5 to 6, and volume-down lowers
        // it back to 5.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertFalse(cam.isFinishing());
        // The back key leads, within 100 ms, to the screen finishing.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flow.idle(100);
        assertTrue(cam.isFinishing());
    }
}
