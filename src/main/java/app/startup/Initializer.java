/*
 * Declares a startup component that is built from a Context after the classes listed by its
 * dependencies().
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer {
	public Object create(final Context context);

	public List dependencies();
}
