package app.definition.map;

import org.koin.core.definition.Kind;

// Ordinal lookup table used when switching over Koin's definition Kind.
public final class KindMap {
    /**
     * Sized by Kind's value count, so unlisted kinds stay 0.
     */
    public static final int[] $SwitchMap$org$koin$core$definition$Kind = new int[Kind.values().length];

    static {
        // Case numbers follow this order: Single 1, Factory 2, Scoped 3.
        $SwitchMap$org$koin$core$definition$Kind[Kind.Single.ordinal()] = 1;
        $SwitchMap$org$koin$core$definition$Kind[Kind.Factory.ordinal()] = 2;
        $SwitchMap$org$koin$core$definition$Kind[Kind.Scoped.ordinal()] = 3;
    }
}
