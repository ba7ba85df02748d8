/*
 * Drives the running MainActivity under Robolectric from a scripted list of actions, prints the
 * state after each one, and saves a screenshot at the end. run starts the app through TestDevice
 * and hands each item of -Dactions to act. act parses "verb:arg" and calls key, touch, a broadcast
 * or a wait. key and touch first set touch mode, then send their events with runFor advancing app
 * time between them. print reads the channel view model, the web view's last loaded URL and the
 * next started activity, then walks the visible text views.
 */
package com.evvitix.webviewtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.player.viewmodel.ChannelViewModel;

/**
 * The start command (see README): starts the app under Robolectric as a device does, then takes
 * the actions given in -Dactions (separated by ';'), printing the state after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppRun {
    /**
     * Set once in run; every helper reads it, so none may be called before run has started the
     * app.
     */
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        // startApp returns a controller that is already resumed and visible; get takes its
        // activity.
        activity = TestDevice.startApp().get();
        // Half a second of app time lets startup tasks and background work settle before the first
        // state line.
        runFor(500);
        print("start");
        // With no property the string is empty, and it splits into one blank item that the loop
        // skips, so only "start" is printed.
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(";")) {
            // Blank items, as from ";;" or a trailing ';', are skipped; the rest are trimmed, run,
            // and then printed under their own text.
            if (!action.isBlank()) {
                act(action.trim());
                print(action.trim());
            }
        }
        // The screenshot is taken after all actions; the decor view's size follows the @Config
        // qualifiers, and NATIVE graphics mode makes draw produce real pixels.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target directory does not exist,
        // FileOutputStream throws and the run fails after all state has printed.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Splits at the first ':'; an action with no ':' makes substring(0, -1) throw. For
     * "swipe:100,300,100,100" the verb is "swipe" and n holds four numbers; n is built for every
     * verb but only the touch verbs read it.
     */
    private void act(String action) {
        String verb = action.substring(0, action.indexOf(':'));
        String arg = action.substring(action.indexOf(':') + 1);
        String[] n = arg.split(",");
        switch (verb) {
            // The argument is a key-code suffix such as DPAD_DOWN; "longkey" also sends the repeat
            // that marks a held key.
            case "key": key(arg, false); break;
            case "longkey": key(arg, true); break;
            // A tap holds still for 50 ms; a long press holds past the system long-press timeout
            // by 200 ms so the long click has time to fire.
            case "tap": touch(f(n[0]), f(n[1]), f(n[0]), f(n[1]), 50); break;
            case "longpress": touch(f(n[0]), f(n[1]), f(n[0]), f(n[1]), ViewConfiguration.getLongPressTimeout() + 200); break;
            // Coordinates are in decor-view pixels, from (n[0], n[1]) to (n[2], n[3]).
            case "swipe": touch(f(n[0]), f(n[1]), f(n[2]), f(n[3]), 200); break;
            case "send": {
                // The argument is "ACTION url", split at the first space only, so the URL may
                // contain spaces; with no space, parts[1] throws.
                String[] parts = arg.split(" ", 2);
                // setPackage limits the broadcast to receivers in this app.
                activity.sendBroadcast(new Intent(parts[0]).setPackage(activity.getPackageName()).putExtra("url", parts[1]));
                runFor(100);
                break;
            }
            case "wait": runFor(Long.parseLong(arg)); break;
            // An unknown verb ends the whole run.
            default: throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static float f(String s) {
        // Trimming lets coordinates be written as "10, 20".
        return Float.parseFloat(s.trim());
    }

    private void key(String name, boolean held) {
        touchMode(false);
        // keyCodeFromString returns KEYCODE_UNKNOWN for a name it does not know, so a misspelt key
        // sends code 0 instead of failing.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        long down = SystemClock.uptimeMillis();
        keyDown(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        // The repeat keeps the first downTime, carries repeatCount 1 and FLAG_LONG_PRESS, and is
        // sent after the long-press timeout plus 100 ms.
        if (held) {
            runFor(ViewConfiguration.getLongPressTimeout() + 100);
            long now = SystemClock.uptimeMillis();
            keyDown(new KeyEvent(down, now, KeyEvent.ACTION_DOWN, code, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        }
        runFor(50);
        // The up goes straight to the activity, with none of the focus fallback that keyDown adds.
        activity.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        runFor(100);
    }

    /** An arrow key that the activity leaves unhandled moves the focus, as the window does on a device. */
    private void keyDown(KeyEvent event) {
        int code = event.getKeyCode();
        // The fallback covers only the four arrow codes, which are consecutive from DPAD_UP to
        // DPAD_RIGHT, and only when the activity did not consume the event.
        if (activity.dispatchKeyEvent(event) || code < KeyEvent.KEYCODE_DPAD_UP || code > KeyEvent.KEYCODE_DPAD_RIGHT) {
            return;
        }
        // The index is code minus DPAD_UP, so UP, DOWN, LEFT and RIGHT map in that order; this
        // depends on the order of both the key codes and the array.
        int direction = new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[code - KeyEvent.KEYCODE_DPAD_UP];
        View focused = activity.getWindow().getDecorView().findFocus();
        // With nothing focused, the key moves nothing.
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    /**
     * Sends a down at the start, ten moves spread evenly in time and place, and an up at the end.
     * For swipe 100,300 to 100,100 over 200 ms, each step waits 20 ms and y goes 280, 260 and so
     * on down to 100, so the last move and the up share the end point.
     */
    private void touch(float x1, float y1, float x2, float y2, long duration) {
        View root = activity.getWindow().getDecorView();
        touchMode(true);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Integer division: a 50 ms tap waits 5 ms per step, and any remainder below ten is
            // dropped.
            runFor(duration / steps);
            float x = x1 + (x2 - x1) * i / steps;
            float y = y1 + (y2 - y1) * i / steps;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        // Gives click and long-click handlers time to run before the state is printed.
        runFor(100);
    }

    /** A key press leaves touch mode on a device, and a touch enters it. */
    private void touchMode(boolean inTouch) {
        Object viewRoot = activity.getWindow().getDecorView().getViewRootImpl();
        // Events dispatched straight to the views bypass the input stage that would switch touch
        // mode, so ensureTouchMode on the view root is called by reflection.
        ReflectionHelpers.callInstanceMethod(viewRoot, "ensureTouchMode", ClassParameter.from(boolean.class, inTouch));
    }

    /** Runs the main looper and gives background threads time, for ms of app time. */
    private void runFor(long ms) {
        // App time advances in slices of at most 100 ms, and each slice first sleeps 2 ms of real
        // time so that background threads can post their results. For 250 ms the slices are 100,
        // 100 and 50; for 0 only the final idle runs, which executes tasks that are already due.
        long step = 100;
        for (long done = 0; done < ms; done += step) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - done)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints one "state:" line: overlay mode, channel as group/number/name, source as saved
     * index/URL count, the first web view's last loaded URL, any started activity, and "finished"
     * when the activity is finishing.
     */
    private void print(String after) {
        ChannelViewModel channels = activity.getChannelViewModel();
        Channel channel = channels.peekLatestChannel();
        String channelText = channel == null ? "none"
                : channel.getGroupName() + "/" + channel.getNumber() + "/" + channel.getName();
        String source = channel == null ? "0/0"
                : ChannelViewModel.savedSourceIndex(channel) + "/" + channel.getUrls().size();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        String loaded = web == null ? "none" : shadowOf(web).getLastLoadedUrl();
        // peek leaves the intent queued, so once an activity is started it appears in every later
        // state line.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        System.out.println("# after " + after);
        // A started intent is shown by its action, or else its component class, followed by its
        // data, or else its "url" extra.
        System.out.println("state: overlay=" + activity.getAppIntegrityViewModel().mode.getValue()
                + " channel=" + channelText + " source=" + source + " loaded=" + loaded
                + (started == null ? "" : " started=" + (started.getAction() != null ? started.getAction()
                        : started.getComponent().getClassName()) + " " + (started.getData() != null
                        ? started.getDataString() : started.getStringExtra("url")))
                + (activity.isFinishing() ? " finished" : ""));
        texts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that stops at any view not shown, since nothing below it is shown either;
     * it prints only TextViews with non-empty text.
     */
    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
