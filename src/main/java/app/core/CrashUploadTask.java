/*
 * Runs one of two jobs on its own thread, chosen by type. Type 0 restores the saved device string
 * into AppInfo and the StrategyBean into the Environment target, copies positive strategy limits
 * into CrashLog's static settings and notifies the observer and listeners. Any other type treats
 * target as a CrashContext and, while holding a named file lock, drops week-old t_sla rows and
 * passes the rest on. It then, if the current strategy allows, prunes crash records, reports
 * week-old ones as expired events, deletes rows from other processes and uploads at most 20
 * details through the CrashReportManager.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.u882_2;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strategy.StrategyListener;

/**
 * The target is cast according to type, so passing an object of the other kind fails with
 * ClassCastException when it is first used.
 */
public final class CrashUploadTask extends Thread {
    /**
     * Zero selects the strategy load; every other value, negatives included, selects the upload
     * path.
     */
    public final int type;
    /**
     * An Environment when type is 0, a CrashContext otherwise.
     */
    public final Object target;

    /**
     * Only stores the arguments; no work happens until run() is called, on a new thread when
     * start() is used.
     */
    public CrashUploadTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                loadStrategy();
                break;
            default:
                CrashContext crashContext = (CrashContext) target;

                // The same name is passed to unlockFile at the end of this branch, so lock and
                // unlock must keep matching names.
                final String mutex = "local_crash_lock";

                // If the lock cannot be taken the branch returns before touching the database, so
                // there is nothing to unlock.
                final boolean locked = CrashLog.lockFile((Context) crashContext.context, mutex);
                if (!locked) {
                    CrashLog.log(1, "Failed to lock file for uploading local crash.");
                    return;
                }

                String[] columns = {"_id", "_tm", "_dt"};
                Cursor cursor;
                // The query runs while holding the CrashDatabase singleton's monitor; any failure
                // leaves cursor null, which the next block treats the same as having no rows.
                synchronized (CrashDatabase.getInstance()) {
                    cursor = null;
                    try {
                        SQLiteDatabase database = CrashDatabase.dbHelper.getWritableDatabase();
                        if (database != null) {
                            // Reads at most 30 rows, ordered by _tm ascending, so when more exist
                            // the oldest are handled first.
                            cursor = database.query(false, "t_sla", columns, null, null, null, null,
                                    "_tm", "30");
                        }
                    } catch (Throwable t) {
                        if (!CrashLog.handleThrowable(2, t)) {
                            t.printStackTrace();
                        }
                        cursor = null;
                    }
                }

