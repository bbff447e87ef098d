/*
 * Fills a details screen for one media item with its path, MIME type, size, orientation,
 * resolution and the date and time it was modified, hiding some rows when their value is empty.
 * onCreate reads the shared media and metadata objects, then picks and loads one native ad into a
 * box half the screen high, then fills the rows. formatFileSize turns a byte count into a
 * two-decimal string with a unit. The back icon and the back key both go through the interstitial
 * ad manager, and the activity closes only from that manager's callback.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManager;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.common.CustomTextView;
import com.zalvedor.hdcameraofgalaxyfold.metadata.MetaDataItem;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.zalvedor.hdcameraofgalaxyfold.utils.Media;
import com.facebook.ads.NativeAdLayout;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Shows the details of one media item. Values come from the static GalleryActivity.metadata and
 * GalleryActivity.currentMedia, so those must be set before this screen opens.
 */
public class ActivityFileDetails extends AppCompatActivity {

    /**
     * Both are set from GalleryActivity's static fields at the start of onCreate and then read
     * while the rows are filled.
     */
    Media currentMedia;
    MetaDataItem metadata;
    TextView tvTypeValue, tvSizeValue, tvDateValue,tvResolutionValue,tvOrientationValue,tvTimeValue;
    CustomTextView tvPathValue;
    ImageView imgBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);

        metadata=GalleryActivity.metadata;
        currentMedia=GalleryActivity.currentMedia;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is passed as the dismiss callback, so the screen stays open until the ad
                // manager calls it; the callback's string argument is ignored.
                AdManager.getInstance().showInterstitialAds(ActivityFileDetails.this, s -> finish());

            }
        });


        // The native ad box is sized to the full display width and half its height; for example, a
        // 1080x2340 display gives 1080x1170. The same params object is applied to whichever
        // container is shown.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);


        NativeAdLayout fbNativeLarge = findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);
        FrameLayout admobNativeLarge = findViewById(R.id.admobNativeLarge);
        AppDetail appDetail = MyApp.getInstance().getAppDetail();
        // Status "2" disables a network; with both enabled, alternate between them on each load
        if (appDetail.getFacebookadstatus().equalsIgnoreCase("2") && appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            rlNative.setVisibility(View.GONE);
        } else if (appDetail.getFacebookadstatus().equalsIgnoreCase("2")) {
            // lastAd is static and is written only in the two single-network branches; the
            // alternating branches leave it unchanged.
            AdManagerGoogle.lastAd = "Google";
            fbNativeLarge.setVisibility(View.GONE);
            admobNativeLarge.setVisibility(View.VISIBLE);
            // isfbNative lives on the AdManagerGoogle singleton, so the next native load on any
            // screen, the exit screen included, sees this value; true makes the next load with
            // both networks enabled pick Facebook.
            AdManagerGoogle.getInstance().isfbNative = true;
            admobNativeLarge.setLayoutParams(params);
            AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
        } else if (appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "FB";
            admobNativeLarge.setVisibility(View.GONE);
            fbNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = false;
            fbNativeLarge.setLayoutParams(params);
            AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLarge);
        } else if (AdManagerGoogle.getInstance().isfbNative) {
            admobNativeLarge.setVisibility(View.GONE);
            fbNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = false;
            fbNativeLarge.setLayoutParams(params);
            AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLarge);
        } else {
            fbNativeLarge.setVisibility(View.GONE);
            admobNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = true;
            admobNativeLarge.setLayoutParams(params);
            AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
        }

        tvPathValue = findViewById(R.id.tvPathValue);
        tvTypeValue = findViewById(R.id.tvTypeValue);
        tvSizeValue = findViewById(R.id.tvSizeValue);
        tvOrientationValue = findViewById(R.id.tvOrientationValue);
        tvResolutionValue = findViewById(R.id.tvResolutionValue);
        tvDateValue = findViewById(R.id.tvDateValue);
        tvTimeValue = findViewById(R.id.tvTimeValue);


        // TextUtils.isEmpty treats null and "" alike, so a missing path hides the row rather than
        // showing blank text.
        if (!TextUtils.isEmpty(currentMedia.getDisplayPath())) {
            tvPathValue.setText(currentMedia.getDisplayPath());
        } else {
            tvPathValue.setVisibility(View.GONE);

        }


        // Unlike the other rows, an empty resolution leaves the view visible with whatever text
        // the layout gives it.
        if (!TextUtils.isEmpty(metadata.getResolution())) {
            tvResolutionValue.setText(metadata.getResolution());
        }

        if (!TextUtils.isEmpty(currentMedia.getMimeType())) {
            tvTypeValue.setText(currentMedia.getMimeType());
        } else {
            tvTypeValue.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(String.valueOf(currentMedia.getSize()))) {
            // The byte count goes through formatFileSize; for example, 5,242,880 bytes is 5120 KB
            // and then 5 MB, giving "5.00 MB".
            tvSizeValue.setText(formatFileSize(currentMedia.getSize()));
        } else {
            tvSizeValue.setVisibility(View.GONE);

        }


        if (!TextUtils.isEmpty(String.valueOf(currentMedia.getOrientation()))) {
            // Orientation is shown as the raw number from Media, with no unit or label.
            tvOrientationValue.setText(String.valueOf(currentMedia.getOrientation()));
        } else {
            tvOrientationValue.setVisibility(View.GONE);

        }

        // getDateModified is passed to Date, which takes milliseconds since the epoch; both rows
        // format the same instant, and the time row uses a 12-hour clock with an AM/PM marker.
        tvDateValue.setText(DateFormat.format("MMM dd, yyyy", new Date(currentMedia.getDateModified())).toString());

        tvTimeValue.setText(DateFormat.format("hh:mm:ss a", new Date(currentMedia.getDateModified())).toString());

    }

    /**
     * Divides by 1024 up to four times and returns the largest unit whose value is strictly above
     * 1, with two decimals in the default locale's number format. For 1536 bytes, kb is 1.5, so
     * the result is "1.50 KB". Exactly 1024 bytes gives a kb of 1.0, which fails the strict test
     * and yields "1024.00 Bytes". Zero gives "0.00 Bytes".
     */
    public static String formatFileSize(long size) {
        double aSize = size;
        Double _Kb = 1024.0;
        double kb = (aSize / _Kb);
        double mb = (kb / _Kb);
        double gb = (mb / _Kb);
        double tb = (gb / _Kb);

        DecimalFormat df = new DecimalFormat("0.00");

        if (tb > 1) return df.format(tb).concat(" TB");
        if (gb > 1) return df.format(gb).concat(" GB");
        if (mb > 1) return df.format(mb).concat(" MB");
        if (kb > 1) return df.format(kb).concat(" KB");

        return df.format(aSize).concat(" Bytes");
    }


    /**
     * super is not called: the screen finishes from the interstitial callback, as the back icon does.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showInterstitialAds(ActivityFileDetails.this, s -> finish());

    }

}
