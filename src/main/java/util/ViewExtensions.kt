package util

import android.view.View
import com.evvitix.webviewtv.activity.MainActivity
import host.ViewModelHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The host activity of a view, and a scope for a view's collectors, for the updaters that import
 * them from here.
 */
object ViewExtensions {
    fun ownerOf(view: View): MainActivity = ViewModelHost.getHostOf(view)

    // Returns once every coroutine launched in [block] has completed.
    suspend fun runForView(view: View, block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
}

fun View.fetchViewModel(): MainActivity = ViewModelHost.getHostOf(this)

suspend fun runInViewScope(view: View, block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
