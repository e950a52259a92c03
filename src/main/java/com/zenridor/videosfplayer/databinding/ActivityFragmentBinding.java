// Written by hand as view binding would generate it from activity_fragment; members used only.
package com.zenridor.videosfplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zenridor.videosfplayer.R;

/**
 * Holds the views of activity_fragment: the drawer root, the bound app-bar include and the
 * navigation view, all looked up once in inflate.
 */
public final class ActivityFragmentBinding {
    private final DrawerLayout rootView;
    public final AppBarFragmentBinding appBarFragment;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    private ActivityFragmentBinding(DrawerLayout rootView, AppBarFragmentBinding appBarFragment,
                                    NavigationView navView) {
        this.rootView = rootView;
        this.appBarFragment = appBarFragment;
        // drawerLayout is the root itself, so both fields refer to the same DrawerLayout.
        this.drawerLayout = rootView;
        this.navView = navView;
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach getRoot(), for example through
        // setContentView.
        View root = inflater.inflate(R.layout.activity_fragment, null, false);
        // The root must be a DrawerLayout or the cast throws; the include with id app_bar_fragment
        // is bound to reach its toolbar.
        return new ActivityFragmentBinding((DrawerLayout) root,
                AppBarFragmentBinding.bind(root.findViewById(R.id.app_bar_fragment)),
                root.findViewById(R.id.nav_view));
    }
}
