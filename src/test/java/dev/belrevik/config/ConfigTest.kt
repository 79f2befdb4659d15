/*
 * Loads belrevik.json from the config folder through ConfigManager, checking the fallback to
 * defaults on a missing, malformed or wrong-shaped file, that a malformed file is left as written,
 * and that a save from the menu screen reaches the file.
 */
package dev.belrevik.config

import dev.belrevik.play
import net.fabricmc.loader.api.FabricLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

class ConfigTest {

    private val file = FabricLoader.getInstance().configDir.resolve("belrevik.json")

    private fun loadFrom(json: String?): BelreVikConfig {
        Files.createDirectories(file.parent)
        if (json == null) Files.deleteIfExists(file) else Files.writeString(file, json)
        // Defaults have enabled true, so turning it off first shows whether load really replaced
        // the config.
        ConfigManager.config.enabled = false
        ConfigManager.load()
        return ConfigManager.config
    }

    @Test
    fun fileLoadsFallsBackAndSaves() {
        assertEquals(BelreVikConfig(), loadFrom(null))
        assertEquals(BelreVikConfig(), loadFrom("{ broken"))
        assertEquals("{ broken", Files.readString(file))
        assertEquals(BelreVikConfig(), loadFrom("[false]"))
        assertEquals(BelreVikConfig(false), loadFrom("""{"enabled": false, "autoExitOnMove": {}, "autoExitOnHit": false}"""))

        ConfigManager.config.autoExitOnHit = false
        ConfigManager.save()
        ConfigManager.flush()
        assertEquals(BelreVikConfig(false, true, false), loadFrom(Files.readString(file)))
    }

    @Test
    fun screenFromModMenuSavesToTheFile() {
        loadFrom(null)
        assertTrue("1. Enabled: true" in play("config", "set 1 false", "save"))
        assertEquals(BelreVikConfig(false), ConfigManager.config)
        ConfigManager.flush()
        assertEquals(BelreVikConfig(false), loadFrom(Files.readString(file)))
        // Deletes the file and reloads, leaving the default config for later tests.
        loadFrom(null)
    }
}
