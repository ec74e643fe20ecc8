package app.player;

/**
 * Order matters: applyPlayMode and cyclePlayMode switch on ordinal values.
 */
public enum PlayMode {
    LIST_LOOP,
    SHUFFLE,
    SINGLE_LOOP,
}
