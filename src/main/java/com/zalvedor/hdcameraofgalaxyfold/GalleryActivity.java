/*
 * Shows the photos, GIFs and videos of one fixed folder on external storage in a swipeable pager,
 * newest first, with a day-and-time header and a menu of actions for the page on screen. loadAlbum
 * fills mediaItems from a background stream, and MediaPagerAdapter builds one fragment per entry
 * of that same list, so every action uses gallery_pager.getCurrentItem() as an index into
 * mediaItems. The check flag becomes true once an item has arrived, and most actions test it
 * first, showing a "No Media Available" toast otherwise. A second pager over the same list runs a
 * timed slideshow, and banner and native ads are picked per screen from the app's ad settings.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManager;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.adapter.ViewPagerAdapter;
import com.zalvedor.hdcameraofgalaxyfold.common.CustomTextView;
import com.zalvedor.hdcameraofgalaxyfold.fragment.GifFragment;
import com.zalvedor.hdcameraofgalaxyfold.fragment.SingleMediaFragment;
import com.zalvedor.hdcameraofgalaxyfold.fragment.VideoFragment;
import com.zalvedor.hdcameraofgalaxyfold.metadata.MetaDataItem;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.zalvedor.hdcameraofgalaxyfold.utils.Album;
import com.zalvedor.hdcameraofgalaxyfold.utils.CPHelper;
import com.zalvedor.hdcameraofgalaxyfold.utils.LegacyCompatFileProvider;
import com.zalvedor.hdcameraofgalaxyfold.utils.Media;
import com.zalvedor.hdcameraofgalaxyfold.utils.MediaHelper;
import com.zalvedor.hdcameraofgalaxyfold.utils.StringUtils;
import com.zalvedor.hdcameraofgalaxyfold.utils.preference.Prefs;
import com.facebook.ads.NativeAdLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Views are looked up once in onCreate. All state lives in fields shared by the listeners, the
 * adapter and the subscription callbacks, and those callbacks are observed on the main thread, so
 * the fields are only touched from one thread.
 */
public class GalleryActivity extends AppCompatActivity {

    ViewPager gallery_pager;
    ImageView iv_back, iv_menu;
    CardView cardMenuList;
    RelativeLayout rlMenuList, rlProgress;
    TextView tvSlideshow, tvRotate, tvRename, tvSetas, tvDetail, tvShowOnMap, tvError;
    LinearLayout ll_edit, ll_share, ll_delete, ll_detail;
    MediaPagerAdapter pAdapter;

    /**
     * Single list behind both pagers and every action. It is kept sorted by date modified with the
     * newest item at index 0, and loadAlbum rebuilds it from scratch. Page positions are indexes
     * into it, so any change must be followed by pAdapter.notifyDataSetChanged().
     */
    List<Media> mediaItems = new ArrayList<>();

    ViewPagerAdapter viewAdapter;
    ViewPager vpSlideShow;
    RelativeLayout rlSlideShow, rlHideShow;
    /**
     * Maps a pager position to the fragment attached there. instantiateItem fills it and
     * destroyItem empties it, so it holds only the pages the pager currently keeps alive.
     * rotateMedia reads it to reach the visible image fragment.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    Float Latitude;
    Float Longitude;
    /**
     * When true, the delayed step in loadAlbum keeps the pager on its current page instead of
     * jumping to page 0.
     */
    boolean isImageEdited = false;
    /**
     * The folder named Galaxy Fold Camera at the root of external storage. loadAlbum rebuilds it
     * together with album.
     */
    File file;
    /**
     * Becomes true in loadAlbum once the list holds an item. Actions test it before they index
     * mediaItems.
     */
    Boolean check = false;
    CustomTextView tvTitleName, tvTitleTime;
    /**
     * These are static, so they keep the last item's data after this activity is gone, until
     * showDetailsDialog overwrites them.
     */
    public static MetaDataItem metadata;
    public static Media currentMedia;

    /**
     * Holds every subscription made through disposeLater. Clearing it in onDestroy disposes them,
     * so no result arrives on views that have been destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The latest album query, kept apart from the composite so that a new load can dispose the
     * previous one. Otherwise two streams could add to mediaItems at once.
     */
    Disposable albumLoad;

