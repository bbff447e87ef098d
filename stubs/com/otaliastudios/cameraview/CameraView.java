// Stand-in: replaces the project's camera view library (a camera device with a GL renderer).
// The preview is a plain solid colour; snapshots are JPEGs of a preview-sized solid frame and a
// video is a plain file written between takeVideo and stopVideo.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean opened;
    private float zoom;
    private Mode mode = Mode.PICTURE;
    private Flash flash = Flash.OFF;
    private WhiteBalance whiteBalance = WhiteBalance.AUTO;
    private Grid grid = Grid.OFF;
    private Facing facing = Facing.BACK;
    private Filter filter;
    private boolean takingPicture;
    private FileOutputStream video;
    private File videoFile;
    private SwpieCallBack call;
    private float downX;
    private float downY;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View preview = new View(context);
        preview.setBackgroundColor(Color.DKGRAY);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the device once the camera permission is granted; listeners hear onCameraOpened.
     */
    public void open() {
        if (opened || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        opened = true;
        handler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onCameraOpened(new CameraOptions());
            }
        });
    }

    public void close() {
        opened = false;
    }

    public void setZoom(float zoom) {
        // Zoom is stored exactly as given, with no range check, so 1.5 reads back as 1.5; the
        // library clamps zoom to 0 to 1 before it reaches the camera.
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public WhiteBalance getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Preview getPreview() {
        // This stub always returns GL_SURFACE, whatever the layout asks for; the library returns
        // the preview type it was configured with.
        return Preview.GL_SURFACE;
    }

    public Facing getFacing() {
        return facing;
    }

    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public boolean isTakingVideo() {
        return video != null;
    }

    /**
     * Grabs a preview-sized solid frame as a JPEG and hands it to the listeners on the main looper.
     */
    public void takePictureSnapshot() {
        takingPicture = true;
        handler.post(() -> {
            int width = Math.max(1, getWidth());
            int height = Math.max(1, getHeight());
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            takingPicture = false;
            PictureResult result = new PictureResult(jpeg.toByteArray(), new Size(width, height));
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }

    /**
     * Records into the file until stopVideo. No real encoding: the file gets plain bytes.
     */
    public void takeVideo(File file) {
        try {
            videoFile = file;
            video = new FileOutputStream(file);
            video.write(("video started " + System.currentTimeMillis() + "\n").getBytes());
        } catch (IOException e) {
            video = null;
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onCameraError(new CameraException(e));
            }
        }
    }

    public void stopVideo() {
        if (video == null) {
            return;
        }
        try {
            video.write(("video stopped " + System.currentTimeMillis() + "\n").getBytes());
            video.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        video = null;
        final VideoResult result = new VideoResult(videoFile);
        handler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onVideoTaken(result);
            }
        });
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }

    /**
     * A horizontal swipe on the preview gives onSwipeValue: 0 from right to left, 1 from left to
     * right. A touch that does not travel is a tap.
     */
    public void setCall(SwpieCallBack call) {
        this.call = call;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && call != null) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            float swipe = 50 * getResources().getDisplayMetrics().density;
            if (Math.abs(dx) >= swipe && Math.abs(dx) > Math.abs(dy)) {
                call.onSwipeValue(dx < 0 ? 0 : 1);
            } else if (Math.abs(dx) < swipe && Math.abs(dy) < swipe) {
                call.onTapValue(1);
            }
        }
        return true;
    }
}
