/*
 * Plays one media file's video in a VideoView that fills the width and is centred in a
 * FrameLayout, with a MediaController anchored to it. newInstance stores the Media in the argument
 * bundle under "media", and onCreateView reads it back from there, so the fragment must be built
 * through newInstance. Fragment arguments outlive re-creation, so the path is found again after a
 * rotation.
 */
package com.zalvedor.hdcameraofgalaxyfold.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvedor.hdcameraofgalaxyfold.utils.Media;

/**
 * A gallery page showing one video, played with the standard media controls.
 */
public class VideoFragment extends Fragment {

    public static VideoFragment newInstance(Media media) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        // Media is Serializable, which lets it travel in the bundle; this key must match the one
        // read in onCreateView.
        args.putSerializable("media", media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Media media = (Media) requireArguments().getSerializable("media");
        FrameLayout frame = new FrameLayout(requireContext());
        VideoView videoView = new VideoView(requireContext());
        // MATCH_PARENT width with WRAP_CONTENT height and CENTER gravity keeps the video
        // vertically centred in the frame.
        frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        MediaController controller = new MediaController(requireContext());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(media.getPath());
        return frame;
    }
}
