package com.zalvedor.hdcameraofgalaxyfold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (build/start.sh runs it): Robolectric starts MyApp, then the manifest's launcher
 * activity, then each activity that the app itself starts next, on a phone whose user allowed
 * everything. It lets app time pass, prints each screen it went through and writes a PNG of the
 * last one to target/last-screen.png (drawn by Robolectric's native graphics where the machine has
 * them, see build/start.sh). It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Flow.allowAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity current = start(Class.forName(launcher.activityInfo.name), launch);
        Dialog shown = null;
        long seconds = Long.getLong("app.seconds", 6);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            // Real time passes too, for the network and the ping process.
            Thread.sleep(30);
            Flow.idle(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(Class.forName(next.getComponent().getClassName()), next);
            } else if (ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()) {
                shown = ShadowDialog.getLatestDialog();
                System.out.println("  dialog: " + texts(shown.getWindow().getDecorView()));
            }
        }
        View screen = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/last-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen: " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (finishing)" : "") + ", picture: " + png.getAbsolutePath());
    }

    private static Activity start(Class<?> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        Flow.idle(0);
        System.out.println("screen: " + cls.getSimpleName() + "  " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
