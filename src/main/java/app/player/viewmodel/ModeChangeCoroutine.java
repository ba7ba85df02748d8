package app.player.viewmodel;

import app.overlay.OverlayType;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Suspend body used by the view model's refresh job. It returns the mode to STANDARD unless the
 * settings overlay is showing.
 */
public final class ModeChangeCoroutine extends SuspendLambda implements Function1<Continuation<? super Unit>, Object> {
    public final AppIntegrityViewModel owner;

    public ModeChangeCoroutine(AppIntegrityViewModel appIntegrityViewModel, Continuation continuation) {
        super(1, continuation);
        this.owner = appIntegrityViewModel;
    }

    @Override
    public final Object invoke(Continuation<? super Unit> continuation) {
        Continuation seed = continuation;
        // Each call runs a fresh instance bound to the given continuation instead of reusing this
        // one.
        ModeChangeCoroutine coroutine = new ModeChangeCoroutine(this.owner, seed);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableStateFlow<OverlayType> mode = owner.mode;
        if (mode.getValue() != OverlayType.APP_SETTINGS) {
            mode.setValue(OverlayType.STANDARD);
        }
        return Unit.INSTANCE;
    }
}
