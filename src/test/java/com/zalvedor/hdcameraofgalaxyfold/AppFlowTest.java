/*
 * Runs the splash, main and exit activities under Robolectric against a config server started on
 * port 8089 from a data folder, or with no server for the offline cases, and checks what is
 * stored, which screen comes next and which ad slots show. Network answers arrive on another
 * thread, so waitFor sleeps in real time while Flow.idle moves app time. restartWithStoredConfig
 * puts a saved config into MyApp and calls onCreate again, as a later process start would.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AppOpenManager;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.zalvedor.hdcameraofgalaxyfold.model.AppResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/**
 * The app's start, splash, main and exit screens, run as the app joins them, against the
 * config-server stand-in on this machine (its absence is "offline").
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    /**
     * Set only by serve; tearDown stops it so the port is free for the next test, and a test that
     * never calls serve runs with no server, which the app sees as no connection.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        Flow.allowAll();
        // These flags are static or live on singletons, so they outlive a single test; resetting
        // them gives each test the same start, such as the AdMob-first native slot checked on the
        // main screen.
        AppOpenManager.doNotDisplayAd = false;
        AdManagerGoogle.getInstance().isfbNative = false;
        AdManagerGoogle.getInstance().isfbbanner = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Serves the given folder on port 8089; an empty folder is used for the server-error case.
     */
    private void serve(String data) throws Exception {
        server = ConfigServer.start(8089, new File(data));
    }

    /**
     * Lets app and real time pass until done, as the network answers on another thread.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s of both real and app time, before the final
        // assertion fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Flow.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A config stored by an earlier run, then a new process start.
     */
    private void restartWithStoredConfig() throws Exception {
        // Reads the same file the server hands out, so the stored config matches an online run.
        AppResponse stored = new Gson().fromJson(Files.readString(
                new File("stubs/configserver/apps/com.zalvedor.hdcameraofgalaxyfold.json").toPath()), AppResponse.class);
        app.setAppDetail(stored.getAppdetail());
        app.setAdsDetails(stored.getAdsdetail());
        // isFirstTime false marks that a config was stored before, as the splash marks it after a
        // successful fetch.
        app.preferences.edit().putBoolean("isFirstTime", false).apply();
        // Running onCreate again rebuilds the application's start-up state from the stored values.
        app.onCreate();
    }

    private MainActivity splashToMain() throws Exception {
        serve("stubs/configserver");
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        // The splash clears isFirstTime once it has stored the fetched config; the 3000 ms after
        // that cover the splash's wait before main opens.
        waitFor(() -> !app.preferences.getBoolean("isFirstTime", true));
        Flow.idle(3000);
        return Flow.next(splash, MainActivity.class);
    }

    @Test
    public void appStartMakesOpenAdManagerOnlyWhenStoredConfigTurnsOpenAdsOn() throws Exception {
        // Before any stored config there is no open-ad manager and the unit id is empty.
        assertNull(MyApp.appOpenManager);
        assertEquals("", AppOpenManager.AD_UNIT_ID);
        restartWithStoredConfig();
        assertNotNull(MyApp.appOpenManager);
        assertEquals("admob-open-1", AppOpenManager.AD_UNIT_ID);
    }

    @Test
    public void splashOnlineStoresConfigAndOpensMain() throws Exception {
        MainActivity main = splashToMain();
        // The served file lists three promoted apps and turns Facebook on with "1".
        assertEquals(3, app.getAdsDetails().size());
        assertEquals("1", app.getAppDetail().getFacebookadstatus());
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashWithOpenAdsOnLeavesToMainWhenTheOpenAdFails() throws Exception {
        restartWithStoredConfig();
        serve("stubs/configserver");
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        // No 3 s wait: the open-ad manager moves on as soon as the ad finds no fill.
        waitFor(() -> splash.isFinishing());
        Flow.next(splash, MainActivity.class);
    }

    @Test
    public void serverErrorStoresNothingAndStillGoesOn() throws Exception {
        // An empty temporary folder gives the server nothing to send for the package.
        serve(Files.createTempDirectory("nodata").toString());
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        // Each round idles a further 100 ms so the splash's timed step can run.
        waitFor(() -> {
            Flow.idle(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Nothing is stored and isFirstTime keeps its default true, yet the splash still starts a
        // next screen.
        assertNull(app.getAdsDetails());
        assertTrue(app.preferences.getBoolean("isFirstTime", true));
    }

    @Test
    public void splashOfflineShowsDialogWhoseButtonClosesTheApp() throws Exception {
        // No server was started here, so the fetch fails as it would offline.
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // 4000 ms is past the 3 s splash wait, which shows that without a stored config the splash
        // waits on the dialog.
        Flow.idle(4000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt)).getText().toString().startsWith("Internet is not working."));
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineWithStoredConfigStillGoesOn() throws Exception {
        restartWithStoredConfig();
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Flow.idle(100);
        // With a stored config the offline dialog still shows, yet the splash goes on to main
        // behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Flow.next(splash, MainActivity.class);
    }

    @Test
    public void splashOfflineWithStoredConfigWithoutOpenAdsGoesOnAfterThreeSeconds() throws Exception {
        // Uses the app's bundled config resource instead of the served file; with it, the splash
        // goes on after 3000 ms even offline.
        app.setAppDetail(new Gson().fromJson(app.getString(R.string.app_details), AppDetail.class));
        app.preferences.edit().putBoolean("isFirstTime", false).apply();
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Flow.idle(3000);
        Flow.next(splash, MainActivity.class);
    }

    @Test
    public void mainShowsPromotedAppsAndOpensTheirLinks() throws Exception {
        MainActivity main = splashToMain();
        RecyclerView row = main.findViewById(R.id.rvAdListView);
        Flow.idle(100);
        // One row item per promoted app, in the served order.
        assertEquals(3, row.getChildCount());
        assertEquals("Photo Editor", ((TextView) row.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        row.getChildAt(0).findViewById(R.id.ivAppLogo).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvedor.photoeditor", link.getDataString());
        // The flag is set before leaving for the link, so coming back skips the open ad once, as
        // AdRulesTest checks.
        assertTrue(AppOpenManager.doNotDisplayAd);
    }

    @Test
    public void promotedAppLinkThatNoAppOpensKeepsMainOpen() throws Exception {
        restartWithStoredConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With activity checks on, starting an intent that no installed activity resolves throws,
        // and the main screen turns that into the toast.
        shadowOf(app).checkActivities(true);
        RecyclerView row = main.findViewById(R.id.rvAdListView);
        Flow.idle(100);
        row.getChildAt(0).findViewById(R.id.ivAppLogo).performClick();
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainButtonsOpenTheirScreensAfterTheInterstitialAndBackOpensExit() throws Exception {
        MainActivity main = splashToMain();
        // Both networks on: the native slot alternates, AdMob first here.
        assertEquals(View.VISIBLE, main.findViewById(R.id.admobNativeLarge).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fbNativeLarge).getVisibility());
        main.findViewById(R.id.btn_startcamera).performClick();
        // 2500 ms lets the interstitial attempt finish before the next screen starts.
        Flow.idle(2500);
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_gallery).performClick();
        Flow.idle(2500);
        assertEquals(GalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back goes through the same interstitial step before ExitActivity opens and main
        // finishes.
        main.onBackPressed();
        Flow.idle(2500);
        Flow.next(main, ExitActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainWithAdsOffHidesTheNativeSlotAndOpensAtOnce() {
        // No config was set or served, so ads count as off: the native slot and promoted row are
        // hidden and the gallery opens with no idle time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.rlNative).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rvAdListView).getVisibility());
        main.findViewById(R.id.btn_gallery).performClick();
        Flow.next(main, GalleryActivity.class);
    }

    @Test
    public void exitNoGoesBackToMainAndYesClosesTheApp() throws Exception {
        MainActivity main = splashToMain();
        main.onBackPressed();
        Flow.idle(2500);
        ExitActivity exit = Flow.next(main, ExitActivity.class);
        // The native slot took AdMob on the main screen, so Facebook's turn is next; the banner
        // alternates on its own.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.fbNativeLarge).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.admobBanner).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.fbBanner).getVisibility());
        exit.findViewById(R.id.no).performClick();
        // No goes back through an interstitial to a fresh MainActivity and closes the exit screen.
        Flow.idle(2500);
        Flow.next(exit, MainActivity.class);
        assertTrue(exit.isFinishing());

        // A second exit screen, built directly, checks Yes: it finishes and sets the open-ad skip
        // flag.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
        assertTrue(AppOpenManager.doNotDisplayAd);
    }
}
