/*
 * A button that styles itself in its constructor with the btn background, 19sp bold white centred
 * text. After setActivity has created an AppMetrica manager, it reports an event whenever a click
 * listener is assigned. setActivity must come before setOnClickListener, or the manager is still
 * null and nothing is reported.
 */
package com.zenridor.videosfplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.se.triad.TriadApplication;
import com.se.triad.YandexMetrikaManager;
import com.zenridor.videosfplayer.R;

public class FancyButton extends AppCompatButton {
    private static final String APP_METRICA_API_KEY = "YOUR_APPMETRICA_API_KEY";
    private Activity activity;
    private YandexMetrikaManager manager;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn));
        } else {
            this.setBackground(ContextCompat.getDrawable(context, R.drawable.btn));
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19F);
        this.setTextColor(getResources().getColor(R.color.white));
        this.setTypeface(null, Typeface.BOLD);


    }

    private void setYMManager(YandexMetrikaManager manager) {
        this.manager = manager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The cast requires the activity's application to be a TriadApplication; any other
        // application class throws ClassCastException here.
        YandexMetrikaManager manager = new YandexMetrikaManager((TriadApplication) activity.getApplication(), APP_METRICA_API_KEY);
        setYMManager(manager);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        if (manager != null) {
            // Fires when a listener is set, not on each click. The name joins the activity's local
            // class name, ".PRESS_" and the button's current text.
            manager.reportEvent(activity.getLocalClassName() + ".PRESS_" + this.getText());
        }
    }
}
