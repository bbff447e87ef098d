/*
 * Lists the given Filters array as text rows, one per element, each labelled with the element's
 * toString. A tap on a row passes the row's current adapter position to the listener. The listener
 * receives a position, not a filter, so the receiver must index the same array to know which
 * filter was chosen. With no listener set, taps do nothing.
 */
package com.zalvedor.hdcameraofgalaxyfold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.filter.Filters;
import com.zalvedor.hdcameraofgalaxyfold.R;

/**
 * The filter list: one label per filter; a tap reports the filter's position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(int pos);
    }

    private final Context context;
    /**
     * Held as given, so its order defines the positions reported to the listener.
     */
    private final Filters[] filters;
    private OnFilterChangeListener listener;

    public FilterAdapter(Context context, Filters[] filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvFilterName.setText(filters[position].toString());
        // A new click listener is set on each bind, replacing the one left from the row's previous
        // item.
        holder.tvFilterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items move. It can be RecyclerView.NO_POSITION (−1) while the
                    // row is being removed.
                    listener.onFilterChanged(holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
        }
    }
}
