/*
 * Runs the follow command, its completion, the auto-exit rules, disconnect and the camera target
 * through the scripted client, checking what it prints and WatchState afterwards. The client and
 * mod start once, lazily, on the first play call. Each test then joins a fresh world and resets
 * the watch and config, since both live in global objects.
 */
package dev.belrevik

import dev.belrevik.config.ConfigManager
import dev.belrevik.render.WatchState
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_310
import net.minecraft.client.main.dispatcher
import net.minecraft.client.main.join
import net.minecraft.client.main.line
import net.minecraft.client.main.start
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Lazy, so the entrypoints and command registration run once however many tests call play; this
 * first join names no other players.
 */
private val started by lazy {
    start()
    join()
}

/** Feeds lines to the stand-in client, which started the mod once, and returns what it printed. */
fun play(vararg lines: String): String {
    started
    val out = ByteArrayOutputStream()
    val console = System.out
    // Chat output goes to System.out, so it is captured with autoflush and put back even if a line
    // throws.
    System.setOut(PrintStream(out, true))
    try {
        lines.forEach(::line)
    } finally {
        System.setOut(console)
    }
    return out.toString()
}

class FollowCamTest {

    @BeforeEach
    fun world() {
        // Triggers the one-time start first, since its join with no names would otherwise replace
        // the world joined next.
        play()
        join("Steve", "Alex")
        WatchState.disableNow("test")
        ConfigManager.config.apply { enabled = true; autoExitOnMove = true; autoExitOnHit = true }
    }

    @Test
    fun followStartsSwitchesAndRefuses() {
        assertEquals("[followcam] watching Steve.\n", play("/follow sTEVE"))
        assertEquals("[followcam] watching Alex.\n", play("/follow alex"))
        assertEquals("Alex", WatchState.target?.method_5477()?.string)
        assertEquals("[followcam] nobody not found.\n", play("/follow nobody"))
        assertEquals(0, dispatcher.execute("follow nobody", FabricClientCommandSource()))

        WatchState.disableNow("test")
        ConfigManager.config.enabled = false
        assertEquals("[followcam] follow-cam is disabled in config.\n", play("/follow steve"))
        assertFalse(WatchState.active)
    }

    @Test
    fun completionListsOtherPlayersOnly() {
        assertEquals("off Steve Alex\n", play("tab /follow "))
    }

    @Test
    fun followOffStops() {
        assertEquals("[followcam] not watching.\n", play("/follow off"))
        assertEquals("[followcam] stopped.", play("/follow steve", "/follow off").lines()[1])
        assertFalse(WatchState.active)
    }

    @Test
    fun movingOverHalfABlockOrAHitExitsUnlessSwitchedOff() {
        play("/follow steve")
        // Both moves leave the player 0.3 out on x and z, a squared distance of 0.18, under 0.25;
        // the next move makes each 0.4, giving 0.32, which exits.
        assertEquals("", play("move 0.3 0 0", "move 0 0 0.3"))
        assertEquals("[followcam] stopped: you moved.\n", play("move 0.1 0 0.1"))
        // Index 1 skips the watching line; the hit's hurt time is 9, still above zero, when the
        // tick checks it.
        assertEquals("[followcam] stopped: you were hit.", play("/follow steve", "hit").lines()[1])
        assertFalse(WatchState.active)

        ConfigManager.config.apply { autoExitOnMove = false; autoExitOnHit = false }
        play("/follow steve", "move 5 0 0", "hit")
        assertTrue(WatchState.active)
    }

    @Test
    fun disconnectEndsTheWatch() {
        play("/follow steve", "disconnect")
        assertFalse(WatchState.active)
    }

    @Test
    fun cameraTargetIsTheWatchedPlayerWhileEnabled() {
        assertNull(WatchState.target)
        play("/follow steve")
        // Index 1 is Steve, after the local player at index 0.
        assertEquals(class_310.method_1551().field_1687!!.method_18456()[1], WatchState.target)
        ConfigManager.config.enabled = false
        assertNull(WatchState.target)
    }
}
