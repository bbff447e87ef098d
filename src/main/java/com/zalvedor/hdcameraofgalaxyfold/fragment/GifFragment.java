/*
 * One fragment is built per Media item, which is passed as a serializable argument. onCreateView
 * reads it back and has Glide decode its path as an animated GIF into a plain ImageView that fills
 * the page.
 */
package com.zalvedor.hdcameraofgalaxyfold.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalvedor.hdcameraofgalaxyfold.utils.Media;

/**
 * A gallery page showing one GIF, animated.
 */
public class GifFragment extends Fragment {

    public static GifFragment newInstance(Media media) {
        GifFragment fragment = new GifFragment();
        Bundle args = new Bundle();
        // Arguments survive re-creation of the fragment, unlike constructor values, so the page
        // can be rebuilt after a configuration change.
        args.putSerializable("media", media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Media media = (Media) requireArguments().getSerializable("media");
        ImageView imageView = new ImageView(requireContext());
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(this).asGif().load(media.getPath()).into(imageView);
        return imageView;
    }
}
