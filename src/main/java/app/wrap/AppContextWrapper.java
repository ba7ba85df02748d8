/*
 * Context wrapper that delegates to one context but serves assets and resources from a second
 * context and reports a fixed application context.
 */
package app.wrap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class AppContextWrapper extends ContextWrapper {
    public final Context baseContext;
    public final Context appContext;

    public AppContextWrapper(Context base, Context baseContext) {
        super(base);
        this.baseContext = baseContext;
        Context appContext = base.getApplicationContext();
        // Falls back to the wrapped context itself when it has no application context, so this
        // field is never null once construction succeeds.
        this.appContext = appContext != null ? appContext : base;
    }

    @Override
    public final Context getApplicationContext() {
        return this.appContext;
    }

    @Override
    public final AssetManager getAssets() {
        // Assets and resources come from baseContext, so lookups follow it even when the wrapped
        // context differs.
        return this.baseContext.getAssets();
    }

    @Override
    public final Resources getResources() {
        return this.baseContext.getResources();
    }
}
