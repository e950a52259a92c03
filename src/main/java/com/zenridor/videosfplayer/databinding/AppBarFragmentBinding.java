// Written by hand as view binding would generate it from app_bar_fragment; members used only.
package com.zenridor.videosfplayer.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zenridor.videosfplayer.R;

public final class AppBarFragmentBinding {
    public final Toolbar toolbarFr;

    private AppBarFragmentBinding(Toolbar toolbarFr) {
        this.toolbarFr = toolbarFr;
    }

    public static AppBarFragmentBinding bind(View rootView) {
        return new AppBarFragmentBinding(rootView.findViewById(R.id.toolbar_fr));
    }
}
