// Written by hand as view binding would generate it from fragment_home; members used only.
package com.zenridor.videosfplayer.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenridor.videosfplayer.R;

/**
 * Binding for fragment_home, whose root is itself the RecyclerView, so fileList and getRoot()
 * return the same view.
 */
public final class FragmentHomeBinding {
    private final RecyclerView rootView;
    public final RecyclerView fileList;

    private FragmentHomeBinding(RecyclerView rootView) {
        this.rootView = rootView;
        this.fileList = rootView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand only when asked; with
        // attachToParent true, a null parent throws at addView.
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentHomeBinding(root);
    }
}
