/*
 * A RecyclerView adapter that shows each File in the file_item layout, with its name and its size
 * in kilobytes. A tap shows a toast with the file name. The clicked row is turned into a list
 * index through the RecyclerView passed to the constructor.
 */
package com.zenridor.videosfplayer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenridor.videosfplayer.R;

import java.io.File;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<File> files;
    private final Context context;
    /**
     * Used only by the click listener, to map a tapped row view back to its index in files.
     */
    private final RecyclerView mRecyclerView;

    public FilesAdapter(Context context, List<File> files, RecyclerView recyclerView) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    @Override
    public FilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.file_item, parent, false);
        view.setOnClickListener(v -> {
            // The layout position indexes files directly, so the list must match what is laid out.
            int pos = mRecyclerView.getChildLayoutPosition(v);
            File file = files.get(pos);
            Toast.makeText(context, file.getName(), Toast.LENGTH_SHORT).show();
        });
        return new FilesAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(FilesAdapter.ViewHolder holder, int position) {
        File file = files.get(position);
        holder.file_name.setText(file.getName());
        holder.file_size.setText(getFileSizeKiloBytes(file));
    }

    private static String getFileSizeKiloBytes(File file) {
        // For example, 1536 bytes gives 1.5, formatted as "1.50 kb". The format uses the default
        // locale, so the decimal separator may be a comma.
        return String.format("%.2f", (double) file.length() / 1024) + " kb";
    }

    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * name shows the file name and description shows the size text.
         */
        final TextView file_name, file_size;

        ViewHolder(View view) {
            super(view);
            file_name = view.findViewById(R.id.name);
            file_size = view.findViewById(R.id.description);
        }
    }

}
