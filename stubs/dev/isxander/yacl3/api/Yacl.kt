// Stand-in for YACL (YetAnotherConfigLib v3)'s builder API. No widgets: the generated screen holds the title,
// categories, groups and options; each option keeps a pending value that starts at its binding's current
// value, and saving hands every pending value to its setter, then runs the save function.
package dev.isxander.yacl3.api

import net.minecraft.class_2561
import net.minecraft.class_437

class YetAnotherConfigLib private constructor() {
    lateinit var title: class_2561
    val categories = mutableListOf<ConfigCategory>()
    private var saveFunction = {}

    fun title(title: class_2561) = apply { this.title = title }
    fun save(saveFunction: () -> Unit) = apply { this.saveFunction = saveFunction }
    fun category(category: ConfigCategory) = apply { categories += category }
    fun build() = this
    fun generateScreen(parent: class_437?) = YACLScreen(this, parent)

    val options get() = categories.flatMap { it.groups }.flatMap { it.options }

    fun saveAll() {
        options.forEach { it.applyValue() }
        saveFunction()
    }

    companion object {
        fun createBuilder() = YetAnotherConfigLib()
    }
}

class YACLScreen(val config: YetAnotherConfigLib, val parent: class_437?) : class_437()

class ConfigCategory private constructor() {
    lateinit var name: class_2561
    var tooltip: class_2561? = null
    val groups = mutableListOf<OptionGroup>()

    fun name(name: class_2561) = apply { this.name = name }
    fun tooltip(tooltip: class_2561) = apply { this.tooltip = tooltip }
    fun group(group: OptionGroup) = apply { groups += group }
    fun build() = this

    companion object {
        fun createBuilder() = ConfigCategory()
    }
}

class OptionGroup private constructor() {
    lateinit var name: class_2561
    val options = mutableListOf<Option<*>>()

    fun name(name: class_2561) = apply { this.name = name }
    fun option(option: Option<*>) = apply { options += option }
    fun build() = this

    companion object {
        fun createBuilder() = OptionGroup()
    }
}

class OptionDescription private constructor(val text: class_2561) {
    companion object {
        fun of(text: class_2561) = OptionDescription(text)
    }
}

class Option<T>(val name: class_2561, val description: OptionDescription?, private val setter: (T) -> Unit, var pendingValue: T) {
    fun requestSet(value: T) {
        pendingValue = value
    }

    fun applyValue() = setter(pendingValue)

    class Builder<T> {
        private lateinit var name: class_2561
        private var description: OptionDescription? = null
        private lateinit var getter: () -> T
        private lateinit var setter: (T) -> Unit

        fun name(name: class_2561) = apply { this.name = name }
        fun description(description: OptionDescription) = apply { this.description = description }
        /** The default serves a reset, which this stand-in has not. */
        fun binding(default: T, getter: () -> T, setter: (T) -> Unit) = apply {
            this.getter = getter
            this.setter = setter
        }

        /** No widgets here, so the controller is not built. */
        fun controller(controller: (Option<T>) -> Any) = this
        fun build() = Option(name, description, setter, getter())
    }

    companion object {
        fun <T> createBuilder() = Builder<T>()
    }
}
