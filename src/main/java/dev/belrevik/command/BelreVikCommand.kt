/*
 * Registers the client-side /follow command tree and turns its branches into WatchState calls.
 * "off" goes to stop. A name goes to startByName, which finds the player among the world's players
 * and passes the UUID to startOn. startOn disables any running watch before enabling the new one.
 * Replies go through send to the command source's player. Handlers return 0 when config or lookup
 * refuses the request and 1 otherwise.
 */
package dev.belrevik.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import dev.belrevik.config.ConfigManager
import dev.belrevik.render.WatchState
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_745
import java.util.UUID

/**
 * Follow-cam command.
 *
 *  /follow <name>     (tab-completes from other currently-loaded players)
 *  /follow off
 *
 * Running `/follow <name>` mid-follow stops the current follow and starts
 * watching the new player.
 */
object BelreVikCommand {

    /**
     * Prefix put in front of every reply from this object, so all messages share one label.
     */
    private const val TAG = "§8[§dfollowcam§8]"

    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        // Brigadier prefers a matching literal over an argument. `/follow off` therefore always
        // stops and never looks up a player called off.
        dispatcher.register(
            ClientCommandManager.literal("follow")
                .then(ClientCommandManager.literal("off").executes { stop(it) })
                .then(
                    ClientCommandManager.argument("name", StringArgumentType.word())
                        .suggests { _, builder ->
                            try {
                                // Suggests each entry of method_18456() that is a class_745 and is
                                // not the same object as field_1724. If an exception occurs, the
                                // names already added are kept.
                                val mc = class_310.method_1551()
                                mc.field_1687?.method_18456()?.forEach { p ->
                                    if (p !== mc.field_1724) {
                                        if (p is class_745) builder.suggest(p.method_5477().string)
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                            // Reached even after an exception, so the suggestion future always
                            // completes, possibly empty.
                            builder.buildFuture()
                        }
                        .executes { ctx -> startByName(ctx, StringArgumentType.getString(ctx, "name")) }
                )
        )
    }

    /**
     * If reading WatchState.active throws, this is treated as not watching. Both branches return
     * 1, so "not watching" still counts as a successful command.
     */
    private fun stop(ctx: CommandContext<FabricClientCommandSource>): Int {
        val active = try {
            WatchState.active
        } catch (e: Throwable) {
            false
        }
        if (!active) {
            send(ctx, "$TAG §7not watching.")
            return 1
        }
        WatchState.disableNow("disabled")
        send(ctx, "$TAG §7stopped.")
        return 1
    }

    /**
     * Uses the same candidate filter as the suggestions, but compares names case-insensitively and
     * takes the first hit. For example, "steve" matches a player shown as "Steve". A lookup error
     * becomes the not-found reply.
     */
    private fun startByName(ctx: CommandContext<FabricClientCommandSource>, name: String): Int {
        if (!ConfigManager.config.enabled) {
            send(ctx, "$TAG §7follow-cam is §cdisabled§7 in config.")
            return 0
        }
        val mc = class_310.method_1551()
        val target = try {
            mc.field_1687?.method_18456()?.firstOrNull {
                it !== mc.field_1724 && it is class_745 &&
                    it.method_5477().string.equals(name, ignoreCase = true)
            }
        } catch (e: Throwable) {
            null
        }
        if (target == null) {
            send(ctx, "$TAG §c$name §7not found.")
            return 0
        }
        return startOn(ctx, target.method_5667(), target.method_5477().string)
    }

    private fun startOn(ctx: CommandContext<FabricClientCommandSource>, uuid: UUID, display: String): Int {
        // Swap subjects: if already watching someone, stop the old follow first.
        val already = try {
            WatchState.active
        } catch (e: Throwable) {
            false
        }
        if (already) {
            try {
                // A failure while stopping the old watch is ignored, so the new enable still runs.
                WatchState.disableNow("switched")
            } catch (e: Throwable) {
            }
        }
        // Not wrapped in a try. If enable throws, the error reaches the dispatcher and no
        // "watching" reply is sent.
        WatchState.enable(uuid)
        send(ctx, "$TAG §7watching §f$display§7.")
        return 1
    }

    /**
     * Replies only when the source has a player. A null player or a failing send is dropped
     * silently.
     */
    private fun send(ctx: CommandContext<FabricClientCommandSource>, msg: String) {
        try {
            ctx.source.player?.method_7353(class_2561.method_43470(msg), false)
        } catch (e: Throwable) {
        }
    }
}
