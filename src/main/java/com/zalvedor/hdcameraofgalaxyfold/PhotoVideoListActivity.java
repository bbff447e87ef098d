/*
 * Reads a serialized list of ListModel items from the "list" extra and binds it to a three-column
 * grid through an adapter defined inline. Each cell is the inflated item view used directly as an
 * ImageView, and Glide loads the item's path into it. The file name becomes the cell's content
 * description. The list is captured once and not changed here, so the grid's size stays at
 * list.size().
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvedor.hdcameraofgalaxyfold.model.ListModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos and videos handed over in the "list" extra as a grid of thumbnails.
 */
public class PhotoVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video_list);

        // The cast is unchecked because the extra comes back as a plain Serializable. It holds
        // only if the sender put an ArrayList of ListModel.
        @SuppressWarnings("unchecked")
        final ArrayList<ListModel> list = (ArrayList<ListModel>) getIntent().getSerializableExtra("list");
        RecyclerView rvPhotoVideo = findViewById(R.id.rvPhotoVideo);
        rvPhotoVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotoVideo.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photo_video, parent, false);
                // An empty anonymous holder is enough, since binding reads holder.itemView
                // directly.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = list.get(position).getPath();
                // Requires the root of item_photo_video to be an ImageView; any other root throws
                // ClassCastException here.
                ImageView imageView = (ImageView) holder.itemView;
                imageView.setContentDescription(new File(path).getName());
                // Glide loads off the main thread, so binding stays quick while the grid scrolls.
                Glide.with(PhotoVideoListActivity.this).load(path).into(imageView);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
