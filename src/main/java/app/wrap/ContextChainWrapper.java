/*
 * Context wrapper whose getApplicationContext returns an AppContextWrapper built over the given
 * context, or over baseContext when none is given, with assets and resources drawn from
 * baseContext.
 */
package app.wrap;

import android.content.Context;
import android.content.ContextWrapper;

public final class ContextChainWrapper extends ContextWrapper {
    public final AppContextWrapper innerContext;

    public ContextChainWrapper(Context baseContext, Context context) {
        super(baseContext);
        Context source;
        if (context == null) {
            source = baseContext;
        } else {
            source = context;
        }
        this.innerContext = new AppContextWrapper(source, baseContext);
    }

    @Override
    public final Context getApplicationContext() {
        return this.innerContext;
    }
}
