/*
 * Runs a full-screen camera screen built on a CameraView. It opens the camera, lists the media
 * folder so the newest file becomes the thumbnail, and wires each menu button to a camera setting
 * or to a panel's visibility. A wheel, and swipes on the preview, choose between video,
 * full-height photo and square photo layouts, and the camera facing decides which controls appear.
 * A shutter press goes through capturePhoto or captureVideo, which attach a one-shot Listener
 * whose callbacks save the file, tag it with the stored location, refresh the thumbnail and
 * announce it to the media scanner.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManager;
import com.zalvedor.hdcameraofgalaxyfold.adapter.FilterAdapter;
import com.zalvedor.hdcameraofgalaxyfold.model.ListModel;
import com.zalvedor.hdcameraofgalaxyfold.utils.Const;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.SwpieCallBack;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Implements the wheel listener, so mode changes arrive in onWheelItemSelected. Most state sits in
 * package-private fields that are shared by the many anonymous listeners registered in onCreate,
 * by the capture methods and by the Listener callbacks.
 */
public class CameraActivity extends AppCompatActivity implements WheelView.OnWheelItemSelectedListener {
    /**
     * Sent with every permission request and matched in onRequestPermissionsResult to recognise
     * the answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    private CameraView camera;
    AlertDialog alertDialog;
    /**
     * Shutter sound created in onCreate. It is played before a snapshot only while isSound is
     * true, and released in onDestroy.
     */
    public MediaPlayer mp;
    AudioManager audioManager;
    private ImageView camera_switcher;
    LinearLayout setting_feature, llFunction, llAllFeature, llWhiteBalance, llSce,
            llTimerClick, llGrid, llBrightness, llTimer;
    RelativeLayout rlHdr,rlAw, rlBright, rlImage, rlSetting, rlTime, rlFlash, rlSwitcher, rlLocation, rlVolume, rlSce;
    ImageView cameraswticher, rear_zoom_1x, rear_zoom_2x, rear_zoom_3x,
            shutter_button, menu_setting, menu_flash, menu_hdr, menu_time, menu_filter,
            menu_aw, menu_incandescent, menu_fluorescent, menu_auto, menu_daylight, menu_cloudy,
            menu_sce, menu_action, menu_night, menu_scenone, menu_brightness, menu_image, menu_location, menu_volume;
    TextView menu_off, menu_3, menu_4, menu_phi, tvToast, timerText, tvFunctionName, menu_timerclose, menu_timer3s, menu_timer5s, menu_timer9s;
    CircleImageView image_thumb;
    /**
     * Length of the self-timer countdown in milliseconds, computed from timer by capturePhoto.
     */
    int count;
    /**
     * Number drawn on the countdown label. It starts at timer and drops by one on each tick.
     */
    public int counter;
    /**
     * Media folder under the external storage root. It is listed in onCreate and onResume to build
     * the thumbnail and the path list.
     */
    File file;
    String[] FilePathStrings;
    /**
     * Paths handed to the media list screen. They are filled from the folder listing, and
     * saveImage and onVideoTaken append new captures.
     */
    ArrayList<ListModel> arrayPhotoVideo = new ArrayList<>();
    Timer T;
    private WheelView mWheelview;
    /**
     * Number of files found at the last folder listing, plus one for each photo saved since. It is
     * embedded in saved file names.
     */
    int index = 0;
    TextView timerCounter;
    /**
     * Self-timer delay in seconds, set by the timer row to 0, 3, 5 or 9. A value of 0 means
     * capturePhoto shoots at once.
     */
    int timer = 0;
    RecyclerView rvFilterList;
    File[] listFile;
    /**
     * True while a recording runs. captureVideo flips it on each press, and onResume clears it.
     */
    boolean isRecordvdo = false;
    /**
     * Recording clock: startTime is the uptime when recording began, timeInMilliseconds the time
     * since then, timeSwapBuff the time banked earlier, and updatedTime their sum, shown as mm:ss.
     */
    private long startTime = 0L;
    /**
     * Set when stopping a recording turns the torch off. onVideoTaken then sets the flash back to
     * ON and clears the flag.
     */
    boolean isOff = false;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Position in mAllFilters of the last filter picked from the list.
     */
    private int mCurrentFilter = 0;
    int clickCount = 0;
    /**
     * Every Filters value in enum order. The filter list, the scene buttons, the brightness bar
     * and the video mode pick from it by position.
     */
    private final Filters[] mAllFilters = Filters.values();
    /**
     * When true, writeLocation tags each saved photo and video with latitude and longitude.
     */
    boolean isLocation = true;
    /**
     * Current scene choice: 0 none, 1 action, 2 night. A press on the scene that is already chosen
     * does nothing.
     */
    public int sce = 0;
    /**
     * Checked before each snapshot to decide whether the shutter sound plays. onDestroy sets it to
     * false.
     */
    boolean isSound = true;
    /**
     * Flash mode at the moment of a shot: 2 ON, 1 AUTO, 0 otherwise. capturePhoto sets it before
     * lighting the torch, and saveImage reads it to put the mode back.
     */
    int flashPos = 0;
    /**
     * The user's flash choice, set by toggleFlash, saved when the front camera is set up and
     * reapplied by backPhoto: 2 ON, 1 AUTO, 0 OFF.
     */
    int flashMode = 0;
    /**
     * Set to true on the UI thread each time saveImage has written a photo.
     */
    boolean isCheckClick = false;
    /**
     * Last coordinates read by getcurrentlocationinfo. They stay 0.0 until a location is
     * available, and writeLocation uses whatever they hold.
     */
    double latitude;
    double longitude;
    IndicatorSeekBar brightness_seekbar;
    /**
     * Reference time for the filter button. onCreate sets it last, onResume resets it, and the
     * button resets it again once 20 seconds or more have passed.
     */
    public Date date;

