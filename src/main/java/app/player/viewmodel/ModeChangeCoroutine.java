/*
 * Coroutine body that AppIntegrityViewModel's refreshJob is built with: it returns the overlay
 * mode to STANDARD unless the app settings overlay is showing. invoke builds a fresh instance for
 * the given continuation and runs its body at once, since the body never suspends.
 */
package app.player.viewmodel;

import app.overlay.OverlayType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class ModeChangeCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final AppIntegrityViewModel owner;

    public ModeChangeCoroutine(AppIntegrityViewModel appIntegrityViewModel, Continuation continuation) {
        super(1, continuation);
        this.owner = appIntegrityViewModel;
    }

    @Override
    public final Object invoke(Object continuation) {
        Continuation seed = (Continuation) continuation;
        ModeChangeCoroutine coroutine = new ModeChangeCoroutine(this.owner, seed);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableStateFlow<OverlayType> mode = owner.mode;
        // APP_SETTINGS is left as it is, so a refresh does not replace an open settings overlay.
        if (mode.getValue() != OverlayType.APP_SETTINGS) {
            mode.setValue(OverlayType.STANDARD);
        }
        return Unit.INSTANCE;
    }
}
