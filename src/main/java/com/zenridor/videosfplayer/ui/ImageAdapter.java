/*
 * A BaseAdapter that shows one colour swatch per entry of an int colour array. Each swatch is an
 * ImageView whose background is that colour. Item ids are the positions, and getItem returns the
 * boxed colour int.
 */
package com.zenridor.videosfplayer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    private final int[] colors;
    private final Context mContext;

    public ImageAdapter(Context ctx, int[] array) {
        mContext = ctx;
        colors = array;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only new views get the 150×150 pixel size, crop scaling and 8-pixel padding. A recycled
        // view keeps these and is only recoloured below.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);


        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setBackgroundColor(colors[position]);
        return imageView;
    }
}
