// Stand-in Minecraft client: the host's part only. It starts the mods' client entrypoints as the Fabric loader
// does, joins a world with the players named in its arguments, then runs each line of standard input (chat
// commands, tab, move, hit, disconnect, config, set, save: see the README) and one client tick after it.
@file:JvmName("Main")

package net.minecraft.client.main

import com.mojang.brigadier.CommandDispatcher
import com.terraformersmc.modmenu.api.ModMenuApi
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.YACLScreen
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_745
import net.minecraft.class_746

val dispatcher = CommandDispatcher<FabricClientCommandSource>()
private var screen: YACLScreen? = null

fun main(args: Array<String>) {
    start()
    join(*args)
    while (true) line(readLine() ?: return)
}

fun start() {
    FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer::class.java).forEach { it.onInitializeClient() }
    // Fabric fires this callback with a command registry access when joining a world; this client
    // fires it once at start with null.
    ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null)
}

/** A fresh world: the local player, "Player", and the others named. */
fun join(vararg names: String) {
    val player = class_746("Player")
    class_310.method_1551().field_1724 = player
    class_310.method_1551().field_1687 = class_638(listOf(player) + names.map { class_745(it) })
}

fun line(text: String) {
    val client = class_310.method_1551()
    val player = client.field_1724!!
    val words = text.split(" ")
    try {
        when (words[0]) {
            "tab" -> println(dispatcher.getCompletionSuggestions(text.removePrefix("tab /"), FabricClientCommandSource()).joinToString(" "))
            "move" -> {
                player.x += words[1].toDouble()
                player.y += words[2].toDouble()
                player.z += words[3].toDouble()
            }
            "hit" -> player.field_6235 = 10
            "disconnect" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client)
            "config" -> {
                // ModMenu passes its own mod list screen as the parent; here the parent is null,
                // and only the first modmenu entrypoint found is used.
                val opened = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java)
                    .first().getModConfigScreenFactory().create(null) as YACLScreen
                screen = opened
                println(opened.config.title.string)
                opened.config.options.forEachIndexed { i, option ->
                    println("${i + 1}. ${option.name.string}: ${option.pendingValue}")
                }
            }
            "set" -> {
                @Suppress("UNCHECKED_CAST")
                val option = screen!!.config.options[words[1].toInt() - 1] as Option<Boolean>
                option.requestSet(words[2].toBooleanStrict())
            }
            "save" -> screen!!.config.saveAll()
            else -> if (text.startsWith("/")) dispatcher.execute(text.substring(1), FabricClientCommandSource())
                else println("unknown line: $text")
        }
    } catch (e: Exception) {
        println(e.message ?: e.toString())
    }
    if (player.field_6235 > 0) player.field_6235--
    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client)
}
