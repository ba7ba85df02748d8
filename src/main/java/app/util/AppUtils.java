/*
 * Static helpers for startup, UI and data code, mostly independent of each other. createChannel
 * and the three scrollbar methods derive a kotlinx channel or RecyclerView scroll values from
 * their arguments alone. The file helpers copy streams under relaxed StrictMode, create unique
 * temp files and memory-map content URIs, and findEmojiFontProvider locates a system emoji font
 * provider. buildPlaylist groups Channel objects into a validated Playlist. installWebView calls
 * replaceWebViewProvider under the AppUtils class lock, and showToast keeps the static lastToast
 * so each new toast replaces the previous one.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.leanback.transition.FadeAndShortSlide;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;
import kotlinx.coroutines.channels.BufferedChannel;

import kotlin.collections.CollectionsKt;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import androidx.core.provider.FontRequest;

import androidx.core.util.Preconditions;

import app.context.AppContext;

import app.model.ChannelGroup;
import app.model.Playlist;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public abstract class AppUtils {

    /**
     * Last toast made by showToast, kept so the next call can cancel it; null until the first
     * call.
     */
    public static Toast lastToast;

    /**
     * Picks the channel class from capacity and overflow policy; bit 2 of flags discards
     * onBufferOverflow in favour of SUSPEND. Example: capacity -1, flags 2, DROP_LATEST becomes
     * SUSPEND and so yields a one-slot channel that drops the oldest element.
     */
    public static BufferedChannel createChannel(int capacity, int flags, BufferOverflow onBufferOverflow) {
        BufferedChannel channel = null;
        BufferOverflow overflow = onBufferOverflow;
        if ((flags & 2) != 0) {
            overflow = BufferOverflow.SUSPEND;
        }
        // Capacity -2 uses the library's default capacity when suspending, otherwise a single slot
        // governed by the given policy.
        if (capacity == -2) {
            if (overflow == BufferOverflow.SUSPEND) {
                channel = new BufferedChannel(kotlinx.coroutines.channels.Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core(), null);
            } else {
                channel = new ConflatedBufferedChannel(1, overflow, null);
            }
            return channel;
        } else if (capacity == -1) {
            if (overflow == BufferOverflow.SUSPEND) {
                channel = new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, null);
            } else {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            return channel;
        } else if (capacity == 0) {
            if (overflow == BufferOverflow.SUSPEND) {
                channel = new BufferedChannel(0, null);
            } else {
                channel = new ConflatedBufferedChannel(1, overflow, null);
            }
            return channel;
        } else if (capacity == Integer.MAX_VALUE) {
            channel = new BufferedChannel(Integer.MAX_VALUE, null);
            return channel;
        } else {
            // Other capacities pass through unchanged; only the class depends on whether the
            // policy is SUSPEND.
            if (overflow == BufferOverflow.SUSPEND) {
                channel = new BufferedChannel(capacity, null);
            } else {
                channel = new ConflatedBufferedChannel(capacity, overflow, null);
            }
            return channel;
        }
    }

    /**
     * Returns 0 when nothing is laid out, the adapter is empty or either view is null. Otherwise
     * it is a position count with smooth scrolling off, but a pixel distance from startView's
     * decorated start to endView's decorated end with it on.
     */
    public static int getItemCountInRange(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startView == null || endView == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Counts inclusively: positions 3 and 7 give 7 - 3 + 1 = 5.
            return Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1;
        }
        // Capped by orientationHelper.getTotalSpace(), so the result never exceeds that value.
        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView));
    }

    /**
     * Measures how far the visible range sits from the start, in items or, with smooth scrolling,
     * in pixels, under the same zero conditions as getItemCountInRange.
     */
    public static int getScrollOffsetInRange(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startView == null || endView == null) {
            return 0;
        }
        int position = layoutManager.getPosition(startView);
        int position2 = layoutManager.getPosition(endView);
        int min = Math.min(position, position2);
        int max = Math.max(position, position2);
        // Normally the smaller position; in a reversed layout the items after the larger one, e.g.
        // 20 items with max position 7 give 20 - 7 - 1 = 12. Both are clamped at 0.
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        // Scales itemsBefore by span per position, then adds the gap between the start padding and the start
        // view's decorated start. A span of 500 over 5 positions is 100 per position, so 10 items before
        // give 1000 plus that gap. The result is rounded to the nearest int.
        return Math.round(itemsBefore * (((float) Math.abs(orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView))) / ((float) (Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1))) + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startView)));
    }

    /**
     * Without smooth scrolling the extent is the whole item count. With it, the average pixel size
     * per visible position times the item count, truncated: 500 pixels over positions 3 to 7 is
     * 100 each, so 20 items give 2000.
     */
    public static int getScrollExtent(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        int itemCount;
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startView == null || endView == null) {
            itemCount = 0;
        } else if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        } else {
            return (int) ((((float) (orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView))) / ((float) (Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1))) * ((float) state.getItemCount()));
        }
        return itemCount;
    }

    /**
     * Delegates to copyStreamToFile and returns its result; the resource stream is closed on both
     * paths, close errors are ignored, and any throwable from opening or copying is rethrown after
     * closing.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int id) {
        InputStream openRawResource = null;
        try {
            openRawResource = resources.openRawResource(id);
            boolean copyStreamToFile = copyStreamToFile(file, openRawResource);
            if (openRawResource != null) {
                try {
                    openRawResource.close();
                } catch (IOException ignored) {
                }
            }
            return copyStreamToFile;
        } catch (Throwable error) {
            if (openRawResource != null) {
                try {
                    openRawResource.close();
                } catch (IOException ignored2) {
                }
            }
            throw error;
        }
    }

    /**
     * Overwrites file with the rest of inputStream in 1024-byte chunks; returns false on any
     * IOException, including failure to open the file. The input stream is read to its end but not
     * closed here, so the caller still owns it.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed on this thread only while copying; all three exit paths restore
        // the saved policy so the caller is not left with a relaxed one.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // false truncates an existing file instead of appending.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            return true;
        } catch (IOException e) {
            e.getMessage();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            return false;
        } catch (Throwable error) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            throw error;
        }
    }

    /**
     * Builds a font-request emoji config from the first system-app content provider answering the
     * LOAD_EMOJI_FONT action, pinned to that provider's signing certificates. Returns null when no
     * such provider exists or its package cannot be found.
     */
    public static EmojiCompat.Config findEmojiFontProvider(Context context) {
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper repository;
        // The version check only chooses which emoji2 helper reads the signing signatures.
        if (Build.VERSION.SDK_INT >= 28) {
            repository = new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28();
        } else {
            repository = new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper();
        }
        PackageManager packageManager = context.getPackageManager();
        // Throws NullPointerException at once when the context has no package manager.
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(intent, 0).iterator();
        ProviderInfo providerInfo = null;
        // Pick the first provider that belongs to a system app.
        do {
            if (it.hasNext() == false) break;
            ResolveInfo next = it.next();
            ProviderInfo candidate = next.providerInfo;
            // Entries without provider or application info are skipped and scanning continues.
            if (candidate == null) continue;
            ApplicationInfo applicationInfo = candidate.applicationInfo;
            if (applicationInfo == null) continue;
            int flags = applicationInfo.flags;
            if ((flags & 1) == 1) {
                providerInfo = candidate;
                break;
            }
        } while (true);
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            String authority = providerInfo.authority;
            String packageName = providerInfo.packageName;
            try {
                Signature[] packageSignatures = repository.getSigningSignatures(packageManager, packageName);
                ArrayList<byte[]> signatureBytes = new ArrayList<>();
                for (Signature signature : packageSignatures) {
                    signatureBytes.add(signature.toByteArray());
                }
                // Every certificate of the package goes into the single certificate set the
                // request carries.
                List<List<byte[]>> singletonList = Collections.singletonList(signatureBytes);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", singletonList);
            } catch (PackageManager.NameNotFoundException e) {
                // A package missing at lookup time is logged and leaves fontRequest null, so null
                // is returned.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            FontRequestEmojiCompatConfig fontRequestConfig = new FontRequestEmojiCompatConfig(context, fontRequest);
            return fontRequestConfig;
        }
        return null;
    }

    public static Playlist toPlaylist(List<Channel> channels) {
        return buildPlaylist(channels);
    }

    /**
     * Groups channels by group name in order of first appearance, numbers each group from 1, then
     * validates. Returns null for an empty group or a blank channel name, but throws
     * IllegalArgumentException for a channel with no urls or a blank url, so callers must handle
     * both. Example: A(News), B(Sport), C(News) gives News [A=1, C=2] and Sport [B=1].
     */
    public static Playlist buildPlaylist(List<Channel> channels) {
        // Stamped with the current local time in this pattern at build time.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
        ArrayList<ChannelGroup> groups = new ArrayList<>();
        // A null list yields a playlist with no groups, which passes every check below.
        if (channels != null) {
            for (Channel channel : channels) {
                ChannelGroup channelGroup = null;
                Iterator<ChannelGroup> it = groups.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ChannelGroup next = it.next();
                    // Intrinsics.areEqual compares null-safely, so channels with a null group name
                    // share one group.
                    if (Intrinsics.areEqual(next.name, channel.getGroupName())) {
                        channelGroup = next;
                        break;
                    }
                }
                if (channelGroup == null) {
                    channelGroup = new ChannelGroup(channel.getGroupName());
                    groups.add(channelGroup);
                }
                channelGroup.channels.add(channel);
            }
        }
        Iterator<ChannelGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            Iterator<Channel> channelIterator = groupIterator.next().channels.iterator();
            int index = 0;
            while (channelIterator.hasNext()) {
                Channel channel = channelIterator.next();
                int number = index + 1;
                // index is negative only after int overflow, and throwIndexOverflow then raises an
                // exception.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Numbers are written into the caller's Channel objects and stay set even if
                // validation returns null or throws.
                channel.setNumber(number);
                index = number;
            }
        }
        // Built first, but only returned once every group, channel and url passes the checks.
        Playlist playlist = new Playlist(format, groups);
        Iterator<ChannelGroup> checkIterator = groups.iterator();
        while (checkIterator.hasNext()) {
            ChannelGroup group = checkIterator.next();
            List<Channel> list = group.channels;
            String groupName = group.name;
            if (list.isEmpty()) {
                Log.w("AppUtils", "Group [" + groupName + "] channels is empty.");
                return null;
            }
            Iterator<Channel> channelIterator = group.channels.iterator();
            while (channelIterator.hasNext()) {
                Channel channel = channelIterator.next();
                if (StringsKt.isBlank(channel.getName())) {
                    Log.w("AppUtils", "Channel name is blank in group [" + groupName + "].");
                    return null;
                }
                if (channel.getUrls().isEmpty()) {
                    throw new IllegalArgumentException("Channel [" + channel.getName() + "] urls is empty.");
                }
                Iterator<Url> urlIterator = channel.getUrls().iterator();
                while (urlIterator.hasNext()) {
                    if (StringsKt.isBlank(urlIterator.next().getUrl())) {
                        throw new IllegalArgumentException("Channel [" + channel.getName() + "] has a blank url.");
                    }
                }
            }
        }
        return playlist;
    }

    /**
     * First reads the hidden nativeLibraryRootDir field by reflection; if that fails for any
     * reason or is empty, uses the parent of nativeLibraryDir when it is an existing directory,
     * e.g. .../lib/arm64 gives .../lib. Returns null for null input or when neither works.
     */
    public static String getNativeLibraryDir(ApplicationInfo applicationInfo) {
        String path = null;
        if (applicationInfo == null) {
            return null;
        }
        try {
            Field declaredField = ApplicationInfo.class.getDeclaredField("nativeLibraryRootDir");
            declaredField.setAccessible(true);
            String rootDir = (String) declaredField.get(applicationInfo);
            if (!TextUtils.isEmpty(rootDir)) {
                return rootDir;
            }
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(applicationInfo.nativeLibraryDir)) {
            File parentFile = new File(applicationInfo.nativeLibraryDir).getParentFile();
            if (parentFile != null && parentFile.isDirectory()) {
                path = parentFile.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Loads SupportLibReflectionUtil through the WebView implementation's class loader and calls
     * its static createWebViewProviderFactory, casting the result to InvocationHandler. On API 28
     * and above the public getWebViewClassLoader supplies the loader; below, the private static
     * WebView.getFactory is called and its result's class loader is used.
     */
    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebView.getWebViewClassLoader();
        } else {
            try {
                Method method = WebView.class.getDeclaredMethod("getFactory");
                method.setAccessible(true);
                Object invoke = method.invoke(null);
                classLoader = invoke.getClass().getClassLoader();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Reflection failures in this branch become unchecked, while failures of the final
                // lookup and call propagate as the declared checked exceptions.
                throw new RuntimeException(e);
            }
        }
        // false loads the class without initializing it yet; the null argument array means a call
        // with no arguments.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader).getDeclaredMethod("createWebViewProviderFactory").invoke(null, null);
    }

    /**
     * Returns a new calendar for locale at the same instant, or at the current time when calendar
     * is null. The copy uses the default time zone, so its fields can differ from a source set to
     * another zone.
     */
    public static Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        long timeInMillis = calendar.getTimeInMillis();
        Calendar instance = Calendar.getInstance(locale);
        instance.setTimeInMillis(timeInMillis);
        return instance;
    }

    /**
     * Returns the view's current horizontal translation; the slide, parent and location arguments
     * are not used.
     */
    public float getTranslationXForSlide(FadeAndShortSlide slide, ViewGroup viewGroup, View view, int[] location) {
        return view.getTranslationX();
    }

    public float getTranslationYForSlide(FadeAndShortSlide slide, ViewGroup viewGroup, View view, int[] location) {
        return view.getTranslationY();
    }

    // Returns the last value reached when stepping from start towards end.
    public static final int alignToStep(int start, int end, int step) {
        // Positive step: from 2 towards 10 by 3 the values are 2, 5, 8. The remainders give (1 -
        // 2) % 3 = -1, normalized to 2, so 10 - 2 = 8; from start 1 the shortfall is 0 and 10 is
        // returned.
        if (step > 0) {
            if (start < end) {
                int endRem = end % step;
                // Java's % keeps the dividend's sign, so negative remainders are shifted into
                // 0..step-1, e.g. -4 % 3 = -1 becomes 2.
                int endMod = endRem < 0 ? endRem + step : endRem;
                int startRem = start % step;
                int diff = (endMod - (startRem < 0 ? startRem + step : startRem)) % step;
                return end - (diff < 0 ? diff + step : diff);
            }
        } else if (step < 0) {
            // Mirrors the positive case with the absolute step: from 10 towards 2 by -3 the values
            // are 10, 7, 4, and (1 - 2) % 3 normalizes to 2, giving 2 + 2 = 4.
            if (start > end) {
                int absStep = step * -1;
                int startRem = start % absStep;
                int startMod = startRem < 0 ? startRem + absStep : startRem;
                int endRem = end % absStep;
                int diff = (startMod - (endRem < 0 ? endRem + absStep : endRem)) % absStep;
                return (diff < 0 ? diff + absStep : diff) + end;
            }
        } else {
            // A zero step logs a warning and returns 0 whatever start and end are.
            Log.w("AppUtils", "Step is zero.");
            return 0;
        }
        // When start is already at or past end in the step's direction, end is returned unchanged.
        return end;
    }

    /**
     * Creates an empty dot-prefixed file in the cache directory named from process id, thread id
     * and a suffix 0 to 99, e.g. .font1234-1240-0. An existing name or an IOException moves on to
     * the next suffix; null means no cache dir or all 100 names failed.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * True only when every bit of source is set in the event's source, so a two-bit mask needs
     * both.
     */
    public static boolean isFromSource(MotionEvent motionEvent, int source) {
        return (motionEvent.getSource() & source) == source;
    }

    /**
     * Maps the whole content at uri read-only; try-with-resources closes the descriptor and stream
     * after mapping, and the mapping stays usable. Returns null when no descriptor is returned or
     * on any IOException, including a missing file.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (openFileDescriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(openFileDescriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Holds the AppUtils class lock, the same one replaceWebViewProvider takes, so the nested call
     * re-enters it. A null context or packageInfo raises an AppException naming that argument.
     */
    public static synchronized void installWebView(Context context, PackageInfo packageInfo) throws AppException {
        try {
            if (context == null) {
                throw new AppException("context is null");
            }
            if (packageInfo != null) {
                AppUtils.getNativeLibraryDir(packageInfo.applicationInfo);
                replaceWebViewProvider();
                return;
            }
            throw new AppException("packageInfo is null");
        } catch (Throwable e) {
            // AppExceptions pass through unchanged; any other throwable, errors included, is
            // wrapped with its message (empty when null) and its stack trace copied so the report
            // points at the original throw site.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            AppException initException = new AppException(message, e);
            initException.setStackTrace(e.getStackTrace());
            throw initException;
        }
    }

    /**
     * Throws AppException off the main looper's thread; on the main thread it throws
     * ClassCastException, which installWebView turns into an AppException with an empty message.
     */
    public static synchronized void replaceWebViewProvider() throws AppException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AppException("replace webView only in main thread");
        }
        throw new ClassCastException();
    }

    /**
     * API 26 and above set the tooltip on the view directly; older versions use TooltipCompat.
     */
    public static void setTooltip(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(charSequence);
            return;
        }
        TooltipCompat.setTooltipText(view, charSequence);
    }

    /**
     * Cancels the previous toast so rapid calls replace it rather than queue behind it, then shows
     * the string as a short toast via the application context.
     */
    public static final void showToast(int id) {
        String text = AppContext.application.getString(id);
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(AppContext.application, text, Toast.LENGTH_SHORT);
        if (lastToast != null) {
            lastToast.show();
        }
    }

    public abstract List queryMatches(String match, List match2);
}
