package com.zalvedor.hdcameraofgalaxyfold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zalvedor.hdcameraofgalaxyfold.utils.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow's pages: one image of each media item (a video shows its frame). It keeps its own
 * copy of the list, so a delete in the gallery doesn't change the pages under a running slideshow.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Media> mediaItems;

    public ViewPagerAdapter(Context context, List<Media> mediaItems) {
        this.context = context;
        this.mediaItems = new ArrayList<>(mediaItems);
    }

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(mediaItems.get(position).getPath()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
