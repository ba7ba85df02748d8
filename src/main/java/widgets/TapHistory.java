package widgets;

import settings.SettingsInitializer;

/**
 * Times of the latest taps on a row, and what runs when enough of them come quickly.
 */
public final class TapHistory {
    public SettingsInitializer onTrigger;
    public long[] tapTimes;
}
