/*
 * Tests MainActivity's window setup and lifecycle behaviour on the device set up by TestDevice.
 * Each test starts the app in start and then drives the controller or the main looper. The
 * integrity test depends on TestDevice signing the app with a test key, which keeps the check
 * failing.
 */
package com.evvitix.webviewtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.evvitix.webviewtv.TestDevice;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import settings.SettingsKeys;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive lifecycle steps such as pause and userLeaving.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = TestDevice.startApp();
        activity = controller.get();
    }

    /**
     * Steps the main looper one second at a time, so that timers due at any second run in order;
     * advance(8) takes 480 steps.
     */
    private static void advance(long minutes) {
        for (int i = 0; i < minutes * 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void failedIntegrityCheckClosesTheAppEightToTwelveMinutesAfterStart() {
        advance(8);
        assertFalse(activity.isFinishing());
        advance(4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowIsImmersiveAndKeepsTheScreenOnWhileResumed() {
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                activity.getWindow().getInsetsController().getSystemBarsBehavior());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Pausing must clear the keep-screen-on flag that was set while resumed.
        controller.pause();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void displayCutoutPadsTheLayout() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A 48-pixel cutout at the top: the root layout must pad its top by the same amount, and
        // the window view model must hold this very cutout instance.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 48, 0, 0), null, null, null, null);
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(48, layout.getPaddingTop());
        assertSame(cutout, activity.getWindowViewModel().displayCutout.getValue());
    }

    @Test
    public void leavingEntersPictureInPictureOnlyWithTheSetting() {
        // With the picture-in-picture setting at its default, leaving does not enter the mode;
        // only after the setting is enabled does it.
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        SettingsKeys.pipEnabled.setValue(true);
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
    }
}
