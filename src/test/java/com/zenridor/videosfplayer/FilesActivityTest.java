/*
 * Checks FilesActivity's listing of one folder under external storage. Each test writes files into
 * dir, starts the activity with that folder as the "path" extra, and forces a fixed measure and
 * layout on the RecyclerView so that its rows exist as child views to read and click. The tests
 * cover which files are listed and how their rows look, a tapped file handed to WatchActivity for
 * playback, deletion through the row's context menu, and paths that are not folders.
 */
package com.zenridor.videosfplayer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {
    File dir = new File(Environment.getExternalStorageDirectory(), "V");
    FilesActivity act;
    RecyclerView rv;

    /**
     * Writes size zero bytes, replacing any earlier file of that name, so file("a.mp4", 2048)
     * gives a 2048-byte file; the folder is created on first use.
     */
    File file(String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[size]); }
        return f;
    }

    void open(String path) {
        act = Robolectric.buildActivity(FilesActivity.class, new Intent().putExtra("path", path)).setup().get();
        rv = act.findViewById(R.id.file_list);
        lay();
    }

    /**
     * Without an explicit measure and layout the RecyclerView has no child rows, and getChildAt
     * returns null. This must be called again after the adapter changes, as after a delete.
     */
    void lay() {
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        rv.layout(0, 0, 1000, 2000);
    }

    /**
     * Reads a TextView from the row-th child view, which matches the adapter position only while
     * every row fits in the 2000-pixel height.
     */
    String text(int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    // only .mp4 listed with size, date, folder icon; tap opens WatchActivity, which plays the file
    @Test
    public void listsMp4sAndTapPlaysIt() throws Exception {
        File f = file("a.mp4", 2048);
        // n.txt does not end in .mp4, so an item count of one shows it is filtered out.
        file("n.txt", 1);
        open(dir.getPath());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("a.mp4", text(0, R.id.name));
        // 2048 bytes / 1024 gives the shown "2 kb".
        assertEquals("2 kb", text(0, R.id.description));
        assertEquals(new Date(f.lastModified()).toString(), text(0, R.id.description_two));
        ImageView icon = rv.getChildAt(0).findViewById(R.id.icon);
        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(R.drawable.folder, shadowOf(icon.getDrawable()).getCreatedFromResId());

        rv.getChildAt(0).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(f.getPath(), next.getStringExtra("file_path"));
        // The captured intent is passed straight to WatchActivity, so this checks the "file_path"
        // extra from both the sending and the receiving side.
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, next).setup().get();
        VideoView video = watch.findViewById(R.id.videoPlayer);
        assertEquals(f.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    // long-press "delete" removes file and row, a file that can't be deleted toasts "Error"
    @Test
    public void deleteRemovesFileAndRowOrToastsError() throws Exception {
        File a = file("a.mp4", 5), b = file("b.mp4", 5);
        open(dir.getPath());
        View row = rv.getChildAt(0);
        // The test does not fix the listing order, so the name in the first row decides which file
        // is deleted and which one must remain.
        File shown = new File(dir, text(0, R.id.name));
        File other = shown.equals(a) ? b : a;
        delete(row);
        assertFalse(shown.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        // Lays out again so that the removed row's view is gone before row 0 is read.
        lay();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(other.getName(), text(0, R.id.name));

        // Removing the remaining file behind the activity's back makes its delete fail, which must
        // show "Error" and keep the row.
        other.delete();
        delete(rv.getChildAt(0));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    void delete(View row) {
        // Building the row's context menu into a ContextMenuBuilder lets the test read the first
        // item's title and trigger it, as a long-press selection would.
        ContextMenuBuilder menu = new ContextMenuBuilder(act);
        row.createContextMenu(menu);
        assertEquals("delete", menu.getItem(0).getTitle());
        menu.performItemAction(menu.getItem(0), 0);
    }

    // a path that is not a readable folder gives an empty list
    @Test
    public void nonFolderGivesEmptyList() throws Exception {
        // Covers both a regular file and a path that does not exist.
        open(file("a.mp4", 1).getPath());
        assertEquals(0, rv.getAdapter().getItemCount());
        open(new File(dir, "missing").getPath());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
