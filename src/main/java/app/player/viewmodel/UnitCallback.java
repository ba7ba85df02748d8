/*
 * Flow collector that takes each value as a ChannelGroup, discards it and returns unit at once;
 * the one shared INSTANCE serves every caller. A value that is not a ChannelGroup fails the cast
 * with a ClassCastException.
 */
package app.player.viewmodel;

import app.model.ChannelGroup;

import continuations.ContinuationSeed;

import flows.ValueCollector;

import result.UnitValue;

public final class UnitCallback implements ValueCollector {
    public static final UnitCallback INSTANCE = new UnitCallback();

    @Override
    public final Object emit(Object value, ContinuationSeed continuation) {
        ChannelGroup group = (ChannelGroup) value;
        return UnitValue.INSTANCE;
    }
}
