/*
 * Wires the mod into the Fabric client lifecycle. It loads the config once, then registers a tick
 * callback, the /follow command and a disconnect handler. Each step has its own try, so a failure
 * in one still lets the later ones be registered.
 */
package dev.belrevik

import dev.belrevik.command.BelreVikCommand
import dev.belrevik.config.ConfigManager
import dev.belrevik.render.WatchState
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents

class BelreVikClientMod : ClientModInitializer {
    override fun onInitializeClient() {
        // Load config on the client entrypoint; failures are ignored.
        try {
            ConfigManager.load()
        } catch (e: Throwable) {
        }

        // Runs after every client tick. Swallowing errors here keeps anything thrown by the
        // follow-cam safety check from escaping into the tick event.
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick {
            try {
                BelreVik.onClientTick()
            } catch (e: Throwable) {
            }
        })

        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            try {
                BelreVikCommand.register(dispatcher)
            } catch (e: Throwable) {
            }
        }

        // Auto-stop follow-cam if the client leaves a server/world mid-watch.
        try {
            // The string "disconnected" is the reason WatchState receives for this stop.
            ClientPlayConnectionEvents.DISCONNECT.register(ClientPlayConnectionEvents.Disconnect { _, _ ->
                try {
                    WatchState.disableNow("disconnected")
                } catch (e: Throwable) {
                }
            })
        } catch (e: Throwable) {
        }
    }
}
