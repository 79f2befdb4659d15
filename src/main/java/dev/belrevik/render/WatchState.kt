package dev.belrevik.render

import dev.belrevik.config.ConfigManager
import net.minecraft.class_1297
import net.minecraft.class_310
import java.util.UUID

/**
 * Follow-cam state: who is watched, and where the local player stood when the watch started.
 */
object WatchState {

    @Volatile
    var active = false
        private set

    private var watched: UUID? = null
    private var start = DoubleArray(3)

    private fun position(p: class_1297) = doubleArrayOf(p.method_23317(), p.method_23318(), p.method_23321())

    fun enable(uuid: UUID) {
        start = class_310.method_1551().field_1724?.let(::position) ?: DoubleArray(3)
        watched = uuid
        active = true
    }

    fun disableNow(reason: String) {
        active = false
        watched = null
    }

    /** Ends the watch and returns why, once the local player moves away or is hit; else null. */
    fun tickSafety(): String? {
        if (!active) return null
        val me = class_310.method_1551().field_1724 ?: return null
        val cfg = ConfigManager.config
        val moved = position(me).zip(start) { a, b -> (a - b) * (a - b) }.sum() > 0.5 * 0.5
        val reason = when {
            cfg.autoExitOnMove && moved -> "stopped: you moved"
            cfg.autoExitOnHit && me.field_6235 > 0 -> "stopped: you were hit"
            else -> return null
        }
        disableNow(reason)
        return reason
    }

    /** The watched player, which the camera mixin follows; null when idle or disabled in config. */
    @JvmStatic
    val target: class_1297?
        get() {
            if (!active || !ConfigManager.config.enabled) return null
            return class_310.method_1551().field_1687?.method_18456()?.firstOrNull { it.method_5667() == watched }
        }
}
