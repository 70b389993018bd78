/*
 * Base for the editor's lists: holds a fixed item count and layout, inflates one view per holder,
 * lets a subclass fill it in bind, and routes taps to onItemClick. The default onItemClick
 * forwards the tapped position to a caller-supplied callback; subclasses that override it handle
 * the tap themselves.
 */
package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.photoeditor.listener.OnClickCallback;

import java.util.ArrayList;

/**
 * The editor's lists: one item layout each; a tap on an item calls onItemClick with its position,
 * which hands it to the item click callback.
 */
abstract class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    protected final Activity activity;
    /**
     * Fixed at construction; the lists never grow or shrink.
     */
    private final int count;
    private final int layout;
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> itemClickCallback;

    ItemAdapter(Activity activity, int count, int layout) {
        this.activity = activity;
        this.count = count;
        this.layout = layout;
    }

    public void setItemClickCallback(OnClickCallback<ArrayList<String>, Integer, String, Activity> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    abstract void bind(View view, int position);

    void onItemClick(int position) {
        // Only the position and activity are passed, the rest are null. Unless a subclass
        // overrides this, setItemClickCallback must be called before any item can be tapped.
        itemClickCallback.onClickCallBack(null, position, null, activity);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item RecyclerView layout
        // params, which FrameAdapter reads and resizes in bind.
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        bind(holder.itemView, position);
        // Each bind sets a new listener, so a reused holder drops the old position and reports the
        // one it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