    private Album album;
    /**
     * Posts the slideshow steps. Its whole queue is emptied when the slideshow closes or the
     * activity is destroyed, so any other work posted on it would be dropped as well.
     */
    private final Handler slideHandler = new Handler();

    /**
     * Joins the two coordinate fields with a comma and a space. For example, 12.5 and 3.25 give
     * "12.5, 3.25", and a field that was never set prints as null.
     */
    @Override
    public String toString() {
        return Latitude + ", " + Longitude;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);

        gallery_pager = findViewById(R.id.gallery_pager);
        iv_back = findViewById(R.id.iv_back);
        iv_menu = findViewById(R.id.iv_menu);
        cardMenuList = findViewById(R.id.cardMenuList);
        rlMenuList = findViewById(R.id.rlMenuList);
        tvSlideshow = findViewById(R.id.tvSlideshow);
        tvRotate = findViewById(R.id.tvRotate);
        tvRename = findViewById(R.id.tvRename);
        tvSetas = findViewById(R.id.tvSetas);
        tvDetail = findViewById(R.id.tvDetail);
        tvShowOnMap = findViewById(R.id.tvShowOnMap);
        ll_edit = findViewById(R.id.ll_edit);
        ll_share = findViewById(R.id.ll_share);
        ll_delete = findViewById(R.id.ll_delete);
        ll_detail = findViewById(R.id.ll_detail);
        tvError = findViewById(R.id.tvError);
        rlSlideShow = findViewById(R.id.rlSlideShow);
        vpSlideShow = findViewById(R.id.vpSlideShow);
        rlHideShow = findViewById(R.id.rlHideShow);
        rlProgress = findViewById(R.id.rlProgress);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvTitleTime = findViewById(R.id.tvTitleTime);

