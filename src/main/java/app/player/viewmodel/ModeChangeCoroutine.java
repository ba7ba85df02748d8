package app.player.viewmodel;

import app.overlay.OverlayType;

import continuations.ContinuationSeed;

import flows.MutableObservableValue;

import functions.OneArgFunction;

import result.UnitValue;

import suspending.SuspendBlock;

import support.Helpers;

/**
 * Suspend body used by the view model's refresh job. It returns the mode to STANDARD unless the
 * settings overlay is showing.
 */
public final class ModeChangeCoroutine extends SuspendBlock implements OneArgFunction {
    public final AppIntegrityViewModel owner;

    public ModeChangeCoroutine(AppIntegrityViewModel appIntegrityViewModel, ContinuationSeed continuation) {
        super(1, continuation);
        this.owner = appIntegrityViewModel;
    }

    @Override
    public final Object invoke(Object continuation) {
        ContinuationSeed seed = (ContinuationSeed) continuation;
        // Each call runs a fresh instance bound to the given continuation instead of reusing this
        // one.
        ModeChangeCoroutine coroutine = new ModeChangeCoroutine(this.owner, seed);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Helpers.throwOnFailure(obj);
        MutableObservableValue mode = owner.mode;
        if (mode.getValue() != OverlayType.APP_SETTINGS) {
            mode.setValue(OverlayType.STANDARD);
        }
        return UnitValue.INSTANCE;
    }
}
