/*
 * Hosts a navigation drawer over a toolbar and handles the drawer's item clicks itself. Download
 * and colours open their activities, share sends the store link through a chooser, and rate opens
 * the market listing. Every branch except watch first reports a named event to the application's
 * metrics reporter. The drawer is closed after any selection. The system back press is reported
 * before the default behaviour runs, and each resume repaints the bars with the saved theme
 * colour.
 */
package com.zenridor.videosfplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.se.triad.TriadApplication;
import com.zenridor.videosfplayer.databinding.ActivityFragmentBinding;

import java.util.Objects;

public class FragmentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Lists the top-level destinations, so the Up action on them opens the drawer instead of
     * popping back.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private ActivityFragmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view binding is inflated before `setContentView`, and its fields supply the toolbar,
        // drawer and navigation view used below.
        binding = ActivityFragmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("Player");
        // Setting the toolbar as the support action bar is what lets `onResume`'s
        // `requireNonNull(getSupportActionBar())` succeed.
        setSupportActionBar(binding.appBarFragment.toolbarFr);

        DrawerLayout drawer = binding.drawerLayout;
        NavigationView navigationView = binding.navView;

        Toolbar toolbar = binding.appBarFragment.toolbarFr;
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_watch, R.id.nav_download, R.id.nav_colors, R.id.nav_share, R.id.nav_rate)
                .setOpenableLayout(drawer)
                .build();
        // The toggle ties the toolbar's drawer icon to the drawer's open and close events.
        // `syncState` then matches the icon to the drawer's current state, for example after a
        // restore.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Because this activity is the listener, taps are not routed to the `NavController`
        // automatically; every selection goes through `onNavigationItemSelected`.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Asks the navigation controller to handle Up first, and defers to the default behaviour
        // only when it declines.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The watch item has an empty branch, so selecting it only closes the drawer.
        int id = item.getItemId();
        // Handle navigation view item clicks here.
        if (id == R.id.nav_watch) {

        } else if (id == R.id.nav_download) {
            ((TriadApplication) getApplication()).getYandexMetrika()
                    .reportEvent("FragmentActivity.PRESS_DOWNLOAD");
            // `CLEAR_TOP` brings an existing instance forward by removing the activities above it;
            // `NO_ANIMATION` suppresses the transition.
            startActivity(new Intent(this, DownloadActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_colors) {
            ((TriadApplication) getApplication()).getYandexMetrika()
                    .reportEvent("FragmentActivity.PRESS_COLORS");
            startActivity(new Intent(this, AppColorsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_share) {
            ((TriadApplication) getApplication()).getYandexMetrika()
                    .reportEvent("FragmentActivity.PRESS_SHARE");
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "VideoSF Player https://play.google.com/store/apps/details?id=" + getPackageName());
            share.setType("text/plain");
            // A null title gives the chooser its system default heading.
            startActivity(Intent.createChooser(share,null));
        } else if (id == R.id.nav_rate) {
            ((TriadApplication) getApplication()).getYandexMetrika()
                    .reportEvent("FragmentActivity.PRESS_RATE");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Runs for every item, and returning true marks the item as handled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        ((TriadApplication) getApplication()).getYandexMetrika()
                .reportEvent("FragmentActivity.PRESS_SYSTEM_BACK");
        // The metrics event is reported before the default back behaviour, which may finish this
        // activity.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Same repaint as the other screens: the flags must be set first for the status bar colour
        // to apply.
        window.setStatusBarColor(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b));
        final ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setBackgroundDrawable(new ColorDrawable(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b)));
    }
}
