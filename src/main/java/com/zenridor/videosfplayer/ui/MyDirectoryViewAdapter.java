package com.zenridor.videosfplayer.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenridor.videosfplayer.R;
import com.zenridor.videosfplayer.data.Directory;

import java.io.File;
import java.util.List;

/**
 * A RecyclerView adapter that lists Directory entries by name, each with its count of .mp4 files
 * and a folder icon. Each row background is tinted using the "theme" colour from the "app_data"
 * preferences. Row clicks go to an optional ItemClickListener with the adapter position.
 * ViewHolder is an inner class so that it reads the current listener when a click happens.
 */
public class MyDirectoryViewAdapter extends RecyclerView.Adapter<MyDirectoryViewAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<Directory> files;
    /**
     * Null until setClickListener is called; clicks are ignored while it is null.
     */
    private ItemClickListener mClickListener;
    private final Context context;


    public MyDirectoryViewAdapter(Context context, List<Directory> files) {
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
        String file = files.get(position).getDirName();
        // The cast requires the file_item root background to be a StateListDrawable; any other
        // drawable throws ClassCastException.
        StateListDrawable stateListDrawable = (StateListDrawable) holder.itemView.getBackground();
        SharedPreferences sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // Preferences are read on every bind, so a changed theme colour shows on rows bound after
        // the change; the default applies when no theme was saved.
        int color = sp.getInt("theme", 0xff52958b);
        holder.itemView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        stateListDrawable.setColorFilter(0x76FFFFFF, PorterDuff.Mode.LIGHTEN);
        holder.file_name.setText(file);
        // listFiles returns null for a path that is not a readable directory; the count text is
        // then cleared, so a recycled row does not keep the previous directory's count.
        try {
            // Counts only direct children whose names end in lowercase ".mp4", so "clip.MP4" is
            // not counted; three matches give "3 files".
            holder.file_count.setText(new File(files.get(position).getPath()).
                    listFiles(pathname -> pathname.getName().endsWith(".mp4")).length +
                    " files");
        } catch (NullPointerException ignore) {
            holder.file_count.setText("");
        }
        // Context.getDrawable needs API 21 or later.
        holder.icon.setImageDrawable(context.getDrawable(R.drawable.folder));

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    Directory getItem(int id) {
        return files.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView file_name, file_count;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            file_name = itemView.findViewById(R.id.name);
            file_count = itemView.findViewById(R.id.description);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                // pending, and the listener receives that value as is.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
