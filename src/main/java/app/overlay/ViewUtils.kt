/*
 * Helpers for overlay code: decoding a base64 image, opening a link in a browser, faking a tap on
 * a view and polling a condition. simulateTouch and waitUntil suspend, so they must be called from
 * a coroutine.
 */
package app.overlay

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import app.context.AppContext
import app.util.AppUtils
import com.evvitix.webviewtv.v2.R
import kotlinx.coroutines.delay

// app uid
val appUid = AppContext.context.applicationInfo.uid

fun decodeBitmap(base64: String): Bitmap {
    // Decodes the part after the first comma, as in a data URI; input without a comma throws
    // IndexOutOfBoundsException.
    val bytes = Base64.decode(base64.split(",")[1], Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun openInBrowser(context: Context, url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
    } catch (_: Exception) {
        AppUtils.showToast(R.string.no_browser_installed)
    }
}

suspend fun simulateTouch(targetView: View, x: Float, y: Float, time: Long) {
    val downTime = SystemClock.uptimeMillis()
    val touchDown = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
    targetView.dispatchTouchEvent(touchDown)
    // The delay sets how long the press is held; both events share downTime, so the view sees one
    // gesture.
    delay(time)
    val touchUp = MotionEvent.obtain(
        downTime, SystemClock.uptimeMillis(),
        MotionEvent.ACTION_UP, x, y, 0
    )
    targetView.dispatchTouchEvent(touchUp)
}

suspend fun waitUntil(condition: () -> Boolean) {
    while (!condition.invoke()) {
        // There is no timeout, so a condition that never holds keeps this suspended forever.
        delay(1)
    }
}
