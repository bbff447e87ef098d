/*
 * Shows one Media item's image through Glide in an ImageView created in onCreateView. The item
 * arrives as a serializable argument so it survives re-creation. rotateImage turns only the view,
 * adding to its current rotation, and leaves the file unchanged.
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
 * A gallery page showing one photo.
 */
public class SingleMediaFragment extends Fragment {

    /**
     * Set in onCreateView, so rotateImage works only once the view exists.
     */
    private ImageView imageView;

    public static SingleMediaFragment newInstance(Media media) {
        SingleMediaFragment fragment = new SingleMediaFragment();
        Bundle args = new Bundle();
        args.putSerializable("media", media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Media media = (Media) requireArguments().getSerializable("media");
        imageView = new ImageView(requireContext());
        Glide.with(this).load(media.getPath()).into(imageView);
        return imageView;
    }

    /**
     * Turns the shown photo by the given degrees, on top of any earlier turn.
     */
    public void rotateImage(int degrees) {
        // Two calls with 90 give 180. The turn is not saved in the arguments, so a rebuilt view
        // starts again at 0.
        imageView.setRotation(imageView.getRotation() + degrees);
    }
}
