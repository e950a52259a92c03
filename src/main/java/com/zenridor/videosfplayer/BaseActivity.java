/*
 * Common AppCompat base of the app's screens; it adds no behaviour of its own.
 */
package com.zenridor.videosfplayer;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
