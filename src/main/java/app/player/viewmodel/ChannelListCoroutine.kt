package app.player.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the current group valid when the channel list changes: the group of the same name,
 * else the first group, else none.
 */
fun launchGroupKeeper(viewModel: ChannelListViewModel): Job = viewModel.viewModelScope.launch {
    viewModel.channelState.collect { playlist ->
        val name = viewModel.currentGroup.value?.name
        viewModel.currentGroup.value = playlist.groups.firstOrNull { it.name == name } ?: playlist.groups.firstOrNull()
    }
}
