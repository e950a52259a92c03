/*
 * A menu of three buttons tinted with the saved theme colour. Watch opens `FragmentActivity` once
 * read-storage permission is held, otherwise it requests the storage permissions. Download opens
 * `DownloadActivity`, and back finishes the screen. The permission callback re-checks the read
 * permission, then navigates or shows a toast.
 */
package com.zenridor.videosfplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenridor.videosfplayer.ui.FancyButton;

public class MenuActivity extends BaseActivity {

    /**
     * `ids` and `btns` are parallel arrays. The listeners below address the buttons by index (0
     * watch, 1 download, 2 back), so the order of `ids` matters.
     */
    private final int[] ids = new int[] {R.id.watch, R.id.download, R.id.get_back};
    private final FancyButton[] btns = new FancyButton[ids.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        for (int i = 0; i < ids.length; i++) {
            btns[i] = findViewById(ids[i]);
            btns[i].setActivity(this);
            // `SRC_IN` replaces the background's colours with the theme colour while keeping the
            // drawable's alpha, so the shape survives.
            btns[i].getBackground().setColorFilter(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b), PorterDuff.Mode.SRC_IN);
        }

        btns[0].setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, FragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                // Asks for both permissions only on API 23 and up, and only when both read and
                // write are currently denied. Request code 0 is ignored by the callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permission, 0);
                }
            }
        });
        btns[1].setOnClickListener(view -> startActivity(new Intent(this, DownloadActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        btns[2].setOnClickListener(view -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Decides by querying the read permission directly instead of inspecting `grantResults`,
        // so the outcome reflects the current grant state.
        if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, FragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Please add permissions", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the status bar is repainted here; unlike the other screens, no action bar is
        // touched.
        window.setStatusBarColor(getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("theme", 0xff52958b));
    }
}
