package com.evvitix.webviewtv.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Finishes the activity when the integrity check posts its event.
 */
fun MainActivity.closeOnPendingEvent(): Job = lifecycleScope.launch {
    appIntegrityViewModel.pendingEvents.collect { finish() }
}
