/*
 * Start screen that shows activity_main and opens MenuActivity when the start view is tapped,
 * without finishing itself.
 */
package com.zenridor.videosfplayer;

import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(v -> startActivity(new Intent(this, MenuActivity.class)));
    }
}
