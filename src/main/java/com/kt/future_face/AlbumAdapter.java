/*
 * Binds the album's saved files to grid cells. Each cell decodes its file into the picture and
 * wires the delete control. A delete click reads the holder's current adapter position, not the
 * bound one, so it stays correct after earlier cells are removed. It deletes the file on disk,
 * then hands that position to the album's removeItem.
 */
package com.kt.future_face;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

/**
 * The album's grid cells: each shows its picture and a delete control.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    /**
     * Stored as passed, not copied, so any change the album makes to this list shows in
     * getItemCount and later binds.
     */
    private final List<VideoItem> items;
    private final FutureFaceAlbum album;

    /**
     * The two flags are accepted as the album passes them; no job of the album uses them.
     */
    public AlbumAdapter(List<VideoItem> items, FutureFaceAlbum album, boolean firstFlag, boolean secondFlag) {
        this.items = items;
        this.album = album;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.album_image);
            delete = view.findViewById(R.id.album_delete);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = items.get(position).getPath();
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        holder.delete.setOnClickListener(view -> onDeleteClick(holder));
    }

    private void onDeleteClick(ViewHolder holder) {
        // NO_POSITION means the cell is no longer tied to an item, for example while it is being
        // removed. The click is ignored then, because items.get(-1) would throw.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The path is read by position before removeItem runs, because removing the entry shifts
        // every later item down by one.
        new File(items.get(position).getPath()).delete();
        album.removeItem(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
