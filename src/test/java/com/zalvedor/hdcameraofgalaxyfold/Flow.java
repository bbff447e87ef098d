package com.zalvedor.hdcameraofgalaxyfold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zalvedor.hdcameraofgalaxyfold.utils.Const;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * Runs the app as a phone would: the host's state, and following what the app starts.
 */
public final class Flow {

    /**
     * A phone whose user allowed everything: storage mounted, permissions granted, a last known
     * location, and the shutter sound playable.
     */
    public static void allowAll() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app fixes its camera folder (Const.PATH) once per process, while each test gets new
        // storage: keep the storage where that folder is, and start the folder empty.
        File camera = new File(Const.PATH);
        ShadowEnvironment.setExternalStorageDirectory(camera.getParentFile().toPath());
        File[] old = camera.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(40.7128);
            location.setLongitude(-74.0060);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(location);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://" + app.getPackageName() + "/" + R.raw.camera),
                new ShadowMediaPlayer.MediaInfo(120, 0));
    }

    /**
     * Asserts that from started cls, and builds that activity from the recorded Intent.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets ms of app time pass on the main looper.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
