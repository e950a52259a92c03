/*
 * Lets the user type a video URL and hands it to the system DownloadManager, showing status text
 * in the message view. A tap on the download button checks the input. On Android 6.0 and later it
 * asks for storage write permission when that is missing; otherwise it enqueues the download at
 * once. The permission callback then starts the download for the URL saved in the url field.
 */
package com.zenridor.videosfplayer;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.zenridor.videosfplayer.ui.UITool;
import com.yandex.metrica.YandexMetrica;

public class DownloadActivity extends BaseActivity {
    private static final int PERMISSION_STORAGE_CODE = 7272;
    private String url;
    private EditText link;
    private TextView advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        link = findViewById(R.id.edit_url);
        advice = findViewById(R.id.message);

        makeButton();
    }

    private void makeButton() {
        findViewById(R.id.start_download).setOnClickListener(v -> {
            YandexMetrica.reportEvent("DownloadActivity.PRESS_DOWNLOAD");
            // Saved in a field so onRequestPermissionsResult can download the same URL after the
            // user grants access.
            url = link.getText().toString();
            if (url.length() > 0) {
                // & binds tighter than |, so a URL that isn't an http or https URL is always
                // rejected. A network URL is rejected only when it is also not valid and ends in
                // neither .mp4 nor .avi.
                if ((!URLUtil.isValidUrl(url)) & (!url.endsWith(".mp4")) & (!url.endsWith(".avi")) | (!URLUtil.isNetworkUrl(url))) {
                    advice.setText("Invalid url!");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            // request permission when it is not granted yet
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE_CODE);
                        } else {
                            downloadFile(url);
                        }
                    } else {
                        downloadFile(url);
                    }
                }
            } else {
                advice.setText("Url cannot be empty!");
            }
        });
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }

    private void downloadFile(String url) {
        // Takes the name from the URL's last path segment; for example, a path ending in /clip.mp4
        // gives clip.mp4.
        String fileName = URLUtil.guessFileName(url, null, null);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        //Setting title of request
        request.setTitle(fileName);
        // No destination is set, so the file goes to DownloadManager's default location. The
        // notification shows while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //add the request to the download manager
        downloadManager.enqueue(request);
        advice.setText("Download just started!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result such as when the dialog is dismissed, leaves no download
        // and no message.
        if (requestCode == PERMISSION_STORAGE_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new UITool().hideSystemUI(this);
    }
}
