/*
 * Sets up crash reporting through a shared singleton and reacts to later strategy updates. init
 * runs under the instance lock. It raises a static depth counter and submits an InitTask, marks
 * the module initialized, creates the CrashContext and enables its strategy manager, and
 * configures the native handler. It then schedules startup and upload work, builds a shared u7b1_2
 * config, loads and starts modules, lowers the counter and submits a closing InitTask.
 * onStrategyChanged does nothing while CrashContext.getInstance() returns null.
 */
package app.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.u7b1_2;
import androidx.appcompat.widget.u882_2;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import app.core.AppInfo;
import app.core.BackgroundExecutor;
import app.core.CrashContext;
import app.core.CrashFlags;
import app.core.CrashLog;
import app.core.CrashTaskRunner;
import app.core.CrashUploadTask;
import app.core.Environment;
import app.core.InitTask;
import app.core.ModuleLoader;
import app.core.ModuleManager;
import app.core.ProcessUtil;
import app.core.StrategyManager;
import startup.StartupTask;

public final class CrashModule {
    public static final CrashModule INSTANCE = new CrashModule();
    public int state;
    public boolean initialized = false;
    /**
     * Static counter raised at the start of init and lowered at its end; starting from 0, the
     * first InitTask gets depth 1 and the closing one gets 0.
     */
    public static int initDepth;

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * A null context returns at once, as does any call made after initialized has been set.
     */
    public synchronized void init(Context context) {
        if (context == null) return;
        if (initialized) return;
        CrashLog.log(0, "Initializing crash module.");
        ModuleLoader moduleLoader = ModuleLoader.getInstance();
        int depth = ++initDepth;
        BackgroundExecutor.getInstance().execute(new InitTask(moduleLoader, depth, 0));
        // The flag is set before the remaining steps, so if one of them throws, later calls still
        // return early instead of retrying.
        initialized = true;
        onInit();
        CrashContext crashContext = CrashContext.createInstance(context);
        ((StrategyManager) crashContext.strategyManager).enable();
        NativeCrashHandler.ՠ |= 2;
        // The flag is set only when the recorded process name matches the name of the running
        // process.
        if (AppInfo.getCurrent().processName.equals(
                ProcessUtil.getCurrentProcessName((Context) crashContext.context))) {
            CrashFlags.set(NativeCrashHandler.ֈ);
        }
        ((NativeCrashHandler) crashContext.nativeCrashHandler).֏(true);
        new Handler(Looper.getMainLooper()).post(new StartupTask(2));
        ((CrashTaskRunner) crashContext.taskRunner).requestStartupSync(true);
        BackgroundExecutor.getInstance().executeDelayed(new CrashUploadTask(1, crashContext), 0L);
        NativeCrashHandler nativeCrashHandler = (NativeCrashHandler) crashContext.nativeCrashHandler;
        nativeCrashHandler.ԩ.ԩ(new u882_2(12, nativeCrashHandler));
        // The config is built and stored only while the static field is null. Its background task
        // is submitted only if a CrashContext instance exists, but the config is stored either
        // way.
        if (u7b1_2.Ԫ == null) {
            u7b1_2 config = new u7b1_2(24, false);
            if (CrashContext.getInstance() != null) {
                Environment.ensureInitialized();
                config.ԩ = AppInfo.load(context);
                BackgroundExecutor.getInstance().execute(new u882_2(14, config));
            }
            u7b1_2.Ԫ = config;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        moduleManager.loadModules();
        moduleManager.initModules(context);
        ModuleLoader finishedLoader = ModuleLoader.getInstance();
        int finishedDepth = --initDepth;
        BackgroundExecutor.getInstance().execute(new InitTask(finishedLoader, finishedDepth, 0));
    }

    public synchronized void onInit() {
    }

    public static void onStrategyChanged(StrategyBean strategy) {
        if (strategy != null) {
            CrashContext context = CrashContext.getInstance();
            if (context != null) {
                StrategyManager strategyManager = (StrategyManager) context.strategyManager;
                synchronized (strategyManager) {
                    // Enable or disable happens only when the strategy value differs from the
                    // manager's current state, read and changed under the manager's lock. The
                    // native handler and the runner below are updated on every call that has a
                    // strategy and a context.
                    boolean javaEnabled = strategy.ԩ;
                    if (javaEnabled != strategyManager.enabled) {
                        CrashLog.log(0, "java changed to %b", javaEnabled);
                        if (strategy.ԩ) {
                            strategyManager.enable();
                        } else {
                            strategyManager.disable();
                        }
                    }
                }
                ((NativeCrashHandler) context.nativeCrashHandler).ֈ(strategy);
                ((CrashTaskRunner) context.taskRunner).refresh();
            }
        }
    }
}
