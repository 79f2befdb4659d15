package dev.belrevik

import dev.belrevik.render.WatchState
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * Per-tick follow-cam helper: runs the safety check and reports an auto-exit
 * reason to the local player's chat.
 */
object BelreVik {

    fun onClientTick() {
        try {
            // A null reason means no auto-exit this tick, so nothing is sent to chat.
            val reason = WatchState.tickSafety() ?: return
            val mc = class_310.method_1551()
            mc.field_1724?.method_7353(
                class_2561.method_43470("§8[§dfollowcam§8] §7$reason."), false
            )
        } catch (e: Throwable) {
        }
    }
}
