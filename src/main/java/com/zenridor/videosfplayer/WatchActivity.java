/*
 * Shows activity_watch and starts playing, in its VideoView, the path taken from the "file_path"
 * extra as soon as the screen is created; no playback controls are set up here.
 */
package com.zenridor.videosfplayer;

import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the file passed in the "file_path" extra.
 */
public class WatchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        VideoView videoView = findViewById(R.id.videoPlayer);
        videoView.setVideoPath(getIntent().getStringExtra("file_path"));
        videoView.start();
    }
}
