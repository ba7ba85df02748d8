package app.schedule

/**
 * Which web view runs ([kind], a label of WebpageView.ENGINE_LABELS or "UKN") and its major
 * [version] (0 when unknown).
 */
class WebViewInfo(@JvmField val kind: String, @JvmField val version: Int) {
    // The label under the name the exit panel reads.
    @JvmField
    val name = kind

    companion object {
        // The Android system WebView; below version 78 it is too old for the channel pages.
        const val DEFAULT_VALUE = "AW"
    }
}
