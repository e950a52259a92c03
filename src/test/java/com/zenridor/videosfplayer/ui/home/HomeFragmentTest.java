/*
 * Checks HomeFragment's folder list. Media is registered for the "media" authority and answers
 * every query with five external-storage paths, while touch creates only some of them on disk. The
 * test expects one row per parent folder that is a real directory holding .mp4 files. Each row
 * shows the folder name and its .mp4 count, and a tap starts FilesActivity for that folder.
 */
package com.zenridor.videosfplayer.ui.home;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenridor.videosfplayer.FilesActivity;
import com.zenridor.videosfplayer.FragmentActivity;
import com.zenridor.videosfplayer.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores selection and sort order and makes one column per projection entry, but each row
         * holds one value, so addRow works only if the fragment asks for exactly one column.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // Gone's folder is never created and Plain is created as a plain file, so both must be
            // dropped; A appears twice and must become one row.
            for (String v : new String[]{"A/a.mp4", "Gone/x.mp4", "Plain/y.mp4", "A/b.mp4", "B/c.mp4"})
                c.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), v).getPath()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates the parent folders first; createNewFile leaves an existing file as it is.
     */
    static void touch(String p) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), p);
        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    // folders with videos listed with their .mp4 count, empty and plain-file ones dropped, tap opens FilesActivity
    @Test
    public void listsVideoFoldersAndOpensOne() throws Exception {
        for (String p : new String[]{"A/a.mp4", "A/b.mp4", "A/n.txt", "B/c.mp4", "Plain"}) touch(p);
        // Registers Media for the "media" authority used by MediaStore URIs, so the fragment's
        // query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Idling lets work posted to the main looper finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = act.findViewById(R.id.file_list);
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        rv.layout(0, 0, 1000, 2000);

        assertEquals(2, rv.getAdapter().getItemCount());
        // A counts a.mp4 and b.mp4 but not n.txt, giving "2 files"; a single video still reads "1
        // files".
        String[][] want = {{"A", "2 files"}, {"B", "1 files"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText());
            assertEquals(want[i][1], ((TextView) rv.getChildAt(i).findViewById(R.id.description)).getText().toString());
        }
        // Row 1 is B, so the intent must carry B's full path as the "path" extra.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "B").getPath(), next.getStringExtra("path"));
    }
}
