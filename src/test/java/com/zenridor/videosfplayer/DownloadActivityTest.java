/*
 * Drives DownloadActivity through one Robolectric scenario. Empty and malformed URLs only change
 * the message text. A valid http URL first asks for write-storage permission and enqueues nothing
 * until the permission answer arrives, and later clicks enqueue directly. The back button finishes
 * the activity. The shadow DownloadManager counts enqueued requests, so each count assertion shows
 * whether a click reached the download step.
 */
package com.zenridor.videosfplayer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test // url checks, write permission, DownloadManager request, go_back
    public void download() {
        DownloadActivity a = buildActivity(DownloadActivity.class).setup().get();
        EditText url = a.findViewById(R.id.edit_url);
        TextView message = a.findViewById(R.id.message);
        View start = a.findViewById(R.id.start_download);
        start.performClick();
        assertEquals("Url cannot be empty!", message.getText().toString());
        url.setText("not a url");
        start.performClick();
        assertEquals("Invalid url!", message.getText().toString());

        // The shadow is fetched before the first valid click, so its request count covers every
        // enqueue from here on; the 0 asserted below shows the permission request comes before any
        // enqueue.
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        url.setText("http://example.com/media/clip.mp4");
        start.performClick();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, dm.getRequestCount());
        // The permission is granted on the application before the answer is delivered, so later
        // permission checks by the activity, such as on the second click, see it as granted.
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(7272, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        assertEquals("Download just started!", message.getText().toString());
        assertEquals(1, dm.getRequestCount());

        // With the permission already held, this click enqueues at once; getRequest(1) is that
        // second request, titled with the last segment of the URL.
        start.performClick();
        assertEquals(2, dm.getRequestCount());
        assertEquals("clip.mp4", shadowOf(dm.getRequest(1)).getTitle().toString());
        url.setText("media/clip.mp4"); // ends in .mp4 but is no http(s) address
        start.performClick();
        assertEquals("Invalid url!", message.getText().toString());
        // The count stays at 2, so a rejected URL never reaches the DownloadManager.
        assertEquals(2, dm.getRequestCount());

        a.findViewById(R.id.go_back).performClick();
        assertTrue(a.isFinishing());
    }
}
