package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.u7b1_2;

import global.AppContext;

import insets.Api23Helper;
import insets.Api26Helper;
import insets.Api30Helper;
import insets.Api35Helper;
import insets.SystemBars;

import support.WindowHelper;

public abstract class ImmersiveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.immersiveOff) {
            return;
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 35) {
            SystemBars.applyApi35(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            SystemBars.applyApi30(window);
        } else {
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | 0x700);
        }
        Window helperWindow = getWindow();
        u7b1_2 viewController = new u7b1_2(getWindow().getDecorView());
        WindowHelper helper;
        if (Build.VERSION.SDK_INT >= 35) {
            helper = new Api35Helper(helperWindow, viewController, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            helper = new Api30Helper(helperWindow, viewController, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            helper = new Api26Helper(helperWindow, viewController, 0);
        } else if (Build.VERSION.SDK_INT >= 23) {
            helper = new Api23Helper(helperWindow, viewController, 0);
        } else {
            helper = new Api30Helper(helperWindow, viewController, 0);
        }
        helper.setup();
        helper.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(128);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(128);
    }
}
