/*
 * Builds the startup components listed in a metadata Bundle, building each one's dependencies
 * first. discoverAndInitialize() collects every bundle key whose value equals the androidx_startup
 * string and whose class implements Initializer, then passes each class to doInitialize(). That
 * method walks dependencies depth first and caches each create() result in initialized, so a
 * shared dependency is built only once. It also tracks the classes currently being built in order
 * to detect cycles. getInstance() returns one process-wide instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.fragment.app.u52a_2;

import com.evvitix.webviewtv.v2.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Volatile, so the double-checked read in getInstance() sees a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object instanceLock = new Object();
    public final Context appContext;
    public final HashSet discovered;
    /**
     * Maps each built class to its create() result; later requests for that class return the
     * cached value.
     */
    public final HashMap initialized;

    public AppInitializer(Context context) {
      // Keeps only the application context, so a shorter-lived context passed in is not retained.
      this.appContext = context.getApplicationContext();
      this.discovered = new HashSet();
      this.initialized = new HashMap();
   }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }

            }
        }

        return instance;
    }

   public final void discoverAndInitialize(Bundle bundle) {
      String startupValue = this.appContext.getString(R.string.androidx_startup);

        try {
            Class clazz;
            String key;
            // A null bundle discovers and builds nothing.
            if (bundle != null) {
                Iterator keysIterator = bundle.keySet().iterator();
                while (keysIterator.hasNext()) {
                    key = (String)keysIterator.next();
                    if (startupValue.equals(bundle.getString(key, (String)null))) {
                        clazz = Class.forName(key);
                        // Classes that do not implement Initializer are skipped without any error.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            this.discovered.add(clazz);
                        }
                    }
                }

                HashSet discoverySet = new HashSet();
                Iterator iterator = this.discovered.iterator();

                while(iterator.hasNext()) {
                    clazz = (Class)iterator.next();
                    this.doInitialize(clazz, discoverySet);
                }

            }
        } catch (ClassNotFoundException e) {
            // A key that names a missing class stops discovery, and the error is wrapped in
            // u52a_2.
            throw new u52a_2((Throwable)e);
        }
    }

    public final Object doInitialize(Class clazz, HashSet discoverySet) {
        Initializer initializer;
        Object result;
        HashMap initialized = this.initialized;
        boolean tracing = android.support.v4.media.session.u37f_2.ޅ();

        try {
            if (tracing) {
                android.support.v4.media.session.u37f_2.ԫ(clazz.getSimpleName());
            }

            // discoverySet holds the classes on the current build path. For example, if A depends
            // on B and B depends on A, A is added, then B, and reaching A again throws.
            if (discoverySet.contains(clazz)) {
                String name = clazz.getName();
                throw new IllegalStateException("Cannot initialize " + name + ". " + "Cycle detected.");
            }

            if (!initialized.containsKey(clazz)) {
                discoverySet.add(clazz);

                try {
                    initializer = (Initializer)clazz.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iterator = dependencies.iterator();

                        while(true) {
                            if (!iterator.hasNext()) {
                                break;
                            }

                            Class dependency = (Class)iterator.next();
                            if (!initialized.containsKey(dependency)) {
                                this.doInitialize(dependency, discoverySet);
                            }
                        }
                    }

                    result = initializer.create(this.appContext);
                    // The class is removed once built, so a later branch can depend on it without
                    // a false cycle.
                    discoverySet.remove(clazz);
                } catch (Throwable e) {
                    // Any failure reaches the caller wrapped in u52a_2, including a cycle detected
                    // in a nested call.
                    throw new u52a_2((Throwable)e);
                }

                initialized.put(clazz, result);
            } else {
                result = initialized.get(clazz);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

}
