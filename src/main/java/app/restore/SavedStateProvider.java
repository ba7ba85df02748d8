/*
 * Declares one method that returns saved state packed into a Bundle.
 */
package app.restore;

import android.os.Bundle;

public interface SavedStateProvider {
	public Bundle saveState();
}
