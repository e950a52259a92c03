/*
 * A RecyclerView adapter that lists video files with name, thumbnail, size and last-modified date.
 * Row backgrounds are tinted with the saved theme colour, as in the directory adapter. A
 * long-press context menu offers "delete", which removes the file from disk and from the list. Row
 * clicks go to an optional ItemClickListener.
 */
package com.zenridor.videosfplayer.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenridor.videosfplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MyFileViewAdapter extends RecyclerView.Adapter<MyFileViewAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The caller's list is stored without copying, so a delete from the context menu also removes
     * the entry from the caller's list.
     */
    private final ArrayList<File> files;
    private ItemClickListener mClickListener;
    private final Context context;


    public MyFileViewAdapter(Context context, ArrayList<File> files) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.files = files;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String file = files.get(position).getName();
        holder.file_name.setText(file);
        StateListDrawable stateListDrawable = (StateListDrawable) holder.itemView.getBackground();
        SharedPreferences sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        int color = sp.getInt("theme", 0xff52958b);
        holder.itemView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        stateListDrawable.setColorFilter(0x76FFFFFF, PorterDuff.Mode.LIGHTEN);
        // The thumbnail is extracted on the calling thread during bind. A null result, when no
        // frame can be read, falls back to the folder drawable.
        Bitmap imThumb = ThumbnailUtils.createVideoThumbnail(files.get(position).getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (imThumb != null) {
            holder.icon.setImageBitmap(imThumb);
        } else {
            holder.icon.setImageDrawable(context.getDrawable(R.drawable.folder));
        }
        // For example, 5,000,000 bytes lies in the megabyte range, and integer division by
        // 1,048,576 gives "4 mb".
        holder.file_size.setText(bytesIntoHumanReadable(files.get(position).length()));
        // Date.toString uses the default time zone. A missing file has lastModified 0, which shows
        // the epoch.
        holder.file_date.setText(new Date(files.get(position).lastModified()).toString());
        // The listener is replaced on each bind, and the menu action uses the position captured
        // when the row was bound.
        holder.itemView.setOnCreateContextMenuListener((menu, v, menuInfo) ->
                menu.add("delete").setOnMenuItemClickListener(item -> {
                    // The entry leaves the list only if File.delete returns true; otherwise the
                    // file and row stay and "Error" is shown.
                    if (files.get(position).delete()) {
                        files.remove(position);
                        // Rebinds every row, so each row's menu listener is set again with its new
                        // position.
                        notifyDataSetChanged();
                        Toast.makeText(context, "File deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }));

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Each branch divides by a power of 1024 using integer division, which drops the fraction:
     * 1023 gives "1023 b" and 1536 gives "1 kb".
     */
    private String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes + " b";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return (bytes / kilobyte) + " kb";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return (bytes / megabyte) + " mb";

        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) + " gb";

        } else if (bytes >= terabyte) {
            return (bytes / terabyte) + " tb";

        } else {
            return bytes + " bytes";
        }
    }

    File getItem(int id) {
        return files.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView file_name, file_size, file_date;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            file_name = itemView.findViewById(R.id.name);
            file_size = itemView.findViewById(R.id.description);
            file_date = itemView.findViewById(R.id.description_two);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // As in the directory adapter, the position may be NO_POSITION (-1) while an
                // update is pending.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
