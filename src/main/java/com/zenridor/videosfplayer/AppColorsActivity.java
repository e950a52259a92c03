/*
 * Shows a grid of four colors and lets the user pick one as the app color. A tap sets the matching
 * application theme, paints the action bar and status bar with the chosen value, and saves it as
 * the int "theme" in the private "app_data" preferences. onResume reads that saved value back, so
 * the bars keep the chosen color each time the screen returns.
 */
package com.zenridor.videosfplayer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenridor.videosfplayer.ui.ImageAdapter;

import java.util.Objects;

public class AppColorsActivity extends AppCompatActivity {

    /**
     * ARGB values in grid order. The click handler maps a grid position back to its value through
     * this same array, so reordering the array also changes what each cell applies.
     */
    private final int[] color_list = {0xFFB197B8, 0xFF534A79, 0xFFBBCDF9, 0xFF52958B};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colors);
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Colors");

        GridView gridview = findViewById(R.id.colors);
        gridview.setAdapter(new ImageAdapter(this, color_list));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            // Switches on the color value rather than the position, so each case must match one of
            // the array entries exactly. A value with no case does nothing.
            switch (color_list[position]) {
                case 0xFF52958B:
                    getApplication().setTheme(R.style.Theme_VideoSFPlayer_dark_green);
                    setColor(0xFF52958B);
                    break;
                case 0xFF534A79:
                    getApplication().setTheme(R.style.Theme_VideoSFPlayer_blue);
                    setColor(0xFF534A79);
                    break;
                case 0xFFB197B8:
                    setColor(0xFFB197B8);
                    getApplication().setTheme(R.style.Theme_VideoSFPlayer);
                    break;
                case 0xFFBBCDF9:
                    getApplication().setTheme(R.style.Theme_VideoSFPlayer_purple);
                    setColor(0xFFBBCDF9);
                    break;
            }
        });
    }

    private void setColor (int color) {
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        Window window = getWindow();
        // The translucent flag is cleared and the system-bar-background flag is added because
        // setStatusBarColor only takes effect under those window flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        getSharedPreferences("app_data", MODE_PRIVATE).edit().putInt("theme", color).apply();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // With nothing saved yet, both bars fall back to the value handled by the
        // Theme_VideoSFPlayer_dark_green case.
        window.setStatusBarColor(getSharedPreferences("app_data", MODE_PRIVATE).getInt("theme", 0xFF52958B));
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setBackgroundDrawable(new ColorDrawable(getSharedPreferences("app_data", MODE_PRIVATE).getInt("theme", 0xFF52958B)));
    }
}
