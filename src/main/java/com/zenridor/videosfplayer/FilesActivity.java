/*
 * Lists the `.mp4` files in the directory passed as the `path` extra and shows them in a vertical
 * list. Tapping a row opens `WatchActivity` with that file's path. The `files` field is the same
 * list handed to the adapter, so list positions and adapter positions stay aligned. Each resume
 * repaints the status bar and action bar with the saved theme colour.
 */
package com.zenridor.videosfplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenridor.videosfplayer.ui.MyFileViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class FilesActivity extends AppCompatActivity {

    private ArrayList<File> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        setTitle("Files");
        final ActionBar actionBar = getSupportActionBar();
        // `requireNonNull` throws if the window theme supplies no action bar; the later calls rely
        // on it being present.
        Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        String path = getIntent().getStringExtra("path");
        File filesDirectory = new File(path);
        RecyclerView recyclerView = findViewById(R.id.file_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        try {
            // The filter is case-sensitive, so a name ending in `.MP4` is skipped. `listFiles`
            // returns null when the path is not a readable directory, and `requireNonNull` turns
            // that into the caught exception, so the screen falls back to an empty list.
            File[] filesArray = filesDirectory.listFiles(pathname -> pathname.getName().endsWith(".mp4"));
            files = new ArrayList<>(Arrays.asList(Objects.requireNonNull(filesArray)));
        } catch (NullPointerException e) {
            e.printStackTrace();
            files = new ArrayList<>();
        }
        // Walks backwards so that removing index i doesn't shift entries still to be visited. An
        // entry is dropped only when `listFiles()` yields an empty array; any `RuntimeException`
        // from the check leaves the entry in place.
        for (int i = files.size() - 1; i >= 0; i--) {
            try {
                if (files.get(i).listFiles().length == 0) {
                    files.remove(i);
                }
            } catch (RuntimeException e) {

            }
        }
        MyFileViewAdapter adapter = new MyFileViewAdapter(getApplicationContext(), files);
        // The tapped position indexes the same list the adapter shows. `CLEAR_TOP` reuses an
        // existing `WatchActivity` in the task by clearing the activities above it.
        adapter.setClickListener((view, position) ->
                startActivity(new Intent(this, WatchActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("file_path", files.get(position).getPath())));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave exactly like the system back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        // The translucent flag must be cleared and system-bar drawing enabled for
        // `setStatusBarColor` to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Re-read on every resume, so a theme colour changed on another screen shows here when
        // returning; `0xff52958b` is the opaque ARGB default when nothing is stored.
        window.setStatusBarColor(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b));
        final ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setBackgroundDrawable(new ColorDrawable(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b)));
    }
}
