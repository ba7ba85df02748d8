package app.viewmodel;

import android.view.DisplayCutout;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Window state of the main activity: the display cutout that UiLayout pads around.
 */
public final class WindowViewModel extends ViewModel {
    public final MutableStateFlow<DisplayCutout> displayCutout = StateFlowKt.MutableStateFlow(null);
}
