/*
 * Extends LifecycleOwner with one method that returns a u528_2 delegate.
 */
package app.restore;

import androidx.appcompat.app.u528_2;
import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner {
	public u528_2 getDelegate();
}
