// Stand-in for Fabric API's client command API: the registration callback, the node builders and the
// command source, whose player is the client's player.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.ArgumentBuilder
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_310

fun interface ClientCommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>, registryAccess: Any?)

    companion object {
        val EVENT = Event<ClientCommandRegistrationCallback> { listeners ->
            ClientCommandRegistrationCallback { dispatcher, access -> listeners.forEach { it.register(dispatcher, access) } }
        }
    }
}

object ClientCommandManager {
    fun literal(name: String) = ArgumentBuilder<FabricClientCommandSource>(name, null)
    fun argument(name: String, type: StringArgumentType) = ArgumentBuilder<FabricClientCommandSource>(name, type)
}

class FabricClientCommandSource {
    val player get() = class_310.method_1551().field_1724
}
