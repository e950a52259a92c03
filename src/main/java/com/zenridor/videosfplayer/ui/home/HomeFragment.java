/*
 * Builds the list of video folders shown on the home screen, and tapping a row opens FilesActivity
 * with that folder's path. On API 29 and above it reads the file paths of MediaStore's external
 * videos, and on older releases it lists the top level of external storage. Both loaders append to
 * the shared dirs field, which onCreateView then filters and hands to the adapter.
 */
package com.zenridor.videosfplayer.ui.home;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenridor.videosfplayer.FilesActivity;
import com.zenridor.videosfplayer.data.Directory;
import com.zenridor.videosfplayer.databinding.FragmentHomeBinding;
import com.zenridor.videosfplayer.ui.MyDirectoryViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;

    private ArrayList<Directory> dirs;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        dirs = new ArrayList<>();

        binding.fileList.setLayoutManager(new LinearLayoutManager(getContext()));
        int currentApiVersion = Build.VERSION.SDK_INT;
        // A NullPointerException from either loader is swallowed, so the screen shows whatever
        // dirs held when it was thrown.
        try {
            if (currentApiVersion >= Build.VERSION_CODES.Q) {
               getAllVideoPath();
            } else {
                loadFiles();
            }
        } catch (NullPointerException ignored) {}

        // Drop directories that contain no files
        for (int i = 0; i < dirs.size(); i++) {
            // The post-decrement re-checks index i after a removal. For [A(empty), B(empty), C],
            // removing A sets i to -1, the loop raises it to 0, and B, now at index 0, is checked
            // next.
            if (dirs.get(i).getFiles().size() == 0) dirs.remove(i--);
        }

        MyDirectoryViewAdapter adapter = new MyDirectoryViewAdapter(getContext(), dirs);
        // The click position indexes dirs, so the adapter's rows must stay in the same order as
        // dirs.
        adapter.setClickListener((view, position) ->
                startActivity(new Intent(getContext(), FilesActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("path", dirs.get(position).getPath())));
        binding.fileList.setAdapter(adapter);

        return root;
    }
    private void loadFiles() {
        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path);
        // listFiles returns null when the folder cannot be listed, which leaves dirs empty.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each top-level entry, file or folder, becomes a Directory of its own.
                dirs.add(new Directory(file.getName(), file, file.getPath()));
            }
        }
    }
    private ArrayList<File> getAllVideoPath() {

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ArrayList<File> listOfAllVideos = new ArrayList<>();
        Cursor cursor;
        // Only the DATA column is requested, so column 0 of each row is the video's file path.
        String[] projection = {MediaStore.MediaColumns.DATA};
        cursor = getContext().getContentResolver().query(uri, projection, null,
                null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    boolean isAdd = true;
                    Log.d("FILE_PATH", cursor.getString(0));
                    String videoPath = cursor.getString(0);
                    String parent = new File(videoPath).getParent();
                    // A path with no parent is skipped, and the rows after it are still read.
                    if (parent == null) continue;
                    File newFile = new File(parent);

                    // The Directory takes its name and path from the parent folder and stores this
                    // video as its file.
                    Directory temp = new Directory(newFile.getName(), new File(videoPath), newFile.getPath());
                    // Directory.equals decides what counts as a duplicate, and this check runs a
                    // linear scan for every row.
                    for (Directory d : dirs) {
                        if (d.equals(temp)) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        dirs.add(temp);
                    }
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return listOfAllVideos;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the fragment from holding views that have been destroyed.
        binding = null;
    }
}
