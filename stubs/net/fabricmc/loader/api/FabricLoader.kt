// Stand-in for the Fabric loader's API: the config folder (run/config) and the entrypoints that the
// fabric.mod.json files on the classpath list under a key.
package net.fabricmc.loader.api

import com.google.gson.JsonParser
import java.nio.file.Path

class FabricLoader private constructor() {
    val configDir: Path = Path.of("run", "config")

    fun <T> getEntrypoints(key: String, type: Class<T>): List<T> =
        javaClass.classLoader.getResources("fabric.mod.json").toList().flatMap { url ->
            val manifest = url.openStream().reader().use { JsonParser.parseReader(it) }.asJsonObject
            manifest.getAsJsonObject("entrypoints")?.getAsJsonArray(key)?.map {
                type.cast(Class.forName(it.asString).getDeclaredConstructor().newInstance())
            }.orEmpty()
        }

    companion object {
        private val instance = FabricLoader()
        fun getInstance() = instance
    }
}
