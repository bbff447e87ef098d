/*
 * Builds the home screen: a sideways, one-row list of promoted apps read from the ads list that
 * MyApp keeps in preferences, and two buttons that show an interstitial through AdManager before
 * opening the camera or gallery screen. It also fills one large native ad slot sized to half the
 * display height. Which network fills that slot depends on the two status strings in the stored
 * AppDetail. When neither status is "2", it also depends on the isfbNative flag held by the
 * AdManagerGoogle singleton, which each creation flips so that visits alternate. Back also passes
 * through an interstitial before ExitActivity.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManager;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AppOpenManager;
import com.zalvedor.hdcameraofgalaxyfold.model.AdsDetail;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{

    AppListAdapter mAdapter;
    /**
     * This starting empty list is replaced in onCreate by a newly parsed copy from MyApp, and that
     * copy is null when nothing has been stored yet.
     */
    ArrayList<AdsDetail> adArrayList=new ArrayList<>();

    private RecyclerView rvAdListView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        rvAdListView=findViewById(R.id.rvAdListView);

        // getAdsDetails parses the stored JSON on each call, so this is whatever the splash screen
        // last saved; Gson gives null for the empty default, which the next check handles.
        adArrayList=MyApp.getInstance().getAdsDetails();

        if (adArrayList!=null && adArrayList.size()!=0) {
            rvAdListView.setVisibility(View.VISIBLE);

            mAdapter = new AppListAdapter(adArrayList);
            // A span count of 1 with horizontal orientation gives a single row that scrolls
            // sideways.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
            rvAdListView.setLayoutManager(mLayoutManager);
            rvAdListView.setItemAnimator(new DefaultItemAnimator());
            rvAdListView.setAdapter(mAdapter);
        }else {
            rvAdListView.setVisibility(View.GONE);
        }



        findViewById(R.id.btn_startcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Starting CameraActivity is handed to AdManager as the callback rather than run
                // directly, so it happens only when AdManager calls back.
                AdManager.getInstance().showInterstitialAds(MainActivity.this,
                        result -> startActivity(new Intent(getApplicationContext(),CameraActivity.class)));


            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the camera button, ending in GalleryActivity.
                AdManager.getInstance().showInterstitialAds(MainActivity.this,
                        result -> startActivity(new Intent(getApplicationContext(),GalleryActivity.class)));
            }
        });

        Display display=getWindowManager().getDefaultDisplay();

        Point size=new Point();
        display.getSize(size);

        int width=size.x;

        // Example: a 1080x2400 display gives params of 1080 by 1200, so the native slot takes the
        // full width and half the height.
        int height=size.y / 2;

        // The one params object goes to whichever native container is shown below.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,height);


        NativeAdLayout fbNativeLayout = findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNativeLayout = findViewById(R.id.rlNative);

        FrameLayout admobNativeLayout = findViewById(R.id.admobNativeLarge);
        // Parsed afresh from preferences; before any fetch it falls back to the bundled
        // R.string.app_details JSON.
        AppDetail appDetail=MyApp.getInstance().getAppDetail();
        // With both statuses at "2", the whole native area is hidden and no native ad is
        // requested.
        if (appDetail.getFacebookadstatus().equalsIgnoreCase("2") && appDetail.getAdmobadstatus().equalsIgnoreCase("2")){
            Log.d("JORDAN",appDetail.getFacebookadstatus());
            rlNativeLayout.setVisibility(View.GONE);
        } else {

            if (appDetail.getFacebookadstatus().equalsIgnoreCase("2")) {
                // Static record of the chosen network, set in the two single-network branches.
                AdManagerGoogle.lastAd="Google";
                fbNativeLayout.setVisibility(View.GONE);
                admobNativeLayout.setVisibility(View.VISIBLE);
                // Setting true here means that if both statuses later allow ads, the alternating
                // branch starts with Facebook.
                AdManagerGoogle.getInstance().isfbNative = true;
                admobNativeLayout.setLayoutParams(params);
                AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLayout);
            } else if (appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
                AdManagerGoogle.lastAd="FB";
                admobNativeLayout.setVisibility(View.GONE);
                fbNativeLayout.setVisibility(View.VISIBLE);
                // Setting false here makes a later alternating run start with AdMob.
                AdManagerGoogle.getInstance().isfbNative = false;
                fbNativeLayout.setLayoutParams(params);
                AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLayout);
            } else {
                // Alternate between Facebook and AdMob native ads
                if (AdManagerGoogle.getInstance().isfbNative) {
                    // Flag true leads to Facebook and is set false; the next creation sees false,
                    // loads AdMob and sets it true again.
                    admobNativeLayout.setVisibility(View.GONE);
                    fbNativeLayout.setVisibility(View.VISIBLE);
                    AdManagerGoogle.getInstance().isfbNative = false;
                    fbNativeLayout.setLayoutParams(params);
                    AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLayout);
                } else {
                    fbNativeLayout.setVisibility(View.GONE);
                    admobNativeLayout.setVisibility(View.VISIBLE);
                    AdManagerGoogle.getInstance().isfbNative = true;
                    admobNativeLayout.setLayoutParams(params);
                    AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLayout);
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; the exit screen is opened and this activity
        // finished only from AdManager's callback.
        AdManager.getInstance().showInterstitialAds(this, result -> {
            startActivity(new Intent(MainActivity.this, ExitActivity.class));
            finish();
        });
    }

    /**
     * Inner, non-static class so it can use MainActivity.this for Glide and startActivity.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

        private List<AdsDetail> appList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvAppName;
            public ImageView ivAppLogo;

            public MyViewHolder(View view) {
                super(view);

                ivAppLogo =  view.findViewById(R.id.ivAppLogo);
                tvAppName =  view.findViewById(R.id.tvAppName);

            }
        }

        public AppListAdapter(List<AdsDetail> appList) {
            // Keeps the caller's list reference; rows reflect that list's contents.
            this.appList = appList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Final so the click listener below can capture this row's item.
            final AdsDetail app = appList.get(position);

            Glide.with(MainActivity.this)
                    .load(app.getApp_icon())
                    .into(holder.ivAppLogo);




            // Concatenating with "" makes a null name show as the text "null" instead of throwing.
            holder.tvAppName.setText("" + app.getApp_name());

            // Only the logo is clickable, not the whole row.
            holder.ivAppLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set on every logo tap before the link opens, even when no app can handle it;
                    // nothing in this adapter clears it.
                    AppOpenManager.doNotDisplayAd=true;
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_url()));
                    try {
                        // ACTION_VIEW hands the URL to any matching app; with none installed the
                        // exception below is caught and a toast shown.
                        startActivity(webIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(MainActivity.this, "No app found to open this link", Toast.LENGTH_SHORT).show();
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            // appList is never null here, because the adapter is only built after the non-empty
            // check in onCreate.
            return appList.size();
        }
    }
}
