// Stand-in for Minecraft's client classes under their intermediary names: the client, its world and players,
// chat text, screens and the camera. Only what BelreVik and the stand-in client use.
package net.minecraft

import java.util.UUID

/** Text. */
class class_2561 private constructor(val string: String) {
    companion object {
        fun method_43470(text: String) = class_2561(text)
    }
}

/** Screen. */
open class class_437

/** BlockView. */
interface class_1922

/** Entity. */
open class class_1297(private val name: String) {
    private val uuid = UUID.randomUUID()
    var x = 0.0
    var y = 64.0
    var z = 0.0
    var yaw = 0f
    var pitch = 0f

    fun method_5477() = class_2561.method_43470(name)
    fun method_5667(): UUID = uuid
    fun method_23317() = x
    fun method_23318() = y
    fun method_23321() = z
    fun method_23320() = y + 1.62
    fun method_36454() = yaw
    fun method_36455() = pitch
}

/** LivingEntity. */
open class class_1309(name: String) : class_1297(name) {
    var field_6235 = 0
}

/** PlayerEntity: chat prints without its § formatting codes. */
open class class_1657(name: String) : class_1309(name) {
    fun method_7353(message: class_2561, overlay: Boolean) = println(message.string.replace(Regex("§."), ""))
}

open class class_742(name: String) : class_1657(name)

/** The local player. */
class class_746(name: String) : class_742(name)

/** Any other player. */
class class_745(name: String) : class_742(name)

/** ClientWorld. */
class class_638(private val players: List<class_742>) {
    fun method_18456() = players
}

/** MinecraftClient. */
class class_310 {
    var field_1724: class_746? = null
    var field_1687: class_638? = null

    companion object {
        private val instance = class_310()
        fun method_1551() = instance
    }
}

/** Camera: nothing renders here, so it keeps no state; the camera mixin targets these. */
open class class_4184 {
    fun method_19321(area: class_1922?, focusedEntity: class_1297, thirdPerson: Boolean, inverseView: Boolean, tickDelta: Float) {}
    protected fun method_19327(x: Double, y: Double, z: Double) {}
    protected fun method_19325(yaw: Float, pitch: Float) {}
}
