/*
 * Base activity that hides the status and navigation bars unless AppContext.immersiveOff is true.
 * It keeps the screen on only while the activity is in the foreground, turning the flag on in
 * onResume and off in onPause.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import app.context.AppContext;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class ImmersiveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.immersiveOff) {
            return;
        }
        Window window = getWindow();
        // API 30 and later lay content out behind the bars through setDecorFitsSystemWindows.
        // Older versions OR in the legacy layout-stable, hide-navigation and fullscreen layout
        // flags (0x100, 0x200, 0x400).
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | 0x700);
        }
        Window helperWindow = getWindow();
        WindowInsetsControllerCompat viewController = new WindowInsetsControllerCompat(helperWindow, getWindow().getDecorView());
        // The bars come back on a swipe and hide again by themselves.
        viewController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        viewController.hide(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 128 is FLAG_KEEP_SCREEN_ON.
        getWindow().addFlags(128);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(128);
    }
}
