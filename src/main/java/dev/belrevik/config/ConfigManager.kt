/*
 * Loads the config from belrevik.json in the Fabric config directory and persists it through a
 * debounced background writer. save serializes a snapshot on the caller's thread, stores it as the
 * single pending value and wakes a daemon thread. That thread sleeps DEBOUNCE_MS and then writes
 * whatever snapshot is latest, so a burst of saves becomes one write. flush takes the pending
 * snapshot synchronously and runs from a shutdown hook. queueLock guards pendingJson and dirty,
 * and writeLock keeps the two writers from touching the file at once.
 */
package dev.belrevik.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Files
import java.nio.file.Path

/**
 * Length of the writer's sleep before it takes the snapshot. Saves made within these 350 ms
 * replace pendingJson, so only the last one is written.
 */
private const val DEBOUNCE_MS = 350L

object ConfigManager {

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Lazy, so FabricLoader is not queried until the first load or save.
     */
    private val path: Path by lazy { FabricLoader.getInstance().configDir.resolve("belrevik.json") }

    @Volatile
    var config: BelreVikConfig = BelreVikConfig()
        private set

    private val writeLock = Any()
    private val queueLock = Object()

    /**
     * The writer's wait loop tests this flag. A notify sent before the writer starts waiting is
     * therefore not lost.
     */
    @Volatile private var dirty = false
    @Volatile private var pendingJson: String? = null
    @Volatile private var writerStarted = false

    /**
     * A daemon thread, so it never keeps the JVM alive. It is created and started only from save.
     */
    private val writerThread: Thread by lazy {
        Thread({ writerLoop() }, "BelreVik-ConfigWriter").apply { isDaemon = true }
    }

    private val flushHook = Thread({
        try {
            flush()
        } catch (e: Throwable) {
        }
    }, "BelreVik-ConfigFlush")
    @Volatile private var hookAdded = false

    fun load() {
        config = try {
            // A missing file gives defaults. Unreadable or non-object JSON is caught below and
            // also gives defaults instead of failing client start.
            if (!Files.exists(path)) BelreVikConfig()
            else fromJson(JsonParser.parseString(Files.readString(path)).asJsonObject)
        } catch (e: Throwable) {
            BelreVikConfig()
        }
    }

    fun save() {
        try {
            // Serialized before taking the lock, so the snapshot matches config at call time, not
            // at write time.
            val snapshot = gson.toJson(toJson(config))
            synchronized(queueLock) {
                pendingJson = snapshot
                dirty = true
                // Checked and set under queueLock, so start runs at most once; a second
                // Thread.start would throw.
                if (!writerStarted) {
                    writerStarted = true
                    writerThread.start()
                }
                if (!hookAdded) {
                    hookAdded = true
                    try {
                        Runtime.getRuntime().addShutdownHook(flushHook)
                    } catch (e: Throwable) {
                    }
                }
                // Wakes the writer if it is waiting. If it is in the debounce sleep, it picks up
                // this newer pendingJson when the sleep ends.
                queueLock.notify()
            }
        } catch (e: Throwable) {
        }
    }

    fun flush() {
        try {
            // Clears pendingJson and dirty under the lock before writing, so the writer thread
            // cannot write the same snapshot again. If the writer already took it, snapshot is
            // null and nothing is written.
            val snapshot = synchronized(queueLock) {
                val s = pendingJson
                if (s != null) {
                    pendingJson = null
                    dirty = false
                }
                s
            }
            if (snapshot != null) writeNow(snapshot)
        } catch (e: Throwable) {
        }
    }

    // Background writer: waits for a pending save, debounces, then writes the latest snapshot.
    private fun writerLoop() {
        while (true) {
            try {
                synchronized(queueLock) {
                    while (!dirty) queueLock.wait()
                }
                // The sleep happens outside the lock, so save can keep replacing pendingJson
                // during the window.
                Thread.sleep(DEBOUNCE_MS)
                val snapshot = synchronized(queueLock) {
                    val s = pendingJson
                    // Can be null when flush took the snapshot during the sleep; flush has then
                    // already cleared dirty.
                    if (s != null) {
                        pendingJson = null
                        dirty = false
                    }
                    s
                }
                if (snapshot != null) writeNow(snapshot)
            } catch (e: Throwable) {
            }
        }
    }

    private fun writeNow(json: String) {
        // Serializes the file write between flush and the writer thread. I/O errors are dropped.
        synchronized(writeLock) {
            try {
                Files.createDirectories(path.parent)
                Files.writeString(path, json)
            } catch (e: Throwable) {
            }
        }
    }

    private fun toJson(c: BelreVikConfig): JsonObject = JsonObject().apply {
        addProperty("enabled", c.enabled)
        addProperty("autoExitOnMove", c.autoExitOnMove)
        addProperty("autoExitOnHit", c.autoExitOnHit)
    }

    /**
     * Starts from defaults and overrides only the keys that are present. The single try means a
     * value that makes asBoolean throw stops the remaining keys. For example, with
     * "autoExitOnMove": {}, enabled is applied but autoExitOnHit keeps its default.
     */
    private fun fromJson(o: JsonObject): BelreVikConfig = BelreVikConfig().also { c ->
        try {
            if (o.has("enabled")) c.enabled = o["enabled"].asBoolean
            if (o.has("autoExitOnMove")) c.autoExitOnMove = o["autoExitOnMove"].asBoolean
            if (o.has("autoExitOnHit")) c.autoExitOnHit = o["autoExitOnHit"].asBoolean
        } catch (e: Throwable) {
        }
    }
}