    /**
     * Builds the screen, then registers all listeners. date is set at the very end, so it is in
     * place before the first filter-button press can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so removing the
        // title bar comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        mp = MediaPlayer.create(CameraActivity.this, R.raw.camera);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Reads the music stream volume and writes the same value back with no flags, so the level
        // stays the same and no volume panel appears.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

        // Runtime permissions exist only from API 23. When all six are already granted,
        // checkPermission also opens the camera, creates the folders and reads the location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        // The camera is opened here whatever the permission state. Any exception is printed and
        // startup goes on.
        try {
            camera = findViewById(R.id.camera);
            camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        menu_flash = findViewById(R.id.menu_flash);
        menu_hdr = findViewById(R.id.menu_hdr);
        menu_time = findViewById(R.id.menu_time);
        menu_filter = findViewById(R.id.menu_filter);
        cameraswticher = findViewById(R.id.cameraswticher);
        // The icon shrinks to zero height, swaps its image when that animation ends, and grows
        // back. toggleCamera runs straight away and does not wait for the animation.
        cameraswticher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(cameraswticher, "scaleY", 1f, 0f);
                final ObjectAnimator oa2 = ObjectAnimator.ofFloat(cameraswticher, "scaleY", 0f, 1f);
                oa1.setInterpolator(new DecelerateInterpolator());
                oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                oa1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        cameraswticher.setImageResource(R.drawable.cameraswitch);
                        oa2.start();
                    }
                });
                oa1.start();
                toggleCamera();
            }
        });
        shutter_button = findViewById(R.id.shutter_button);
        image_thumb = findViewById(R.id.image_thumb);
        timerCounter = findViewById(R.id.timerCounter);
        tvToast = findViewById(R.id.tvToast);
        llFunction = findViewById(R.id.llFunction);
        llTimer = findViewById(R.id.llTimer);
        timerText = findViewById(R.id.timerText);
        setting_feature = findViewById(R.id.setting_feature);
        llAllFeature = findViewById(R.id.llAllFeature);
        llWhiteBalance = findViewById(R.id.llWhiteBalance);
        llSce = findViewById(R.id.llSce);
        menu_setting = findViewById(R.id.menu_setting);
        menu_aw = findViewById(R.id.menu_aw);
        menu_incandescent = findViewById(R.id.menu_incandescent);
        menu_fluorescent = findViewById(R.id.menu_fluorescent);
        menu_auto = findViewById(R.id.menu_auto);
        menu_daylight = findViewById(R.id.menu_daylight);
        menu_cloudy = findViewById(R.id.menu_cloudy);
        menu_location = findViewById(R.id.menu_location);
        menu_sce = findViewById(R.id.menu_sce);
        menu_action = findViewById(R.id.menu_action);
        menu_night = findViewById(R.id.menu_night);
        menu_scenone = findViewById(R.id.menu_scenone);
        menu_volume = findViewById(R.id.menu_volume);
        tvFunctionName = findViewById(R.id.tvFunctionName);
        menu_timerclose = findViewById(R.id.menu_timerclose);
        menu_timer3s = findViewById(R.id.menu_timer3s);
        menu_timer5s = findViewById(R.id.menu_timer5s);
        menu_timer9s = findViewById(R.id.menu_timer9s);
        menu_brightness = findViewById(R.id.menu_brightness);
        menu_image = findViewById(R.id.menu_image);
        menu_off = findViewById(R.id.menu_off);
        menu_3 = findViewById(R.id.menu_3);
        menu_4 = findViewById(R.id.menu_4);
        menu_phi = findViewById(R.id.menu_phi);
        llTimerClick = findViewById(R.id.llTimerClick);
        llGrid = findViewById(R.id.llGrid);
        llBrightness = findViewById(R.id.llBrightness);
        rlFlash = findViewById(R.id.rlFlash);
        rlSetting = findViewById(R.id.rlSetting);
        rlHdr = findViewById(R.id.rlHdr);
        rlSwitcher = findViewById(R.id.rlSwitcher);
        rlTime = findViewById(R.id.rlTime);
        rlLocation = findViewById(R.id.rlLocation);
        rlImage = findViewById(R.id.rlImage);
        rlAw = findViewById(R.id.rlAw);
        rlVolume = findViewById(R.id.rlVolume);
        rlBright = findViewById(R.id.rlBright);
        rlSce = findViewById(R.id.rlSce);

        // The media folder is created only when external storage is mounted. Otherwise a toast is
        // shown and file is not set.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Galaxy Fold Camera");
            file.mkdirs();
        }


        // Lists the folder oldest first by last-modified time, so the final entry is the newest
        // and becomes the thumbnail. The loop then fills FilePathStrings and arrayPhotoVideo in
        // that order and leaves index equal to the file count: with 7 files the loop ends at 7,
        // whatever the line before it added.
        try {
            if (file.isDirectory()) {
                listFile = file.listFiles();
                try {
                    // A failed sort is caught on its own, so the thumbnail and the list are still
                    // built from the array in the order listFiles returned.
                    Arrays.sort(listFile, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FilePathStrings = new String[listFile.length];
                if (listFile.length != 0) {
                    Glide.with(this).load(listFile[listFile.length - 1].getAbsolutePath()).into(image_thumb);
                    index = index + listFile.length;
                } else {
                    // An empty folder shows the placeholder icon in place of a thumbnail.
                    image_thumb.setImageResource(R.drawable.icon48_imageloader);
                }
                for (index = 0; index < FilePathStrings.length; index++) {
                    FilePathStrings[index] = listFile[index].getAbsolutePath();
                    arrayPhotoVideo.add(new ListModel(FilePathStrings[index]));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First location read. A second read is posted for ten seconds later, at the end of this
        // method.
        getcurrentlocationinfo();

        // Wheel positions set the capture mode in onWheelItemSelected: 0 video, 1 full-height
        // photo, 2 photo with height equal to the preview width. Position 1 is selected at start.
        mWheelview = findViewById(R.id.wheelview);
        mWheelview.setItems(Arrays.asList(getResources().getStringArray(R.array.select_Item)));
        mWheelview.setOnWheelItemSelectedListener(this);
        mWheelview.setVisibility(View.VISIBLE);
        mWheelview.selectIndex(1);

        shutter_button.setImageResource(R.drawable.btn_photo_shutter);
        // Exactly one of the three zoom buttons shows its selected icon. CameraView takes zoom as
        // a fraction of the device range from 0 to 1, so the buttons set 0, 0.1 and 0.2 of that
        // range.
        rear_zoom_1x = findViewById(R.id.rear_zoom_1x);
        rear_zoom_2x = findViewById(R.id.rear_zoom_2x);
        rear_zoom_3x = findViewById(R.id.rear_zoom_3x);
        rear_zoom_1x.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        rear_zoom_2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        rear_zoom_3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        rear_zoom_1x.setOnClickListener(view -> {
            rear_zoom_1x.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
            rear_zoom_2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
            rear_zoom_3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
            camera.setZoom(0f);
        });
        rear_zoom_2x.setOnClickListener(view -> {
            rear_zoom_1x.setImageResource(R.drawable.ic_rear_camera_faous_1x);
            rear_zoom_2x.setImageResource(R.drawable.ic_rear_camera_faous_2x_select);
            rear_zoom_3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
            camera.setZoom(0.1f);
        });
        rear_zoom_3x.setOnClickListener(view -> {
            rear_zoom_1x.setImageResource(R.drawable.ic_rear_camera_faous_1x);
            rear_zoom_2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
            rear_zoom_3x.setImageResource(R.drawable.ic_rear_camera_faous_3x_select);
            camera.setZoom(0.2f);
        });

        // A second facing switch that calls toggleCamera without any animation.
        camera_switcher = findViewById(R.id.camera_switcher);
        camera_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCamera();
            }
        });

        menu_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });


        // HDR state is kept only in the view tag. A missing tag counts as off, so the first press
        // sets Hdron and shows HDR ON. No camera setting is changed here.
        menu_hdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_hdr.getTag() != null && menu_hdr.getTag().toString().equals("Hdron")) {
                    menu_hdr.setImageResource(R.drawable.hdr_press);
                    menu_hdr.setTag("Hdroff");
                    titleShow("HDR OFF");
                } else {
                    menu_hdr.setImageResource(R.drawable.hdr);
                    menu_hdr.setTag("Hdron");
                    titleShow("HDR ON");
                }
            }
        });


        // Before a capture, the settings panel and the timer row are closed through performClick,
        // so their icons reset as well, and the filter list is hidden.
        shutter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setting_feature.getVisibility() == View.VISIBLE) {
                    menu_setting.performClick();
                }
                if (llTimerClick.getVisibility() == View.VISIBLE) {
                    menu_time.performClick();
                }
                rvFilterList.setVisibility(View.GONE);
                menu_filter.setImageResource(R.drawable.filter);
                clickCount++;

                // In video mode the button is disabled for two seconds, so a second press in that
                // window is ignored. In photo mode it stays disabled until onPictureTaken or a
                // swipe enables it again.
                if (camera.getMode() == Mode.VIDEO) {
                    shutter_button.setEnabled(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shutter_button.setEnabled(true);
                        }
                    }, 2000);
                    captureVideo();
                } else {
                    shutter_button.setEnabled(false);
                    capturePhoto();
                }
            }
        });


        // Opens the media list with the paths gathered from the folder and from the captures made
        // since.
        image_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PhotoVideoListActivity.class);
                i.putExtra("list", arrayPhotoVideo);
                startActivity(i);
            }
        });

        // Opening the timer row first closes the settings panel, so the two never show at the same
        // time.
        menu_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setting_feature.getVisibility() == View.VISIBLE) {
                    menu_setting.performClick();
                }
                if (llTimerClick.getVisibility() == View.VISIBLE) {
                    llTimerClick.setVisibility(View.GONE);
                    menu_time.setImageResource(R.drawable.timer);
                } else {
                    llTimerClick.setVisibility(View.VISIBLE);
                    menu_time.setImageResource(R.drawable.timer_on);
                }
            }
        });

        // Each tap toggles the filter list. When the list is hidden it is shown in both branches;
        // the only difference is that date is reset once 20 seconds or more have passed since it
        // was last set, for example 25 s after onResume.
        menu_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date1 = new Date();
                long difference = date1.getTime() - date.getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);

                if (rvFilterList.getVisibility() == View.VISIBLE) {
                    rvFilterList.setVisibility(View.GONE);
                    menu_filter.setImageResource(R.drawable.filter);
                } else if(seconds >= 20) {
                    date = new Date();
                    rvFilterList.setVisibility(View.VISIBLE);
                    menu_filter.setImageResource(R.drawable.filter_on);
                } else {
                    rvFilterList.setVisibility(View.VISIBLE);
                    menu_filter.setImageResource(R.drawable.filter_on);
                }
            }
        });
        // Closing the settings panel also collapses its four sub-panels (white balance, scene,
        // brightness, grid) and resets their icons, so reopening it shows them all closed. Opening
        // it hides the timer row.
        menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setting_feature.getVisibility() == View.VISIBLE) {
                    setting_feature.setVisibility(View.GONE);
                    llWhiteBalance.setVisibility(View.GONE);
                    menu_aw.setImageResource(R.drawable.aw);
                    llSce.setVisibility(View.GONE);
                    menu_sce.setImageResource(R.drawable.sce_white_off);
                    llBrightness.setVisibility(View.GONE);
                    menu_brightness.setImageResource(R.drawable.brigh);
                    llGrid.setVisibility(View.GONE);
                    menu_image.setImageResource(R.drawable.grid);
                    menu_setting.setImageResource(R.drawable.setting_white);
                } else {
                    llTimerClick.setVisibility(View.GONE);
                    menu_time.setImageResource(R.drawable.timer);
                    setting_feature.setVisibility(View.VISIBLE);
                    menu_setting.setImageResource(R.drawable.setting);
                }
            }
        });

        // Only flips isLocation and its icon. The flag is read when each photo or video is saved.
        menu_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocation) {
                    isLocation = false;
                    menu_location.setImageResource(R.drawable.location_off);
                } else {
                    isLocation = true;
                    menu_location.setImageResource(R.drawable.location);
                }
            }
        });

        // The white balance, scene, brightness and grid panels exclude one another: opening one
        // hides the other three and resets their icons. This handler and the three panel handlers
        // below follow the same pattern.
        menu_aw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llWhiteBalance.getVisibility() == View.VISIBLE) {
                    llWhiteBalance.setVisibility(View.GONE);
                    menu_aw.setImageResource(R.drawable.aw);
                } else {
                    llWhiteBalance.setVisibility(View.VISIBLE);
                    menu_aw.setImageResource(R.drawable.aw_on);

                    llSce.setVisibility(View.GONE);
                    menu_sce.setImageResource(R.drawable.sce_white_off);
                    llGrid.setVisibility(View.GONE);
                    menu_image.setImageResource(R.drawable.grid);
                    llBrightness.setVisibility(View.GONE);
                    menu_brightness.setImageResource(R.drawable.brigh);
                }
            }
        });

        menu_sce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llSce.getVisibility() == View.VISIBLE) {
                    llSce.setVisibility(View.GONE);
                    menu_sce.setImageResource(R.drawable.sce_white_off);
                } else {
                    llSce.setVisibility(View.VISIBLE);
                    menu_sce.setImageResource(R.drawable.sce_white_on);

                    llWhiteBalance.setVisibility(View.GONE);
                    menu_aw.setImageResource(R.drawable.aw);
                    llGrid.setVisibility(View.GONE);
                    menu_image.setImageResource(R.drawable.grid);
                    llBrightness.setVisibility(View.GONE);
                    menu_brightness.setImageResource(R.drawable.brigh);
                }
            }
        });

        // Each white-balance button acts only when the camera is not already in its mode. It shows
        // the title, marks its own icon on and the other four off, then sets the camera.
        menu_incandescent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera.getWhiteBalance() != WhiteBalance.INCANDESCENT) {
                    titleShow("WHITE BALANCE\nINCANDESCENT");
                    menu_incandescent.setImageResource(R.drawable.light_on);
                    menu_fluorescent.setImageResource(R.drawable.fluore);
                    menu_auto.setImageResource(R.drawable.auto);
                    menu_daylight.setImageResource(R.drawable.daylight);
                    menu_cloudy.setImageResource(R.drawable.cloudy);

                    camera.setWhiteBalance(WhiteBalance.INCANDESCENT);
                }
            }
        });

        menu_fluorescent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera.getWhiteBalance() != WhiteBalance.FLUORESCENT) {
                    titleShow("WHITE BALANCE\nFLUORESCENT");
                    menu_incandescent.setImageResource(R.drawable.light);
                    menu_fluorescent.setImageResource(R.drawable.fluore_on);
                    menu_auto.setImageResource(R.drawable.auto);
                    menu_daylight.setImageResource(R.drawable.daylight);
                    menu_cloudy.setImageResource(R.drawable.cloudy);
                    camera.setWhiteBalance(WhiteBalance.FLUORESCENT);
                }
            }
        });


        menu_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera.getWhiteBalance() != WhiteBalance.AUTO) {
                    titleShow("WHITE BALANCE\nAUTO");
                    menu_incandescent.setImageResource(R.drawable.light);
                    menu_fluorescent.setImageResource(R.drawable.fluore);
                    menu_auto.setImageResource(R.drawable.auto_on);
                    menu_daylight.setImageResource(R.drawable.daylight);
                    menu_cloudy.setImageResource(R.drawable.cloudy);
                    camera.setWhiteBalance(WhiteBalance.AUTO);
                }
            }
        });


        menu_daylight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera.getWhiteBalance() != WhiteBalance.DAYLIGHT) {
                    titleShow("WHITE BALANCE\nDAYLIGHT");
                    menu_incandescent.setImageResource(R.drawable.light);
                    menu_fluorescent.setImageResource(R.drawable.fluore);
                    menu_auto.setImageResource(R.drawable.auto);
                    menu_daylight.setImageResource(R.drawable.daylight_on);
                    menu_cloudy.setImageResource(R.drawable.cloudy);
                    camera.setWhiteBalance(WhiteBalance.DAYLIGHT);
                }
            }
        });

        menu_cloudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera.getWhiteBalance() != WhiteBalance.CLOUDY) {
                    titleShow("WHITE BALANCE\nCLOUDY");
                    menu_incandescent.setImageResource(R.drawable.light);
                    menu_fluorescent.setImageResource(R.drawable.fluore);
                    menu_auto.setImageResource(R.drawable.auto);
                    menu_daylight.setImageResource(R.drawable.daylight);
                    menu_cloudy.setImageResource(R.drawable.cloudy_on);
                    camera.setWhiteBalance(WhiteBalance.CLOUDY);
                }
            }
        });

        // Action and none both apply entry 0 of the Filters enum, and night applies entry 26. Each
        // of these calls replaces whatever filter was set before, whether it came from the list or
        // from the brightness bar.
        menu_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sce != 1) {
                    titleShow("SCENE MODE\nACTION");
                    sce = 1;

                    camera.setFilter(mAllFilters[0].newInstance());
                    menu_scenone.setImageResource(R.drawable.sce_off);
                    menu_night.setImageResource(R.drawable.night);
                    menu_action.setImageResource(R.drawable.action_on);
                }
            }
        });

        menu_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sce != 2) {
                    titleShow("SCENE MODE\nNIGHT");
                    sce = 2;

                    camera.setFilter(mAllFilters[26].newInstance());
                    menu_scenone.setImageResource(R.drawable.sce_off);
                    menu_night.setImageResource(R.drawable.night_on);
                    menu_action.setImageResource(R.drawable.action);
                }
            }
        });

        menu_scenone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sce != 0) {
                    titleShow("SCENE MODE\nNONE");
                    sce = 0;

                    camera.setFilter(mAllFilters[0].newInstance());

                    menu_scenone.setImageResource(R.drawable.sce_on);
                    menu_night.setImageResource(R.drawable.night);
                    menu_action.setImageResource(R.drawable.action);
                }
            }
        });


        // Only flips isSound and its icon. capturePhoto reads the flag at each snapshot.
        menu_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSound) {
                    isSound = false;
                    menu_volume.setImageResource(R.drawable.volume_mute);
                } else {
                    menu_volume.setImageResource(R.drawable.volume);
                    isSound = true;
                }
            }
        });


        // Each timer button sets timer only when it holds a different value. The chosen label
        // takes color_back and the others color_white, and the grid labels below use the same
        // scheme.
        menu_timerclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != 0) {
                    timer = 0;
                    menu_timerclose.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_timer3s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer5s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer9s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_timer3s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != 3) {
                    timer = 3;
                    menu_timerclose.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer3s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_timer5s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer9s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_timer5s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != 5) {
                    timer = 5;
                    menu_timerclose.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer3s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer5s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_timer9s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_timer9s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != 9) {
                    timer = 9;
                    menu_timerclose.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer3s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer5s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_timer9s.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                }
            }
        });

        // Grid overlay choices. Each one acts only when the camera is not already showing that
        // grid.
        menu_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.getGrid() != Grid.OFF) {
                    camera.setGrid(Grid.OFF);
                    menu_off.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_3.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_4.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_phi.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.getGrid() != Grid.DRAW_3X3) {
                    camera.setGrid(Grid.DRAW_3X3);
                    menu_off.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_3.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_4.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_phi.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.getGrid() != Grid.DRAW_4X4) {
                    camera.setGrid(Grid.DRAW_4X4);
                    menu_off.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_3.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_4.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                    menu_phi.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                }
            }
        });

        menu_phi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.getGrid() != Grid.DRAW_PHI) {
                    camera.setGrid(Grid.DRAW_PHI);
                    menu_off.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_3.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_4.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_white));
                    menu_phi.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.color_back));
                }
            }
        });

        // Only the position on release counts: progress -2 to 2 maps in order to entries 21 to 25
        // of the Filters enum, so releasing at 1 applies entry 24. Any other progress value leaves
        // the current filter in place.
        brightness_seekbar = findViewById(R.id.brightness_seekbar);
        brightness_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (seekBar.getProgress() == -2) {
                    titleShow("EXPOSURE\n-2");

                    camera.setFilter(mAllFilters[21].newInstance());
                } else if (seekBar.getProgress() == -1) {
                    titleShow("EXPOSURE\n-1");

                    camera.setFilter(mAllFilters[22].newInstance());
                } else if (seekBar.getProgress() == 0) {
                    titleShow("EXPOSURE\n0");

                    camera.setFilter(mAllFilters[23].newInstance());
                } else if (seekBar.getProgress() == 1) {
                    titleShow("EXPOSURE\n1");

                    camera.setFilter(mAllFilters[24].newInstance());
                } else if (seekBar.getProgress() == 2) {
                    titleShow("EXPOSURE\n2");

                    camera.setFilter(mAllFilters[25].newInstance());
                }
            }
        });


        menu_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llBrightness.getVisibility() == View.VISIBLE) {
                    llBrightness.setVisibility(View.GONE);
                    menu_brightness.setImageResource(R.drawable.brigh);
                } else {
                    llBrightness.setVisibility(View.VISIBLE);
                    menu_brightness.setImageResource(R.drawable.brigh_on);
                    llSce.setVisibility(View.GONE);
                    menu_sce.setImageResource(R.drawable.sce_white_off);
                    llWhiteBalance.setVisibility(View.GONE);
                    menu_aw.setImageResource(R.drawable.aw);
                    llGrid.setVisibility(View.GONE);
                    menu_image.setImageResource(R.drawable.grid);
                }
            }
        });

        menu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llGrid.getVisibility() == View.VISIBLE) {
                    llGrid.setVisibility(View.GONE);
                    menu_image.setImageResource(R.drawable.grid);
                } else {
                    llGrid.setVisibility(View.VISIBLE);
                    menu_image.setImageResource(R.drawable.grid_on);
                    llSce.setVisibility(View.GONE);
                    menu_sce.setImageResource(R.drawable.sce_white_off);
                    llWhiteBalance.setVisibility(View.GONE);
                    menu_aw.setImageResource(R.drawable.aw);
                    llBrightness.setVisibility(View.GONE);
                    menu_brightness.setImageResource(R.drawable.brigh);
                }
            }
        });

        // Horizontal list of every Filters value. Picking one applies the filter at that position.
        rvFilterList = findViewById(R.id.rvFilterList);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFilterList.setLayoutManager(horizontalLayoutManager);
        final FilterAdapter filtersAdapter = new FilterAdapter(this, mAllFilters);
        rvFilterList.setAdapter(filtersAdapter);
        filtersAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(final int pos) {
                // CameraView applies filters only with a GL_SURFACE preview. On any other preview
                // the pick is ignored and mCurrentFilter keeps its old value.
                if (camera.getPreview() != Preview.GL_SURFACE) {
                    return;
                }
                mCurrentFilter = pos;
                final Filters filters = mAllFilters[mCurrentFilter];
                tvToast.setText(filters.toString());
                tvToast.setVisibility(View.VISIBLE);
                // The filter name shows at once, starts its exit animation after 300 ms and is
                // hidden at 1300 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvToast.startAnimation(AnimationUtils.loadAnimation(CameraActivity.this, R.anim.toast));
                    }
                }, 300);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvToast.setVisibility(View.GONE);
                    }
                }, 1300);
                camera.setFilter(filters.newInstance());
            }
        });

        // Swipes on the preview move the wheel one step. Value 0 goes from 0 to 1 or from 1 to 2,
        // and value 1 goes from 2 to 1 or from 1 to 0. Any swipe with value 0 or 1 enables the
        // shutter again, even when the wheel is already at its end and does not move.
        camera.setCall(new SwpieCallBack() {
            @Override
            public void onSwipeValue(@Nullable int value) {
                if (value == 0) {
                    shutter_button.setEnabled(true);
                    if (mWheelview.getSelectedPosition() == 0) {
                        if (camera.getFacing().equals(Facing.FRONT)) {
                            frontPhoto();
                        } else {
                            backPhoto();
                        }
                        // Layout for position 1: picture mode, recording clock cleared and hidden,
                        // and a full-height preview.
                        mWheelview.selectIndex(1);
                        startTime = 0L;
                        timeInMilliseconds = 0L;
                        timeSwapBuff = 0L;
                        updatedTime = 0L;
                        camera.setMode(Mode.PICTURE);
                        llTimer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        set(camera,ViewGroup.LayoutParams.MATCH_PARENT);
                        camera.setLayoutParams(layoutParams);
                        shutter_button.setImageResource(R.drawable.btn_photo_shutter);
                    } else if (mWheelview.getSelectedPosition() == 1) {
                        if (camera.getFacing().equals(Facing.FRONT)) {
                            frontPhoto();
                        } else {
                            backPhoto();
                        }
                        // Layout for position 2: the preview height is set to its measured width,
                        // so a preview 1080 px wide becomes 1080 px tall.
                        mWheelview.selectIndex(2);
                        startTime = 0L;
                        timeInMilliseconds = 0L;
                        timeSwapBuff = 0L;
                        updatedTime = 0L;
                        camera.setMode(Mode.PICTURE);
                        llTimer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
                        int height = camera.getMeasuredWidth();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = height;
                        camera.setLayoutParams(layoutParams);
                        set(camera,height);
                        shutter_button.setImageResource(R.drawable.btn_photo_shutter);
                    }
                } else if (value == 1) {
                    shutter_button.setEnabled(true);
                    if (mWheelview.getSelectedPosition() == 2) {
                        if (camera.getFacing().equals(Facing.FRONT)) {
                            frontPhoto();
                        } else {
                            backPhoto();
                        }
                        mWheelview.selectIndex(1);
                        startTime = 0L;
                        timeInMilliseconds = 0L;
                        timeSwapBuff = 0L;
                        updatedTime = 0L;
                        camera.setMode(Mode.PICTURE);
                        llTimer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        set(camera,ViewGroup.LayoutParams.MATCH_PARENT);
                        camera.setLayoutParams(layoutParams);
                        shutter_button.setImageResource(R.drawable.btn_photo_shutter);
                    } else if (mWheelview.getSelectedPosition() == 1) {
                        if (camera.getFacing().equals(Facing.FRONT)) {
                            frontVideo();
                        } else {
                            backVideo();
                        }
                        // Moving to video resets the filter to entry 0, hides the filter list and
                        // shows the recording clock.
                        mWheelview.selectIndex(0);
                        camera.setMode(Mode.VIDEO);
                        llTimer.setVisibility(View.VISIBLE);
                        rvFilterList.setVisibility(View.GONE);
                        menu_filter.setImageResource(R.drawable.filter);
                        camera.setFilter(mAllFilters[0].newInstance());
                        ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        camera.setLayoutParams(layoutParams);
                        set(camera,ViewGroup.LayoutParams.MATCH_PARENT);
                        shutter_button.setImageResource(R.drawable.btn_new_shutter);
                    }
                }
            }

            // A tap on the preview closes any open settings panel, timer row or filter list.
            @Override
            public void onTapValue(@Nullable int value) {
                if (setting_feature.getVisibility() == View.VISIBLE) {
                    menu_setting.performClick();
                }
                if (llTimerClick.getVisibility() == View.VISIBLE) {
                    menu_time.performClick();
                }
                rvFilterList.setVisibility(View.GONE);
                menu_filter.setImageResource(R.drawable.filter);
            }
        });

        // Second location read, ten seconds after start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getcurrentlocationinfo();
            }
        }, 10000);
        date = new Date();
    }


    /**
     * A new Listener is attached for each shot and removes itself in onPictureTaken. With flash ON
     * or AUTO the torch is lit and the snapshot follows 500 ms later, and flashPos records the
     * mode so saveImage can put it back. With a timer set, the same steps run when the countdown
     * ends.
     */
    void capturePhoto() {
        camera.addCameraListener(new Listener());

        if (timer == 0) {
            if (camera.getFlash() == Flash.ON) {
                flashPos = 2;
                camera.setFlash(Flash.TORCH);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isSound) {
                            mp.start();
                        }
                        camera.takePictureSnapshot();
                    }
                }, 500);
            } else if (camera.getFlash() == Flash.AUTO) {
                flashPos = 1;
                camera.setFlash(Flash.TORCH);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isSound) {
                            mp.start();
                        }
                        camera.takePictureSnapshot();
                    }
                }, 500);
            } else {
                flashPos = 0;
                if(isSound) {
                    mp.start();
                }
                camera.takePictureSnapshot();
            }
        } else {

            // The countdown runs one second longer than timer, so timer 3 gives 4000 ms with a
            // tick every 1000 ms. Each tick fades the label in with the current counter value,
            // then lowers it by one.
            count = 1000 * (timer) + 1000;
            counter = timer;
            new CountDownTimer(count, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Animation fade_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
                    timerCounter.startAnimation(fade_out);
                    timerCounter.setText(String.valueOf(counter));
                    counter--;
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label is cleared and the flash mode is read
                    // again, so a flash change made during the countdown applies to the shot.
                    timerCounter.setText("");
                    if (camera.getFlash() == Flash.ON) {
                        flashPos = 2;
                        camera.setFlash(Flash.TORCH);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isSound) {
                                    mp.start();
                                }
                                camera.takePictureSnapshot();
                            }
                        }, 500);
                    } else if (camera.getFlash() == Flash.AUTO) {
                        flashPos = 1;
                        camera.setFlash(Flash.TORCH);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isSound) {
                                    mp.start();
                                }
                                camera.takePictureSnapshot();
                            }
                        }, 500);
                    } else {
                        flashPos = 0;
                        if(isSound) {
                            mp.start();
                        }
                        camera.takePictureSnapshot();
                    }
                }
            }.start();
        }

    }

    /**
     * Saves the bitmap as a JPEG, refreshes the thumbnail, adds GPS tags and registers the file
     * with the gallery. It ends by restoring the flash mode recorded in flashPos. When the file
     * cannot be written, it only restores the flash mode.
     */
    public void saveImage(Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Name format: "IMG", then index, then yyyyMMdd_HHmmss, then ".jpeg". For example, index
        // 12 gives "IMG12" followed by the stamp and ".jpeg". index then goes up by one, so the
        // next photo taken within the same second gets another name.
        String filename = "IMG" + index++ + timeStamp + "." + getFileExtension(Bitmap.CompressFormat.JPEG);
        // The photo goes under Const.PATH, which checkPermission and onRequestPermissionsResult
        // create. A file already at that name is deleted first.
        final File file = new File(Const.PATH + "/" + filename);
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream on both success and failure. Quality 100 is the
        // highest JPEG setting.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved: only the flash mode is put back, as at the end of this method.
            camera.setFlash(flashPos == 2 ? Flash.ON : flashPos == 1 ? Flash.AUTO : Flash.OFF);
            return;
        }

        // Thumbnail work has to run on the UI thread. Glide loads the file and setImageURI also
        // sets it directly before the fade animation starts.
        CameraActivity.this.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                isCheckClick = true;

                Glide.with(CameraActivity.this).load(file.getAbsolutePath()).into(image_thumb);
                image_thumb.setImageURI(Uri.fromFile(file));
                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                image_thumb.startAnimation(fadeOut);
            }
        });

        // A location-tagging failure is printed and does not stop the list and gallery steps
        // below.
        try {
            if (isLocation) {
                writeLocation(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new path joins the list for the media screen, and the media scanner is told about
        // the file.
        arrayPhotoVideo.add(new ListModel(file.getAbsolutePath()));
        galleryAddPic(file.getAbsolutePath());

        // flashPos 0 has no branch here, so the flash stays OFF as onPictureTaken left it.
        if (flashPos == 2) {
            camera.setFlash(Flash.ON);
        } else if (flashPos == 1) {
            camera.setFlash(Flash.AUTO);
        }
    }

    /**
     * Each press toggles recording. On stop, the elapsed time is banked, the clock runnable is
     * removed, the label and all clock fields go back to zero, and the camera stops, which leads
     * to onVideoTaken. A lit torch is turned off and isOff is set, so onVideoTaken can restore ON.
     */
    void captureVideo() {
        if (isRecordvdo) {
            isRecordvdo = false;
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            timerText.setText("00:00");
            shutter_button.setImageResource(R.drawable.btn_new_shutter);
            camera.stopVideo();
            startTime = 0L;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
            if (camera.getFlash() == Flash.TORCH) {
                camera.setFlash(Flash.OFF);
                isOff = true;
            }

        } else {
            // On start, flash ON becomes the torch for the whole recording. The clock starts from
            // uptimeMillis, and a one-shot Listener is attached before recording into video.mp4 in
            // the app's private files folder, which onVideoTaken then copies out.
            if (camera.getFlash() == Flash.ON) {
                camera.setFlash(Flash.TORCH);
            }

            isRecordvdo = true;
            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
            camera.addCameraListener(new Listener());
            camera.takeVideo(new File(getFilesDir(), "video.mp4"));
            shutter_button.setImageResource(R.drawable.btn_new_shutter_stop_video);
        }
    }


    /**
     * Turns updatedTime into mm:ss. For 125000 ms: secs is 125, mins is 2, and secs becomes 125 %
     * 60 = 5, giving 02:05. Minutes have no cap, so 100 minutes shows 100:00.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            // updatedTime adds the time banked in timeSwapBuff. captureVideo sets both back to
            // zero on stop, so each recording starts from 00:00.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            timerText.setText(String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));
            // Reposts itself with no delay, so the label refreshes on every pass of the main
            // looper. This continues until captureVideo or onResume removes the callback.
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Writes the height into the view's current layout params and sets them again so a new layout
     * pass runs. Callers pass either MATCH_PARENT or a height in pixels.
     */
    public void set(@NonNull CameraView cameraView, @NonNull Integer height) {
        cameraView.getLayoutParams().height = height;
        cameraView.setLayoutParams(cameraView.getLayoutParams());
    }

    /**
     * Positions passed while the wheel scrolls are ignored; only the final selection changes the
     * mode.
     */
    @Override
    public void onWheelItemChanged(WheelView wheelView, int position) {
    }

    /**
     * Applies the capture mode for a wheel position, and any position other than 0, 1 and 2 does
     * nothing. Each branch first applies the front or back layout, then sets the camera mode, the
     * clock row and the preview size.
     */
    @Override
    public void onWheelItemSelected(WheelView wheelView, int position) {
        // Video mode resets the filter to entry 0, since filters are only offered in photo
        // layouts, where the filter button is visible.
        if (position == 0) {
            if (camera.getFacing().equals(Facing.FRONT)) {
                frontVideo();
            } else {
                backVideo();
            }
            camera.setMode(Mode.VIDEO);
            llTimer.setVisibility(View.VISIBLE);
            rvFilterList.setVisibility(View.GONE);
            menu_filter.setImageResource(R.drawable.filter);

            camera.setFilter(mAllFilters[0].newInstance());

            ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            camera.setLayoutParams(layoutParams);
            set(camera,ViewGroup.LayoutParams.MATCH_PARENT);
            shutter_button.setImageResource(R.drawable.btn_new_shutter);
        } else if (position == 1) {
            if (camera.getFacing().equals(Facing.FRONT)) {
                frontPhoto();
            } else {
                backPhoto();
            }
            // Photo positions zero the recording clock fields, since picture mode hides the clock.
            startTime = 0L;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
            camera.setMode(Mode.PICTURE);
            llTimer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            set(camera, ViewGroup.LayoutParams.MATCH_PARENT);
            camera.setLayoutParams(layoutParams);
            shutter_button.setImageResource(R.drawable.btn_photo_shutter);
        } else if (position == 2) {
            if (camera.getFacing().equals(Facing.FRONT)) {
                frontPhoto();
            } else {
                backPhoto();
            }
            startTime = 0L;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
            camera.setMode(Mode.PICTURE);
            llTimer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = camera.getLayoutParams();
            // The measured width becomes the height, giving a square preview; for example 1080 px
            // wide gives 1080 px tall.
            int height = camera.getMeasuredWidth();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            camera.setLayoutParams(layoutParams);
            set(camera, height);
            shutter_button.setImageResource(R.drawable.btn_photo_shutter);
        }
    }

    /**
     * Cycles OFF to ON to AUTO to OFF and records each choice in flashMode. Any other mode, such
     * as TORCH during a shot or a recording, matches no branch, and the press does nothing.
     */
    void toggleFlash() {
        if (camera.getFlash() == Flash.OFF) {
            titleShow("FLASH MODE\n" +
                    "FLASH ON");
            camera.setFlash(Flash.ON);
            flashMode = 2;
            menu_flash.setImageResource(R.drawable.flash);
        } else if (camera.getFlash() == Flash.ON) {
            titleShow("FLASH MODE\n" +
                    "FLASH AUTO");
            camera.setFlash(Flash.AUTO);
            flashMode = 1;
            menu_flash.setImageResource(R.drawable.flash_auto);
        } else if (camera.getFlash() == Flash.AUTO) {
            titleShow("FLASH MODE\n" +
                    "FLASH OFF");
            camera.setFlash(Flash.OFF);
            flashMode = 0;
            menu_flash.setImageResource(R.drawable.flash_off);
        }
    }

    /**
     * Ignored while a picture or video is in progress. toggleFacing returns the new facing, and
     * the layout for that side is applied: video at wheel position 0, photo at any other position.
     */
    private void toggleCamera() {
        if (camera.isTakingPicture() || camera.isTakingVideo()) return;
        switch (camera.toggleFacing()) {
            case BACK:
                if (mWheelview.getSelectedPosition() == 0) {
                    backVideo();
                } else {
                    backPhoto();
                }
                break;
            case FRONT:
                if (mWheelview.getSelectedPosition() == 0) {
                    frontVideo();
                } else {
                    frontPhoto();
                }
                break;
        }
    }

    /**
     * One-shot camera listener. capturePhoto and captureVideo each add a new one, and the callback
     * that ends the capture removes it.
     */
    private class Listener extends CameraListener {

        /**
         * Only logs the value. Swipe handling itself lives in the callback set in onCreate.
         */
        @Override
        public void onSwiperDetect(int value) {
            super.onSwiperDetect(value);
            Log.d("aaaa", value + "");
        }

        /**
         * Shows a short toast on any camera error. The listener stays attached.
         */
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            Toast.makeText(CameraActivity.this, "iCamera failed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // The torch goes off. The user's ON or AUTO choice comes back at the end of saveImage
            // from flashPos, so saveImage has to run after this line. When a snapshot arrives
            // during recording, saveImage is not called and the flash stays OFF.
            camera.setFlash(Flash.OFF);

            // Enabling the shutter here ends the lockout that the photo press started, and the
            // listener is removed before the result is used.
            shutter_button.setEnabled(true);
            camera.removeCameraListener(this);
            if (camera.isTakingVideo()) {
                Toast.makeText(CameraActivity.this, "Captured while taking video. Size=" + result.getSize(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The JPEG bytes are decoded to a bitmap here and re-encoded by saveImage at quality
            // 100.
            Bitmap img = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
            saveImage(img);
        }

        /**
         * Copies the private video.mp4 into the media folder under the name VDO, then index, then
         * the time stamp, then .mp4, creating the folder if it is missing. index is not raised
         * here, so the next photo carries the same number.
         */
        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            camera.removeCameraListener(this);
            Uri outputVideoUri = Uri.fromFile(result.getFile());
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Galaxy Fold Camera");

                try {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final File destFile = new File(file, "VDO" + index + timeStamp + ".mp4");
                // Copies in 1024-byte blocks through the content resolver until read returns no
                // more data. Both streams close when the block exits.
                try (InputStream in = getContentResolver().openInputStream(outputVideoUri);
                     FileOutputStream out = new FileOutputStream(destFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                galleryAddPic(destFile.getAbsolutePath());

                // Thumbnail updates run on the UI thread. If Glide throws, the file URI is set
                // directly instead, and the fade starts 500 ms later in both cases.
                CameraActivity.this.runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        try {
                            Glide.with(CameraActivity.this).load(destFile.getAbsolutePath()).into(image_thumb);
                            image_thumb.setImageURI(Uri.fromFile(destFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                            image_thumb.setImageURI(Uri.fromFile(destFile));
                        }

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                                image_thumb.startAnimation(fadeOut);
                            }
                        }, 500);
                    }
                });

                // Next, the path joins the media list, the file gets location tags when enabled,
                // and a torch that captureVideo turned off is set back to ON. An I/O failure
                // earlier skips all of these steps and is only logged.
                arrayPhotoVideo.add(new ListModel(destFile.getAbsolutePath()));
                try {
                    if (isLocation) {
                        writeLocation(destFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isOff) {
                    isOff = false;
                    camera.setFlash(Flash.ON);
                }
            } catch (FileNotFoundException e) {
                Log.e("Exception", "" + e);
            } catch (IOException e) {
                Log.e("Exception", "" + e);
            }
        }
    }

    /**
     * Broadcasts the file's URI to the media scanner so that gallery apps can list the new file.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Only JPEG and PNG have their own extension. Any other format falls back to png.
     */
    public static String getFileExtension(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }

    /**
     * Reopens the camera, hides the filter list and clears the recording flag and its clock. It
     * then rebuilds the file list from the folder every time the activity returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        camera.open();

        date = new Date();
        rvFilterList.setVisibility(View.GONE);
        menu_filter.setImageResource(R.drawable.filter);
        // Clearing the flag and removing the clock callback means the next video press starts a
        // new recording rather than stopping one.
        isRecordvdo = false;
        customHandler.removeCallbacks(updateTimerThread);

        try {
            if (file.isDirectory()) {
                listFile = file.listFiles();
                // The sort here has no try of its own, so a failure skips the rest of the listing
                // through the outer catch.
                Arrays.sort(listFile, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                    }
                });

                // The list is cleared and rebuilt from the folder alone, so entries appended by
                // saveImage or onVideoTaken are replaced by whatever the listing finds.
                arrayPhotoVideo.clear();
                FilePathStrings = new String[listFile.length];
                if (listFile.length != 0) {

                    Glide.with(this).load(listFile[listFile.length - 1].getAbsolutePath()).into(image_thumb);
                    index = index + listFile.length;
                } else {
                    image_thumb.setImageResource(R.drawable.icon48_imageloader);
                }
                // As in onCreate, the loop leaves index at the file count.
                for (index = 0; index < FilePathStrings.length; index++) {

                    FilePathStrings[index] = listFile[index].getAbsolutePath();
                    arrayPhotoVideo.add(new ListModel(FilePathStrings[index]));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera while the screen is away; onResume opens it again.
        camera.close();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Releases the camera and the shutter sound when the activity is destroyed. A self-timer
        // or torch shot still pending checks isSound, so it does not start the released player.
        camera.close();
        isSound = false;
        mp.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an interstitial ad and finishes the activity when its callback runs. The
        // method returns true for every key, so no key reaches the default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdManager.getInstance().showInterstitialAds(this, status -> this.finish());
        }
        return true;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, a volume key calls adjustVolume on the suggested stream and
        // adjustStreamVolume on the music stream, which shows the system panel. Both down and up
        // events are consumed, and all other keys pass on to the default dispatch.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows a message in the centre label with a fade and hides it after 1400 ms. Each call posts
     * its own hide, so a message shown soon after another can be hidden by the earlier post.
     */
    public void titleShow(String msg) {
        tvFunctionName.setText(msg);
        tvFunctionName.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeani);
        tvFunctionName.startAnimation(fadeIn);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvFunctionName.setVisibility(View.GONE);
            }
        }, 1400);
    }

    /**
     * Front photo layout: the panels are closed, HDR, flash and the second switch are hidden, and
     * every other control is shown.
     */
    public void frontPhoto() {
        if (setting_feature.getVisibility() == View.VISIBLE) {
            menu_setting.performClick();
        }
        if (llTimerClick.getVisibility() == View.VISIBLE) {
            menu_time.performClick();
        }
        setting_feature.setVisibility(View.GONE);
        menu_setting.setImageResource(R.drawable.setting_white);

        llTimerClick.setVisibility(View.GONE);
        menu_time.setImageResource(R.drawable.timer);

        rlHdr.setVisibility(View.GONE);
        rlFlash.setVisibility(View.GONE);
        rlSwitcher.setVisibility(View.GONE);
        rlTime.setVisibility(View.VISIBLE);
        rlSetting.setVisibility(View.VISIBLE);
        menu_filter.setVisibility(View.VISIBLE);
        rlLocation.setVisibility(View.VISIBLE);
        rlVolume.setVisibility(View.VISIBLE);
        rlBright.setVisibility(View.VISIBLE);
        rlAw.setVisibility(View.VISIBLE);
        rlSce.setVisibility(View.VISIBLE);
        rlImage.setVisibility(View.VISIBLE);

        // The front camera hides the flash controls. The current flash mode is saved in flashMode
        // (2 ON, 1 AUTO, 0 otherwise) so backPhoto can restore it.
        if (camera.getFlash() == Flash.ON) {
            flashMode = 2;
        }else if (camera.getFlash() == Flash.AUTO) {
            flashMode = 1;
        }else {
            flashMode = 0;
        }
    }

    /**
     * Back-camera photo layout: HDR and flash are shown, and the flash mode saved in flashMode is
     * applied.
     */
    public void backPhoto() {
        if (setting_feature.getVisibility() == View.VISIBLE) {
            menu_setting.performClick();
        }
        if (llTimerClick.getVisibility() == View.VISIBLE) {
            menu_time.performClick();
        }
        setting_feature.setVisibility(View.GONE);
        menu_setting.setImageResource(R.drawable.setting_white);

        llTimerClick.setVisibility(View.GONE);
        menu_time.setImageResource(R.drawable.timer);

        rlHdr.setVisibility(View.VISIBLE);
        rlFlash.setVisibility(View.VISIBLE);
        rlSwitcher.setVisibility(View.GONE);
        rlTime.setVisibility(View.VISIBLE);
        rlSetting.setVisibility(View.VISIBLE);
        menu_filter.setVisibility(View.VISIBLE);
        rlLocation.setVisibility(View.VISIBLE);
        rlVolume.setVisibility(View.VISIBLE);
        rlBright.setVisibility(View.VISIBLE);
        rlAw.setVisibility(View.VISIBLE);
        rlSce.setVisibility(View.VISIBLE);
        rlImage.setVisibility(View.VISIBLE);

        // This runs on every back-camera photo setup. toggleFlash keeps flashMode at the user's
        // choice, so a mode change keeps it and a return from the front camera restores it.
        if (flashMode == 2) {
            camera.setFlash(Flash.ON);
        }else if (flashMode == 1) {
            camera.setFlash(Flash.AUTO);
        }else {
            camera.setFlash(Flash.OFF);
        }
    }

    /**
     * Front video layout: brightness, scene, timer, filter and flash are hidden, while location,
     * volume, white balance, grid and settings stay visible.
     */
    public void frontVideo() {
        if (setting_feature.getVisibility() == View.VISIBLE) {
            menu_setting.performClick();
        }
        if (llTimerClick.getVisibility() == View.VISIBLE) {
            menu_time.performClick();
        }
        // The brightness bar goes back to 0, its middle step, whenever a video layout is applied.
        brightness_seekbar.setProgress(0);
        setting_feature.setVisibility(View.GONE);
        menu_setting.setImageResource(R.drawable.setting_white);

        llTimerClick.setVisibility(View.GONE);
        menu_time.setImageResource(R.drawable.timer);

        rlHdr.setVisibility(View.GONE);
        rlFlash.setVisibility(View.GONE);
        rlTime.setVisibility(View.GONE);
        rlSetting.setVisibility(View.VISIBLE);
        rlSwitcher.setVisibility(View.GONE);
        menu_filter.setVisibility(View.GONE);
        rlLocation.setVisibility(View.VISIBLE);
        rlVolume.setVisibility(View.VISIBLE);
        rlBright.setVisibility(View.GONE);
        rlAw.setVisibility(View.VISIBLE);
        rlSce.setVisibility(View.GONE);
        rlImage.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the front video layout except that the flash control stays visible, so ON can be
     * chosen and turned into the torch by captureVideo.
     */
    public void backVideo() {
        if (setting_feature.getVisibility() == View.VISIBLE) {
            menu_setting.performClick();
        }
        if (llTimerClick.getVisibility() == View.VISIBLE) {
            menu_time.performClick();
        }
        brightness_seekbar.setProgress(0);
        setting_feature.setVisibility(View.GONE);
        menu_setting.setImageResource(R.drawable.setting_white);

        llTimerClick.setVisibility(View.GONE);
        menu_time.setImageResource(R.drawable.timer);

        rlHdr.setVisibility(View.GONE);
        rlFlash.setVisibility(View.VISIBLE);
        rlTime.setVisibility(View.GONE);
        rlSetting.setVisibility(View.VISIBLE);
        rlSwitcher.setVisibility(View.GONE);
        menu_filter.setVisibility(View.GONE);
        rlLocation.setVisibility(View.VISIBLE);
        rlVolume.setVisibility(View.VISIBLE);
        rlBright.setVisibility(View.GONE);
        rlAw.setVisibility(View.VISIBLE);
        rlSce.setVisibility(View.GONE);
        rlImage.setVisibility(View.VISIBLE);
    }


    /**
     * Writes the stored latitude and longitude as EXIF GPS rationals. Location.convert with
     * FORMAT_SECONDS gives degrees:minutes:seconds, and only the whole seconds are kept; for
     * example 37.7749 gives 37:46:29.64, written as 37/1,46/1,29/1. onVideoTaken passes the saved
     * video file through the same path.
     */
    public void writeLocation(File photoFile) {
        try {

            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());

            final String lat = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
            final String[] latdata = lat.split(":");
            final String[] latSecondParts = latdata[2].split("\\.");
            String latSeconds;
            // Splitting on a dot returns the whole string when it has no dot, so whole seconds
            // such as 29 pass through unchanged as well.
            if (latSecondParts.length == 0) {
                latSeconds = latdata[2];

            } else {
                latSeconds = latSecondParts[0];
            }
            final String lon = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
            final String[] londata = lon.split(":");
            final String[] lonSecondParts = londata[2].split("\\.");
            String lonSeconds;
            if (lonSecondParts.length == 0) {
                lonSeconds = londata[2];

            } else {
                lonSeconds = lonSecondParts[0];
            }

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
                    latdata[0] + "/1," + latdata[1] + "/1," + latSeconds + "/1");

            // The numbers were built from absolute values, so the sign lives only in the reference
            // tag. Exactly 0 is written as S, and as W for longitude.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude > 0 ? "N" : "S");

            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, londata[0] + "/1," + londata[1] + "/1," + lonSeconds + "/1");

            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude > 0 ? "E" : "W");

            // saveAttributes rewrites the file with the new tags. An I/O failure is printed and
            // leaves the file as it was saved.
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The results of the two permission checks are not read, so a GPSTracker is created on every
     * call. When it can get a location, both coordinates are copied; otherwise the previous
     * values, 0.0 at first, stay in place.
     */
    public void getcurrentlocationinfo() {
        ActivityCompat.checkSelfPermission(CameraActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityCompat.checkSelfPermission(CameraActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        GPSTracker gps = new GPSTracker(CameraActivity.this);
        if (gps.canGetLocation()) {

            gps.getLocation();
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        }

    }

    /**
     * checkSelfPermission returns 0 for granted and -1 for denied, so the sum equals
     * PERMISSION_GRANTED only when all six are granted; one denial already gives -1. If any is
     * missing, a rationale dialog or a direct request follows, and the answer arrives in
     * onRequestPermissionsResult.
     */
    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                + ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA) || ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            this, Manifest.permission.RECORD_AUDIO) || ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // The dialog requests the same six permissions when OK is pressed. Cancel only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Camera, Read External, and Write External Storage permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton(
                        "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick
                                    (DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(
                                        CameraActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION
                                        },
                                        MY_PERMISSIONS_REQUEST_CODE
                                );
                            }
                        });
                builder.setNeutralButton("Cancel", null);
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION

                        },
                        MY_PERMISSIONS_REQUEST_CODE
                );
            }
        } else {

            // With every permission granted, the camera is opened, Const.PATH and the external
            // media folder are created, and the location is read.
            camera = findViewById(R.id.camera);
            camera.open();
            File file = new File(Const.PATH);
            if (!file.exists()) {
                file.mkdir();
                file.mkdirs();
            }

            if (!Environment.getExternalStorageState().equals(Environment
                    .MEDIA_MOUNTED)) {
                Toast.makeText(this, "Error! No SDCARD Found!",
                        Toast.LENGTH_LONG).show();

            } else {
                this.file = new File(Environment
                        .getExternalStorageDirectory() + File.separator
                        + "Galaxy Fold Camera");
                this.file.mkdirs();
            }
            getcurrentlocationinfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {

                // Only the first three results (camera, audio, read storage) are summed, so the
                // setup runs when those three are granted even if location or write storage was
                // refused.
                if (grantResults.length > 0 && grantResults[0]
                        + grantResults[1]
                        + grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {


                    camera = findViewById(R.id.camera);
                    camera.open();
                    File file = new File(Const.PATH);
                    if (!file.exists()) {
                        file.mkdir();
                        file.mkdirs();
                    }

                    if (!Environment.getExternalStorageState().equals(Environment
                            .MEDIA_MOUNTED)) {
                        Toast.makeText(this, "Error! No SDCARD Found!",
                                Toast.LENGTH_LONG).show();

                    } else {
                        this.file = new File(Environment
                                .getExternalStorageDirectory() + File.separator
                                + "Galaxy Fold Camera");
                        this.file.mkdirs();
                    }

                    getcurrentlocationinfo();
                } else {
                    // A refusal among those three only shows a toast, and no new request is made.
                    Toast.makeText(this, "Permissions denied.", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        }
    }

}
