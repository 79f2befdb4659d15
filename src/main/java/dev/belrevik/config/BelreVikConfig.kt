package dev.belrevik.config

/**
 * Persistent config. Mutable so the config screen can edit it in place;
 * [ConfigManager] serializes it on save.
 */
data class BelreVikConfig(
    /** Master on/off — when false, /follow refuses to start. */
    var enabled: Boolean = true,
    /** Auto-exit when the local player moves away from where follow-cam started. On by default. */
    var autoExitOnMove: Boolean = true,
    /** Auto-exit when the local player takes a hit. Default true. */
    var autoExitOnHit: Boolean = true
)
