/*
 * Checks the interstitial rules of the two ad managers under Robolectric: which network a request
 * goes to as the per-network statuses change, the cool-down taken from counter, loading again
 * after a no-fill, and the flag that skips one app-open ad. Each case first calls config, which
 * puts a parsed AppDetail into the application and starts both managers' interstitial loads. It
 * then moves app time with Flow.idle so that the loads' answers arrive.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zalvedor.hdcameraofgalaxyfold.Flow;
import com.zalvedor.hdcameraofgalaxyfold.MainActivity;
import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad rules that the screens rest on, for both networks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * The test application must be MyApp, since the ad config is set through it.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    /**
     * Collects, in order, the text that each display hands its callback; every test gets a new
     * list.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Builds the config JSON with both interstitial unit ids set, parses it with Gson and stores
     * it on the app before the two loads begin on a fresh activity.
     */
    private Activity config(String facebook, String admob, String counter) {
        app.setAppDetail(new Gson().fromJson("{\"adstatus\":\"1\",\"facebookadstatus\":\"" + facebook
                + "\",\"admobadstatus\":\"" + admob + "\",\"counter\":\"" + counter
                + "\",\"fbinter\":\"f\",\"admobinter\":\"g\",\"admobnew\":\"\"}", AppDetail.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManagerFB.getInstance().loadInterstitialAds(activity);
        AdManagerGoogle.getInstance().loadInterstitialAds(activity);
        return activity;
    }

    @Test
    public void statusTwoSwitchesANetworkOffAndBothOnAlternate() {
        Activity activity = config("2", "2", "30");
        AdManager.getInstance().showInterstitialAds(activity, answers::add);
        // With both networks off, the request is answered "No ads" at once.
        assertEquals("No ads", answers.get(0));

        config("2", "1", "30");
        AdManager.getInstance().showInterstitialAds(activity, answers::add);
        // With only AdMob on, the request goes to Google.
        assertEquals("Google", AdManagerGoogle.lastAd);
        // 100 ms of app time lets the shown ad's result come back before the config changes.
        Flow.idle(100);
        config("1", "2", "30");
        AdManager.getInstance().showInterstitialAds(activity, answers::add);
        // With only Facebook on, the same field records "FB".
        assertEquals("FB", AdManagerGoogle.lastAd);
        Flow.idle(100);

        config("1", "1", "30");
        List<String> used = new ArrayList<>();
        // Three more requests come in a row; with one answer from each of the three earlier
        // requests, this makes the 6 answers counted below.
        for (int i = 0; i < 3; i++) {
            AdManager.getInstance().showInterstitialAds(activity, answers::add);
            used.add(AdManagerGoogle.lastAd);
            Flow.idle(100);
        }
        // With both networks on, requests alternate: the 1st and 3rd go to one network and the 2nd
        // to the other.
        assertFalse(used.get(0).equals(used.get(1)));
        assertEquals(used.get(0), used.get(2));
        // No fill on either network: every display still answered, so the flow goes on.
        assertEquals(6, answers.size());
    }

    @Test
    public void aNetworkSwitchedOffAnswersAtOnceWithoutLoading() {
        Activity activity = config("2", "2", "30");
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        AdManagerFB.getInstance().displayInterstitialAd(activity, answers::add);
        // A switched-off network answers with the same delay text as a cool-down, and no load is
        // begun.
        assertEquals(List.of(" Ad Delay, Not Show", " Ad Delay, Not Show"), answers);
        assertFalse(AdManagerGoogle.getInstance().isAdLoading);
    }

    @Test
    public void coolDownFromCounterRefusesInterstitialsUntilItEnds() {
        // A counter of "5" gives a 5 s cool-down that setDelay starts, so the displays right after
        // it get the delay text; after 5000 ms they pass the cool-down and meet the no-fill
        // instead, giving two "  Ad failed to load" answers.
        Activity activity = config("1", "1", "5");
        Flow.idle(100);
        AdManagerGoogle.getInstance().setDelay();
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        AdManagerFB.getInstance().setDelay();
        AdManagerFB.getInstance().displayInterstitialAd(activity, answers::add);
        Flow.idle(5000);
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        AdManagerFB.getInstance().displayInterstitialAd(activity, answers::add);
        assertEquals(List.of(" Ad Delay, Not Show", " Ad Delay, Not Show", "  Ad failed to load", "  Ad failed to load"), answers);
    }

    @Test
    public void facebookInterstitialLoadsAgainAfterNoFill() {
        config("1", "1", "30");
        Flow.idle(100);
        // By 100 ms the Facebook load has had its no-fill answer and is no longer loading.
        assertTrue(AdManagerFB.getInstance().isAdFailedToLoad);
        assertFalse(AdManagerFB.getInstance().isAdLoading);
        // 100 + 1970 = 2070 ms is past the 2050 ms at which the next load starts, so loading is
        // true again.
        Flow.idle(1970);
        assertTrue(AdManagerFB.getInstance().isAdLoading);
    }

    @Test
    public void admobInterstitialLoadsAgainAfterAFailureThatADisplayWaitedOn() {
        Activity activity = config("1", "1", "0");
        // A cool-down of 0 s ends at once, whatever an earlier test left.
        AdManagerGoogle.getInstance().setDelay();
        Flow.idle(0);
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        // The first display waits on a failing load; 2100 ms passes the loader's 2 s check, so a
        // new load runs and the second display is answered too, making 2 answers.
        Flow.idle(2100);
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        Flow.idle(100);
        assertEquals(2, answers.size());
    }

    @Test
    public void aDisplayRightAfterTheLoaderSawAFailureIsStillAnswered() {
        Activity activity = config("1", "1", "0");
        AdManagerFB.getInstance().setDelay();
        AdManagerGoogle.getInstance().setDelay();
        Flow.idle(0);
        AdManagerFB.getInstance().displayInterstitialAd(activity, answers::add);
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        // At 2 s the loader's check sees the no-fill that came at 50 ms; the next load starts at 2050 ms.
        Flow.idle(2010);
        AdManagerFB.getInstance().displayInterstitialAd(activity, answers::add);
        AdManagerGoogle.getInstance().displayInterstitialAd(activity, answers::add);
        // The first pair, asked while the loads were pending, is answered "error"; the second
        // pair, asked at 2010 ms, gets "  Ad failed to load".
        assertEquals(List.of("error", "error", "  Ad failed to load", "  Ad failed to load"), answers);
    }

    @Test
    public void doNotDisplayAdSkipsTheNextOpenAdOnce() {
        // A fresh AppOpenManager is put on the app before MainActivity starts.
        MyApp.appOpenManager = new AppOpenManager(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppOpenManager.doNotDisplayAd = true;
        // Stop then start is the app going to the background and coming back; the flag is used up
        // on that return.
        main.pause().stop();
        main.start().resume();
        assertFalse(AppOpenManager.doNotDisplayAd);
    }
}
