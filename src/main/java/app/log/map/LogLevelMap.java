package app.log.map;

import org.koin.core.logger.Level;

// Ordinal lookup table used when switching over Koin's logger Level.
public final class LogLevelMap {
    /**
     * Levels not listed below stay 0 and match no numbered case.
     */
    public static final int[] $SwitchMap$org$koin$core$logger$Level = new int[Level.values().length];

    static {
        // Case numbers follow this order: DEBUG 1, INFO 2, ERROR 3.
        $SwitchMap$org$koin$core$logger$Level[Level.DEBUG.ordinal()] = 1;
        $SwitchMap$org$koin$core$logger$Level[Level.INFO.ordinal()] = 2;
        $SwitchMap$org$koin$core$logger$Level[Level.ERROR.ordinal()] = 3;
    }
}
