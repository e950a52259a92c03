/*
 * Checks the colour-picker screen end to end: tapping each swatch stores its colour as "theme" in
 * app_data and tints the status bar at once. Screens opened afterwards, MenuActivity and
 * FilesActivity, read the stored colour for their button, status bar and action bar.
 */
package com.zenridor.videosfplayer;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppColorsActivityTest {

    @Test // each swatch saves its colour and colours the bar; other screens show it
    public void swatches() {
        Application app = RuntimeEnvironment.getApplication();
        AppColorsActivity a = buildActivity(AppColorsActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.colors);
        // The four expected swatch colours, in grid order.
        int[] colors = {0xFFB197B8, 0xFF534A79, 0xFFBBCDF9, 0xFF52958B};
        // Taps go from last to first, so the colour left stored is that of swatch 0, which the
        // later screens are checked against.
        for (int i = 3; i >= 0; i--) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertEquals(colors[i], app.getSharedPreferences("app_data", 0).getInt("theme", 0));
            assertEquals(colors[i], a.getWindow().getStatusBarColor());
        }
        MenuActivity m = buildActivity(MenuActivity.class).setup().get();
        // The watch button background is tinted with the theme colour in SRC_IN mode; the filters
        // compare by colour and mode.
        assertEquals(new PorterDuffColorFilter(colors[0], PorterDuff.Mode.SRC_IN), m.findViewById(R.id.watch).getBackground().getColorFilter());
        Intent files = new Intent(app, FilesActivity.class).putExtra("path", Environment.getExternalStorageDirectory().getPath());
        FilesActivity f = buildActivity(FilesActivity.class, files).setup().get();
        assertEquals(colors[0], f.getWindow().getStatusBarColor());
        // The action bar container keeps its background in a private mBackground field, read here
        // by reflection.
        Object bar = getField(f.findViewById(androidx.appcompat.R.id.action_bar_container), "mBackground");
        assertEquals(colors[0], ((ColorDrawable) bar).getColor());
    }
}
