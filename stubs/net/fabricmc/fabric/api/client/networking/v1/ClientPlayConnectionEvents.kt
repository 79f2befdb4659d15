// Stand-in for Fabric API's client connection events.
package net.fabricmc.fabric.api.client.networking.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_310

object ClientPlayConnectionEvents {
    val DISCONNECT = Event<Disconnect> { listeners ->
        Disconnect { handler, client -> listeners.forEach { it.onPlayDisconnect(handler, client) } }
    }

    fun interface Disconnect {
        /**
         * Fabric types handler as ClientPlayNetworkHandler; here it is Any?.
         */
        fun onPlayDisconnect(handler: Any?, client: class_310)
    }
}