                List<SlaData> slaList;
                // A null or empty cursor gives a null slaList; otherwise rows are read until the
                // end or until a read throws, keeping the rows already read. Every non-null cursor
                // is closed on each path.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        slaList = new ArrayList<>();
                        try {
                            while (cursor.moveToNext()) {
                                SlaData sla = new SlaData();
                                sla.uuid = cursor.getString(cursor.getColumnIndex("_id"));
                                sla.time = cursor.getLong(cursor.getColumnIndex("_tm"));
                                sla.data = cursor.getString(cursor.getColumnIndex("_dt"));
                                CrashLog.log(1, sla.toString());
                                slaList.add(sla);
                            }
                        } catch (Throwable t) {
                            CrashLog.handleThrowable(3, t);
                        } finally {
                            cursor.close();
                        }
                    } else {
                        cursor.close();
                        slaList = null;
                    }
                } else {
                    slaList = null;
                }

                if (slaList != null && !slaList.isEmpty()) {
                    CrashLog.log(1, "sla load local data list size:%s", slaList.size());
                    // Example: with the current time at 1,000,000,000,000 ms the cutoff is
                    // 999,395,200,000, so a row stamped 999,000,000,000 moves to expiredSla and
                    // leaves slaList.
                    Iterator<SlaData> iterator = slaList.iterator();
                    List<SlaData> expiredSla = new ArrayList<>();
                    while (iterator.hasNext()) {
                        SlaData sla = iterator.next();
                        // entries older than seven days are dropped
                        if (sla.time < CrashLog.getCurrentTime() - 604800000L) {
                            CrashLog.log(1, "sla local data is expired:%s", sla.data);
                            expiredSla.add(sla);
                            iterator.remove();
                        }
                    }
                    // Expired rows are passed to ތ as one list, which is empty when nothing
                    // expired, before the remaining rows are dispatched.
                    androidx.appcompat.app.u7b1_2.ތ(expiredSla);
                    // A thread started with start() has no looper, so this is true only when run()
                    // is called directly on the main thread; then the rows go to AsyncExecutor
                    // wrapped in u882_2, otherwise ފ is called on this thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        AsyncExecutor.getInstance().execute(new u882_2(13, slaList));
                    } else {
                        androidx.appcompat.app.u7b1_2.ފ(slaList);
                    }
                } else {
                    CrashLog.log(1, "sla local data is null");
                }

                int mode = CrashReportManager.uploadMode;

                List<CrashDetailBean> result;

                StrategyBean strategy = Environment.getInstance().getStrategy();

                // allow is true only when a strategy exists and its ԩ flag is set; otherwise
                // result stays null and all crash pruning, deleting and uploading is skipped.
                boolean allow;
                if (strategy == null) {
                    CrashLog.log(2, "have not synced remote!");
                    allow = false;
                } else if (!strategy.ԩ) {
                    CrashLog.log(2,
                            "Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
                    CrashLog.log(5,
                            "[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
                    allow = false;
                } else {
                    allow = true;
                }

                if (allow) {
                    // The seven-day cutoff uses now from CrashLog.getCurrentTime, while the
                    // one-day cutoffs below use start from System.currentTimeMillis.
                    long start = System.currentTimeMillis();
                    long now = CrashLog.getCurrentTime();
                    List<CrashRecord> crashes = CrashReportManager.loadCrashes();

                    CrashLog.log(1, "Size of crash list loaded from DB: %s", crashes.size());

                    if (crashes.size() != 0) {
                        List<CrashRecord> expiredEvents = new ArrayList<>();
                        List<CrashRecord> toDelete = new ArrayList<>();

                        // Records picked by filterExpired are removed and queued for deletion
                        // here, but never reach expiredEvents, so no expired event is reported for
                        // them.
                        List<CrashRecord> expired = CrashReportManager.filterExpired(crashes);
                        toDelete.addAll(expired);
                        crashes.removeAll(toDelete);

                        // Checked in order, each record either ages past seven days (reported and
                        // deleted), was uploaded within a day of start (kept in the database, not
                        // re-sent), was uploaded earlier and is not flagged (deleted), or failed
                        // three or more times and is over a day old (deleted); all others stay in
                        // crashes for upload. Example: an unsent record two days old with
                        // uploadCount 3 is deleted, while uploadCount 2 keeps it for another
                        // attempt.
                        Iterator<CrashRecord> itr = crashes.iterator();
                        while (itr.hasNext()) {
                            CrashRecord record = itr.next();
                            if (record.timestamp < now - 604800000L) {
                                expiredEvents.add(record);
                                itr.remove();
                                toDelete.add(record);
                            } else if (record.uploaded) {
                                if (record.timestamp >= start - 86400000L) {
                                    itr.remove();
                                } else if (!record.flagged) {
                                    itr.remove();
                                    toDelete.add(record);
                                }
                            } else if (record.uploadCount >= 3L && record.timestamp < start - 86400000L) {
                                itr.remove();
                                toDelete.add(record);
                            }
                        }

                        // Details are loaded only for the records past seven days; each bean whose
                        // ԩ maps to a non-empty eventTypes entry becomes an unsynced CrashEvent
                        // timestamped from ބ, and unmapped beans are skipped.
                        List<CrashDetailBean> details = CrashReportManager.loadDetails(expiredEvents);
                        if (details != null && !details.isEmpty()) {
                            List<CrashEvent> sla = new ArrayList<>();

                            for (CrashDetailBean bean : details) {
                                String eventType = (String) CrashReportManager.eventTypes.get(bean.ԩ);

                                if (!TextUtils.isEmpty(eventType)) {
                                    CrashLog.log(1, "find expired data,crashId:%s eventType:%s", bean.Ԫ, eventType);
                                    CrashEvent event = new CrashEvent(bean.Ԫ, eventType, bean.ބ, false, 0L, "expired", null);
                                    sla.add(event);
                                }
                            }

                            // The collected events go to the shared SlaStore instance as one list,
                            // which may be empty when no bean matched.
                            SlaStore.slaStore.ވ(sla);
                        }

                        // toDelete combines the filterExpired records and those dropped by the
                        // loop; the delete call is skipped when both are empty.
                        if (toDelete.size() > 0) {
                            CrashReportManager.deleteCrashes(toDelete);
                        }

                        List<CrashDetailBean> foreignDetails = new ArrayList<>();
                        // Details come only from records that survived pruning; any whose ԭ
                        // differs from this process's name is moved to foreignDetails, so result
                        // keeps only this process's crashes.
                        result = CrashReportManager.loadDetails(crashes);

                        if (result != null && result.size() > 0) {
                            String processName = AppInfo.getInstance().processName;

                            Iterator<CrashDetailBean> itr1 = result.iterator();
                            while (itr1.hasNext()) {
                                CrashDetailBean detail = itr1.next();
                                if (!processName.equals(detail.ԭ)) {
                                    itr1.remove();
                                    foreignDetails.add(detail);
                                }
                            }
                        }

                        if (foreignDetails.size() > 0) {
                            // A failing delete is reported through handleThrowable and does not
                            // stop the upload below.
                            try {
                                if (foreignDetails.size() != 0) {
                                    // Example: details with Ԩ 5 and 9 build " or _id = 5 or _id =
                                    // 9", and dropping the first four characters leaves "_id = 5
                                    // or _id = 9".
                                    StringBuilder builder = new StringBuilder();
                                    for (CrashDetailBean detail : foreignDetails) {
                                        builder.append(" or _id = ");
                                        builder.append(detail.Ԩ);
                                    }
                                    String where = builder.toString();
                                    // strip the leading " or "
                                    String clause = where.length() > 0 ? where.substring(4) : where;
                                    builder.setLength(0);
                                    CrashLog.log(1, "deleted %s data %d", "t_cr",
                                            CrashDatabase.getInstance().delete("t_cr", clause));
                                }
                            } catch (Throwable t) {
                                if (!CrashLog.handleThrowable(2, t)) {
                                    t.printStackTrace();
                                }
                            }
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }

                if (result != null && result.size() > 0) {
                    CrashLog.log(1, "Size of crash list: %s", result.size());
                    int count = result.size();
                    // Above 20 details the list is sorted by CrashDetailBean's natural order and
                    // the last 20 are kept, taken from the end backwards. Example: with 25 sorted
                    // details, indexes 24 down to 5 are kept in that order and 0 to 4 are dropped.
                    if (count > 20L) {
                        List<CrashDetailBean> prioritized = new ArrayList<>();
                        Collections.sort(result);

                        for(int i = 0; (long)i < 20L; ++i) {
                            prioritized.add(result.get(count - 1 - i));
                        }

                        result = prioritized;
                    }

                    CrashReportManager reportManager = (CrashReportManager)crashContext.reportManager;
                    long eventTimestamp = 0L;
                    boolean checkTime = false;
                    boolean useFilter = false;
                    reportManager.upload(result, eventTimestamp, checkTime, useFilter, false);
                } else {
                    CrashLog.log(1, "no crash need to be uploaded at this start");
                }

                // Reached whether or not anything was uploaded, releasing the lock taken at the
                // start of this branch.
                CrashLog.unlockFile((Context) crashContext.context, mutex);
        }
    }

    /**
     * Builds a key-to-bytes map from queryRecords(1000), skipping null data, with later duplicate
     * keys overwriting earlier ones; a "device" entry is decoded with the default charset and set
     * on AppInfo. The first type-2 record is unmarshalled into a StrategyBean and stored on the
     * environment. Any failure here is reported and loading stops, but the notifications after the
     * outer try still run.
     */
    private void loadStrategy() {
        try {
            CrashDatabase database = CrashDatabase.getInstance();
            StrategyBean strategyBean = null;
            Map<String, byte[]> data = null;

            try {
                List<DbRecord> records = database.queryRecords(1000);

                if (records != null) {
                    data = new HashMap<>();

                    for (DbRecord record : records) {
                        if (record.data != null) {
                            data.put(record.key, record.data);
                        }
                    }
                }
            } catch (Throwable t) {
                if (!CrashLog.handleThrowable(2, t)) {
                    t.printStackTrace();
                }
            }

            if (data != null) {
                byte[] device = data.get("device");
                byte[] gateway = data.get("gateway");

                if (device != null) {
                    AppInfo.from((Context) ((Environment)target).context).setDevice(new String(device));
                }

                if (gateway != null) {
                    AppInfo appInfo = AppInfo.from((Context) ((Environment)target).context);
                    // the gateway value is decoded but not stored
                    new String(gateway);
                    synchronized (appInfo) {}
                }
            }

            // load strategy
            Environment environment = (Environment) target;
            List<DbRecord> strategyRecords = CrashDatabase.getInstance().queryRecordsByType(2);
            byte[] strategyData;

            if (strategyRecords != null && 0 < strategyRecords.size()) {
                strategyData = strategyRecords.get(0).data;
                if (strategyData != null) {
                    strategyBean = (StrategyBean) CrashLog.unmarshall(strategyData, StrategyBean.CREATOR);
                }
            }

            // Assigned even when no type-2 record exists or its data is null, so in those cases
            // any strategy set earlier is replaced with null.
            environment.strategy = strategyBean;

            strategyBean = (StrategyBean) ((Environment) target).strategy;
            if (strategyBean != null) {
                strategyBean.ؠ = StrategyBean.ކ;
                strategyBean.ހ = StrategyBean.އ;
            }

        } catch (Throwable t) {
            if (!CrashLog.handleThrowable(2, t)) {
                t.printStackTrace();
            }
        }

        // Runs whether or not loading threw, so strategy may be null from here on.
        Environment environment = (Environment) target;
        StrategyBean strategy = (StrategyBean) environment.strategy;

        CrashLog.log(1, "[Strategy] Notify %s", CrashLog.class.getName());

        // The observer is told before the strategy values are copied below, so at that moment
        // CrashLog still holds the previous syncInterval, batchSize and syncTimeout.
        StrategyObserver observer = CrashLog.strategyObserver;
        if (observer != null) {
            observer.onStrategyLoaded();
        }

        // Each value replaces its CrashLog setting only when positive; zero or negative keeps the
        // old one. Example: ׯ of 0 and ރ of 50 leave syncInterval unchanged and set batchSize to
        // 50.
        if (strategy != null) {
            long interval = strategy.ׯ;
            if (interval > 0L) {
                CrashLog.syncInterval = interval;
            }
            int size = strategy.ރ;
            if (size > 0) {
                CrashLog.batchSize = size;
            }
            long timeout = strategy.ބ;
            if (timeout > 0L) {
                CrashLog.syncTimeout = timeout;
            }
        }

        // Every listener gets the same strategy, possibly null; one that throws is reported and
        // the loop moves on to the next. The list is cast without a type check.
        for (StrategyListener listener : (List<StrategyListener>) environment.listeners) {
            try {
                CrashLog.log(1, "[Strategy] Notify %s", listener.getClass().getName());

                listener.onStrategyChanged(strategy);
            } catch (Throwable t) {
                if (!CrashLog.handleThrowable(2, t)) {
                    t.printStackTrace();
                }
            }
        }
    }
}