        MyApp.getInstance().isFromPuzzle = false;
        // A failure in Prefs.init is printed and ignored, so the screen still opens.
        try {
            Prefs.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loadAlbum builds this same folder path again, and both places must name the same
        // directory.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "Galaxy Fold Camera");
        album = new Album(file.getAbsolutePath(), "Galaxy Fold Camera");
        // The adapter is attached before any media is loaded. The pager therefore starts with zero
        // pages and grows as loadAlbum notifies it.
        pAdapter = new MediaPagerAdapter(getSupportFragmentManager());
        gallery_pager.setAdapter(pAdapter);
        // The first load runs 500 ms later on its own Handler. Clearing slideHandler does not
        // cancel it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadAlbum();
            }
        }, 500);
        gallery_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
            }

            // The title and action buttons are refreshed here rather than in onPageSelected.
            // ViewPager calls this repeatedly during a swipe and after layout, with position as
            // the leftmost visible page, so the header follows the page under the finger. position
            // is always below getCount(), which is mediaItems.size().
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // DAY_IN_MILLIS is 24 hours back, which gives yesterday's date.
                // Day, month and year are compared, so the label is "Today", "Yesterday", or a
                // date such as "07 March".
                Date yesterday = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
                Date today = new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                String yesterdayText = simpleDateFormat.format(yesterday);
                String todayText = simpleDateFormat.format(today);
                // The item's getDateModified value goes into new Date, so it is read as epoch
                // milliseconds. It is then formatted like today and yesterday, and equal strings
                // mean the same calendar day. For example, an item saved at 14:05 today gives
                // "Today" and, in an English locale, "02:05 PM".
                if (todayText.equalsIgnoreCase(DateFormat.format("dd MMMM yyyy", new Date(mediaItems.get(position).getDateModified())).toString())) {
                    tvTitleName.setText("Today");
                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(position).getDateModified())).toString());
                } else if (yesterdayText.equalsIgnoreCase(DateFormat.format("dd MMMM yyyy", new Date(mediaItems.get(position).getDateModified())).toString())) {
                    tvTitleName.setText("Yesterday");
                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(position).getDateModified())).toString());
                } else {
                    tvTitleName.setText(DateFormat.format("dd MMMM", new Date(mediaItems.get(position).getDateModified())).toString());
                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(position).getDateModified())).toString());
                }

                // Edit, rotate and set-as work only on still images, so they are hidden for videos
                // and GIFs. Details stays visible for all three kinds.
                if (!mediaItems.get(position).isVideo() && !mediaItems.get(position).isGif()) {
                    ll_edit.setVisibility(View.VISIBLE);
                    tvRotate.setVisibility(View.VISIBLE);
                    ll_detail.setVisibility(View.VISIBLE);
                    tvSetas.setVisibility(View.VISIBLE);
                } else {
                    ll_edit.setVisibility(View.GONE);
                    tvRotate.setVisibility(View.GONE);
                    ll_detail.setVisibility(View.VISIBLE);
                    tvSetas.setVisibility(View.GONE);
                }

                // A coordinate of exactly 0 on either axis counts as no location. A point on the
                // equator or the prime meridian therefore hides the map entry as well.
                if (mediaItems.get(position).getLatitude() != 0 && mediaItems.get(position).getLongitude() != 0) {
                    tvShowOnMap.setVisibility(View.VISIBLE);
                } else {
                    tvShowOnMap.setVisibility(View.GONE);
                }
            }
        });

        // The back arrow goes through onBackPressed, so it closes an open menu or slideshow before
        // it leaves the screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A tap on rlMenuList, which is shown alongside the menu card, closes both.
        rlMenuList.setOnClickListener(view -> {
            cardMenuList.setVisibility(View.GONE);
            rlMenuList.setVisibility(View.GONE);
        });

        // The menu card and rlMenuList are shown and hidden as a pair everywhere in this class,
        // and this toggle keeps them together.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (cardMenuList.getVisibility() == View.VISIBLE) {
                    cardMenuList.setVisibility(View.GONE);
                    rlMenuList.setVisibility(View.GONE);
                } else {
                    cardMenuList.setVisibility(View.VISIBLE);
                    rlMenuList.setVisibility(View.VISIBLE);
                }
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (check) {
                    try {
                        // Shares through a FileProvider content URI whose authority is the package
                        // name plus ".provider", and that authority must match the provider
                        // declared in the manifest. A failure, such as a file outside the
                        // provider's configured paths, is caught and printed, and nothing is
                        // shared.
                        Uri uriForFile = FileProvider.getUriForFile(GalleryActivity.this, GalleryActivity.this.getPackageName() + ".provider", new File(mediaItems.get(gallery_pager.getCurrentItem()).getPath()));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                        intent.setType(mediaItems.get(gallery_pager.getCurrentItem()).getMimeType());
                        startActivityForResult(Intent.createChooser(intent, "Share File"), 33);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Closes the menu even when no media is loaded. showDetailsDialog then tests check itself.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cardMenuList.setVisibility(View.GONE);
                rlMenuList.setVisibility(View.GONE);
                showDetailsDialog();
            }
        });

        tvRename.setOnClickListener(view -> {
            if (check) {
                cardMenuList.setVisibility(View.GONE);
                rlMenuList.setVisibility(View.GONE);
                showRenameDialog();
            } else {
                Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
            }
        });

        // The menu closes before the check test here, so a tap with no media still hides it.
        tvSetas.setOnClickListener(view -> {
            cardMenuList.setVisibility(View.GONE);
            rlMenuList.setVisibility(View.GONE);
            if (check) {
                useMediaAs();
            } else {
                Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
            }
        });

        // Each tap asks the visible image fragment to turn 90 degrees. rotateMedia also closes the
        // menu.
        tvRotate.setOnClickListener(view -> {
            if (check) {
                rotateMedia(90);
            } else {
                Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
            }
        });

        // The menu closes first, and showDeleteConfirmationDialog does its own check test.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cardMenuList.setVisibility(View.GONE);
                rlMenuList.setVisibility(View.GONE);

                showDeleteConfirmationDialog();
            }
        });

        tvSlideshow.setOnClickListener(view -> {
            if (check) {
                cardMenuList.setVisibility(View.GONE);
                rlMenuList.setVisibility(View.GONE);
                startSlideShow();
            } else {
                Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The edit screen opens from the callback given to showInterstitialAds. check and
                // the current page are read when that callback runs, not at the moment of the tap.
                AdManager.getInstance().showInterstitialAds(GalleryActivity.this, c -> {
                    if (check) {
                        cardMenuList.setVisibility(View.GONE);
                        rlMenuList.setVisibility(View.GONE);
                        Intent intent = new Intent(GalleryActivity.this, EditImageActivity.class);
                        // The image to edit is passed by file path under the FilePath extra.
                        intent.putExtra("FilePath", mediaItems.get(gallery_pager.getCurrentItem()).getPath());
                        startActivity(intent);
                    } else {
                        Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        tvShowOnMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (check) {
                    cardMenuList.setVisibility(View.GONE);
                    rlMenuList.setVisibility(View.GONE);
                    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six
                    // decimals, for example "48.858400,2.294500". The entry is visible only for
                    // pages with nonzero coordinates, as onPageScrolled and loadAlbum decide.
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f",
                            mediaItems.get(gallery_pager.getCurrentItem()).getLatitude(),
                            mediaItems.get(gallery_pager.getCurrentItem()).getLongitude());
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(intent);
                } else {
                    Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlHideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the slideshow stops its timer and moves the main pager to the slide that
                // was showing.
                rlSlideShow.setVisibility(View.GONE);
                slideHandler.removeCallbacksAndMessages(null);
                // Both pagers index the same mediaItems list, so a slideshow position maps one to
                // one onto the main pager.
                gallery_pager.setCurrentItem(vpSlideShow.getCurrentItem());
            }
        });

        // Bottom-bar counterpart of tvDetail, but here the check test comes before the menu is
        // closed.
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check) {
                    cardMenuList.setVisibility(View.GONE);
                    rlMenuList.setVisibility(View.GONE);
                    showDetailsDialog();
                } else {
                    Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Picks the bottom banner from the ad settings. A status of "2" keeps that network's
        // banner out, and "2" for both hides the whole banner area. With both allowed, the
        // networks take turns through the shared isfbbanner flag.
        LinearLayout admobBanner = findViewById(R.id.admobBanner);
        RelativeLayout bottomBannerLayout = findViewById(R.id.bottom_banner_layout);
        LinearLayout fbBanner = findViewById(R.id.fbBanner);
        AppDetail appdetail = MyApp.getInstance().getAppDetail();
        if (appdetail.getFacebookadstatus().equalsIgnoreCase("2") && appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            bottomBannerLayout.setVisibility(View.GONE);
        } else if (appdetail.getFacebookadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "Google";
            fbBanner.setVisibility(View.GONE);
            admobBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = true;
            AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, admobBanner);
        } else if (appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "FB";
            admobBanner.setVisibility(View.GONE);
            fbBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = false;
            AdManagerFB.getInstance().loadFbBannerWithLoader(GalleryActivity.this, fbBanner);
        } else {
            // The flag names the network for the next screen. For example, when it is false this
            // screen loads the admobBanner view and sets the flag to true, so the next screen that
            // reaches this branch loads the fbBanner view and sets it back to false.
            if (AdManagerGoogle.getInstance().isfbbanner) {
                admobBanner.setVisibility(View.GONE);
                fbBanner.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbbanner = false;
                AdManagerFB.getInstance().loadFbBannerWithLoader(GalleryActivity.this, fbBanner);
            } else {
                fbBanner.setVisibility(View.GONE);
                admobBanner.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbbanner = true;
                AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(GalleryActivity.this, admobBanner);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.getInstance().isFromEdit) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApp.getInstance().isFromEdit = false;
                    loadAlbum();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the album and delete subscriptions so that their main-thread callbacks cannot
        // reach destroyed views. It also drops any pending slideshow step, which would otherwise
        // keep posting the next one.
        disposables.clear();
        slideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reloads the folder from scratch. It empties the list and the pager, streams items from
     * CPHelper.getMedia on an io thread, and adds each item on the main thread, re-sorting the
     * list after every arrival. After each item, a delayed step refreshes the header, the action
     * buttons and the page. Errors show their message in a toast, and completion does nothing
     * more.
     */
    private void loadAlbum() {
        mediaItems.clear();
        // Notifying right after clear keeps the pager's cached page count equal to getCount.
        // ViewPager throws when the two differ without a notify.
        pAdapter.notifyDataSetChanged();
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "Galaxy Fold Camera");
        album = new Album(file.getAbsolutePath(), "Galaxy Fold Camera");
        // Stops a load that is still running, so its items cannot mix into the fresh list.
        if (albumLoad != null) {
            albumLoad.dispose();
        }
        albumLoad = CPHelper.getMedia(this, album)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    mediaItems.add(media);
                    // Sorts in descending order because t1 is compared with media1. An item from
                    // 10:00 sorts before one from 09:00, which keeps the newest item at index 0.
                    Collections.sort(mediaItems, new Comparator<Media>() {
                        @Override
                        public int compare(Media media1, Media t1) {
                            return t1.getDateModified().compareTo(media1.getDateModified());
                        }
                    });
                    if (mediaItems.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        rlProgress.setVisibility(View.GONE);
                        check = false;
                    } else {
                        // The progress overlay stays up while the delayed step below is pending,
                        // and that step hides it at the end.
                        rlProgress.setVisibility(View.VISIBLE);
                        pAdapter.notifyDataSetChanged();
                        tvError.setVisibility(View.GONE);
                        check = true;
                        // Each emitted item posts one of these steps, so n items queue n
                        // refreshes, each 500 ms after its own arrival. Each step reads the list
                        // as it stands when the step runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Publishes the current item count to the app through
                                // MyApp.setSize.
                                MyApp.getInstance().setSize(mediaItems.size());
                                Date yesterday = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
                                Date today = new Date(System.currentTimeMillis());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                                String yesterdayText = simpleDateFormat.format(yesterday);
                                String todayText = simpleDateFormat.format(today);
                                // Builds the same Today, Yesterday or date header as
                                // onPageScrolled, computed here for item 0, the newest item.
                                if (todayText.equalsIgnoreCase(DateFormat.format("dd MMMM yyyy", new Date(mediaItems.get(0).getDateModified())).toString())) {
                                    tvTitleName.setText("Today");
                                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(0).getDateModified())).toString());
                                } else if (yesterdayText.equalsIgnoreCase(DateFormat.format("dd MMMM yyyy", new Date(mediaItems.get(0).getDateModified())).toString())) {
                                    tvTitleName.setText("Yesterday");
                                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(0).getDateModified())).toString());
                                } else {
                                    tvTitleName.setText(DateFormat.format("dd MMMM", new Date(mediaItems.get(0).getDateModified())).toString());
                                    tvTitleTime.setText(DateFormat.format("hh:mm a", new Date(mediaItems.get(0).getDateModified())).toString());
                                }


                                // position stays 0 unless isImageEdited is true, in which case the
                                // pager keeps its current page and position follows it.
                                int position = 0;
                                if (isImageEdited) {
                                    gallery_pager.setCurrentItem(gallery_pager.getCurrentItem());
                                    position = gallery_pager.getCurrentItem();
                                } else {
                                    gallery_pager.setCurrentItem(0);
                                }
                                // The buttons are set from item 0 here. onPageScrolled sets them
                                // again for whichever page is on screen.
                                if (!mediaItems.get(0).isVideo() && !mediaItems.get(0).isGif()) {
                                    ll_edit.setVisibility(View.VISIBLE);
                                    tvRotate.setVisibility(View.VISIBLE);
                                    ll_detail.setVisibility(View.VISIBLE);
                                } else {
                                    ll_edit.setVisibility(View.GONE);
                                    tvRotate.setVisibility(View.GONE);
                                    ll_detail.setVisibility(View.VISIBLE);
                                }
                                rlProgress.setVisibility(View.GONE);
                                if (mediaItems.get(0).getLatitude() != 0 && mediaItems.get(position).getLongitude() != 0) {
                                    tvShowOnMap.setVisibility(View.VISIBLE);
                                } else {
                                    tvShowOnMap.setVisibility(View.GONE);
                                }
                            }
                        }, 500);
                    }
                }, e -> {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }, () -> {

                });
        // Registered so that onDestroy disposes it along with the other subscriptions.
        disposeLater(albumLoad);
    }

    /**
     * Offers the current item to other apps through ACTION_ATTACH_DATA, under a "Use as" chooser.
     * The URI comes from LegacyCompatFileProvider, and the read and write grant flags let the
     * chosen app open it. FLAG_ACTIVITY_NEW_DOCUMENT lets that app open as its own entry in
     * recents. The MIME type is sent both as the intent type and as a mimeType extra.
     */
    private void useMediaAs() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setDataAndType(LegacyCompatFileProvider.getUri(this, mediaItems.get(gallery_pager.getCurrentItem()).getFile()),
                mediaItems.get(gallery_pager.getCurrentItem()).getMimeType());
        intent.putExtra("mimeType", mediaItems.get(gallery_pager.getCurrentItem()).getMimeType());
        startActivity(Intent.createChooser(intent, "Use as"));
    }

    /**
     * Reads metadata for the current page and then starts ActivityFileDetails from the
     * interstitial callback. The check test guards the index into mediaItems.
     */
    private void showDetailsDialog() {
        if (check) {
            try {
                // The intent below carries no extras. The current item and its metadata are stored
                // in the public static fields metadata and currentMedia before the details screen is
                // started. A failure reading metadata is caught, and no screen opens.
                metadata = MetaDataItem.getMetadata(this, mediaItems.get(gallery_pager.getCurrentItem()).getUri());
                currentMedia = mediaItems.get(gallery_pager.getCurrentItem());
                AdManager.getInstance().showInterstitialAds(GalleryActivity.this, c -> {
                    Intent intent = new Intent(GalleryActivity.this, ActivityFileDetails.class);
                    startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Divides by 1024 for each step up, picks the largest unit whose value is above 1, and prints
     * two decimals with the default locale's separator. For example, 1536 gives kb 1.5, which
     * prints "1.50 KB". Exactly 1024 gives kb 1.0, which is not above 1, so it prints "1024.00
     * Bytes". Zero or negative sizes also fall through to Bytes.
     */
    public static String formatFileSize(long size) {
        double bytes = size;
        double kb = bytes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (tb > 1.0d) {
            return decimalFormat.format(tb).concat(" TB");
        }
        if (gb > 1.0d) {
            return decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1.0d) {
            return decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1.0d) {
            return decimalFormat.format(kb).concat(" KB");
        } else {
            return decimalFormat.format(bytes).concat(" Bytes");
        }
    }

    /**
     * Builds the rename dialog, with a native ad and a field pre-filled with the current item's
     * name from StringUtils.getPhotoNameByPath. OK renames the item at the page current when OK is
     * pressed.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.image_rename_dialog, null);
        builder.setView(view);
        AlertDialog create = builder.create();
        // The window background is made transparent so the dialog layout's own shape shows instead
        // of the default dialog frame.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText editText = view.findViewById(R.id.etRename);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnOk = view.findViewById(R.id.btnOK);

        // getSize gives the display size in pixels, and the ad area takes the full width and a
        // third of the height. For example, 1080x2400 gives a 1080x800 area.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y / 3;
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, height);

        NativeAdLayout fbNativeLarge = view.findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNative = view.findViewById(R.id.rlNative);
        FrameLayout admobNativeLarge = view.findViewById(R.id.admobNativeLarge);
        AppDetail appdetail = MyApp.getInstance().getAppDetail();
        // Makes the same network choice as the bottom banner in onCreate, but alternates through
        // the separate isfbNative flag and fills the large native ad views.
        if (appdetail.getFacebookadstatus().equalsIgnoreCase("2") && appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            rlNative.setVisibility(View.GONE);
        } else if (appdetail.getFacebookadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "Google";
            fbNativeLarge.setVisibility(View.GONE);
            admobNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = true;
            admobNativeLarge.setLayoutParams(mParams);
            AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
        } else if (appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "FB";
            admobNativeLarge.setVisibility(View.GONE);
            fbNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = false;
            fbNativeLarge.setLayoutParams(mParams);
            AdManagerFB.getInstance().loadFbAdNativeWithLoader(GalleryActivity.this, fbNativeLarge);
        } else {
            if (AdManagerGoogle.getInstance().isfbNative) {
                admobNativeLarge.setVisibility(View.GONE);
                fbNativeLarge.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbNative = false;
                fbNativeLarge.setLayoutParams(mParams);
                AdManagerFB.getInstance().loadFbAdNativeWithLoader(GalleryActivity.this, fbNativeLarge);
            } else {
                fbNativeLarge.setVisibility(View.GONE);
                admobNativeLarge.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbNative = true;
                admobNativeLarge.setLayoutParams(mParams);
                AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(GalleryActivity.this, admobNativeLarge);
            }
        }

        editText.setText(StringUtils.getPhotoNameByPath(mediaItems.get(gallery_pager.getCurrentItem()).getPath()));

        btnCancel.setOnClickListener(view1 -> create.dismiss());

        btnOk.setOnClickListener(view1 -> {
            String name = editText.getText().toString();
            // A blank or all-space name keeps the dialog open and puts focus back on the field.
            if (name == null || name.trim().isEmpty()) {
                Toast.makeText(GalleryActivity.this, "Enter file name!", Toast.LENGTH_SHORT).show();
                editText.requestFocus();
            } else {
                // The dialog closes before the rename, so a failure is reported only by a toast.
                // RESULT_OK is set whether or not the rename succeeds.
                create.dismiss();
                Media media = mediaItems.get(gallery_pager.getCurrentItem());
                boolean renamed = MediaHelper.renameMedia(getApplicationContext(), media, editText.getText().toString());
                setResult(RESULT_OK);
                if (!renamed) {
                    StringUtils.showToast(getApplicationContext(), "Unable to rename this file");
                }
            }
        });

        create.show();
    }

    /**
     * Hands the rotation to the fragment registered for the current page. Nothing happens when
     * that page is a video or GIF fragment, or when no fragment is registered for it.
     */
    private void rotateMedia(int degrees) {
        cardMenuList.setVisibility(View.GONE);
        rlMenuList.setVisibility(View.GONE);
        Fragment registeredFragment = this.pAdapter.getRegisteredFragment(this.gallery_pager.getCurrentItem());
        if (registeredFragment instanceof SingleMediaFragment) {
            ((SingleMediaFragment) registeredFragment).rotateImage(degrees);
        }
    }

    /**
     * Asks for confirmation in a dialog that carries the same native ad logic as the rename
     * dialog. Yes closes it, sets RESULT_OK and starts deleteCurrentMedia, and No only closes it.
     */
    private void showDeleteConfirmationDialog() {
        if (check) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.image_confirmation_dialog, null);
            builder.setView(view);
            final AlertDialog create = builder.create();

            RelativeLayout btnNo = view.findViewById(R.id.btnNo);
            RelativeLayout btnYes = view.findViewById(R.id.btnYes);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y / 3;
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, height);

            NativeAdLayout fbNativeLarge = view.findViewById(R.id.fbNativeLarge);
            RelativeLayout rlNative = view.findViewById(R.id.rlNative);
            FrameLayout admobNativeLarge = view.findViewById(R.id.admobNativeLarge);
            AppDetail appdetail = MyApp.getInstance().getAppDetail();
            if (appdetail.getFacebookadstatus().equalsIgnoreCase("2") && appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
                rlNative.setVisibility(View.GONE);
            } else if (appdetail.getFacebookadstatus().equalsIgnoreCase("2")) {
                AdManagerGoogle.lastAd = "Google";
                fbNativeLarge.setVisibility(View.GONE);
                admobNativeLarge.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbNative = true;
                admobNativeLarge.setLayoutParams(mParams);
                AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
            } else if (appdetail.getAdmobadstatus().equalsIgnoreCase("2")) {
                AdManagerGoogle.lastAd = "FB";
                admobNativeLarge.setVisibility(View.GONE);
                fbNativeLarge.setVisibility(View.VISIBLE);
                AdManagerGoogle.getInstance().isfbNative = false;
                fbNativeLarge.setLayoutParams(mParams);
                AdManagerFB.getInstance().loadFbAdNativeWithLoader(GalleryActivity.this, fbNativeLarge);
            } else {
                if (AdManagerGoogle.getInstance().isfbNative) {
                    admobNativeLarge.setVisibility(View.GONE);
                    fbNativeLarge.setVisibility(View.VISIBLE);
                    AdManagerGoogle.getInstance().isfbNative = false;
                    fbNativeLarge.setLayoutParams(mParams);
                    AdManagerFB.getInstance().loadFbAdNativeWithLoader(GalleryActivity.this, fbNativeLarge);
                } else {
                    fbNativeLarge.setVisibility(View.GONE);
                    admobNativeLarge.setVisibility(View.VISIBLE);
                    AdManagerGoogle.getInstance().isfbNative = true;
                    admobNativeLarge.setLayoutParams(mParams);
                    AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(GalleryActivity.this, admobNativeLarge);
                }
            }

            btnNo.setOnClickListener(view1 -> create.dismiss());

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create.dismiss();
                    setResult(RESULT_OK);
                    deleteCurrentMedia();
                }
            });
            // The transparent background is set before show, as in the rename dialog.
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            create.show();
        } else {
            Toast.makeText(GalleryActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The item is taken when Yes is tapped, so a later page change does not change which file is
     * deleted. MediaHelper.deleteMedia runs on an io thread. Each item it emits is removed from
     * mediaItems with List.remove, which matches by equals. The pager is refreshed on completion,
     * and an empty list closes the screen through displayAlbums.
     */
    private void deleteCurrentMedia() {
        Media media = mediaItems.get(gallery_pager.getCurrentItem());
        disposeLater(MediaHelper.deleteMedia(getApplicationContext(), media)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media1 -> {
                    mediaItems.remove(media1);
                    setResult(RESULT_OK);
                    if (mediaItems.size() == 0) {
                        displayAlbums();
                    }
                }, e -> Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show(), () -> pAdapter.notifyDataSetChanged()));
    }

    /**
     * Ends the activity with RESULT_OK after the last item has been deleted.
     */
    private void displayAlbums() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Subscriptions added here are kept in one CompositeDisposable owned by the activity and
     * cleared when it is destroyed.
     */
    public void disposeLater(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Builds one fragment for each entry of mediaItems: a VideoFragment, GifFragment or
     * SingleMediaFragment, chosen by type. It records each attached fragment in
     * registeredFragments. FragmentStatePagerAdapter saves and destroys fragments that leave the
     * pager's window, so a position can have no fragment.
     */
    private class MediaPagerAdapter extends FragmentStatePagerAdapter {
        public MediaPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can return a fragment restored from saved state rather than a new one from
            // getItem, so recording the fragment here covers both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        /**
         * Videos are tested before GIFs, so an item that reports both becomes a VideoFragment.
         */
        public Fragment getItem(int position) {
            Media media = mediaItems.get(position);
            if (media.isVideo()) {
                return VideoFragment.newInstance(media);
            } else if (media.isGif()) {
                return GifFragment.newInstance(media);
            } else {
                return SingleMediaFragment.newInstance(mediaItems.get(position));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the entry before the fragment is torn down, so getRegisteredFragment returns
            // null for pages the pager no longer holds.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public int getCount() {
            return mediaItems.size();
        }

        /**
         * On every notifyDataSetChanged, all pages count as gone, so the pager destroys and
         * rebuilds each live fragment. This matters because items change position when the list is
         * re-sorted or an item is deleted.
         */
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Shows the slideshow overlay over a new ViewPagerAdapter built on the same mediaItems list.
     * Setting a new adapter puts the slideshow pager on page 0, and then the timed advance starts.
     */
    private void startSlideShow() {
        if (check) {
            rlSlideShow.setVisibility(View.VISIBLE);
            viewAdapter = new ViewPagerAdapter(GalleryActivity.this, GalleryActivity.this.mediaItems);
            vpSlideShow.setAdapter(viewAdapter);
            // Shifts each page back by its own offset, which cancels the normal slide, so pages
            // stay in place and cross-fade. Alpha is 1 - |position|: a page at 0.25 shows at 0.75,
            // and a page a full width or more away is transparent.
            vpSlideShow.setPageTransformer(true, new ViewPager.PageTransformer() {
                public void transformPage(View page, float position) {
                    page.setTranslationX(page.getWidth() * (-position));
                    if (position <= -1.0f || position >= 1.0f) {
                        page.setAlpha(0.0f);
                    } else if (position == 0.0f) {
                        page.setAlpha(1.0f);
                    } else {
                        page.setAlpha(1.0f - Math.abs(position));
                    }
                }
            });
            animate();
        }
    }

    /**
     * Moves to the next slide every 3.5 seconds by posting itself again after each step, and stops
     * once the current index is the last one, mediaItems.size() - 1. With 4 items it goes 0, 1, 2,
     * 3 and then stops. A single item posts nothing, and clearing slideHandler also ends the
     * chain.
     */
    private void animate() {
        if (vpSlideShow.getCurrentItem() != mediaItems.size() - 1) {
            slideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int i = vpSlideShow.getCurrentItem() + 1;
                    vpSlideShow.setCurrentItem(i);
                    animate();

                }
            }, 3500);
        }
    }

    @Override
    public void onBackPressed() {
        if (rlMenuList.getVisibility() == View.VISIBLE) {
            cardMenuList.setVisibility(View.GONE);
            rlMenuList.setVisibility(View.GONE);
        } else if (rlSlideShow.getVisibility() == View.VISIBLE) {
            rlSlideShow.setVisibility(View.GONE);
            slideHandler.removeCallbacksAndMessages(null);
        } else {
            AdManager.getInstance().showInterstitialAds(GalleryActivity.this, c -> finish());
        }
    }

}
