// Stand-in for YACL v3's boolean controller builder; it builds no widget here.
package dev.isxander.yacl3.api.controller

import dev.isxander.yacl3.api.Option

class BooleanControllerBuilder private constructor(val option: Option<Boolean>) {
    companion object {
        fun create(option: Option<Boolean>) = BooleanControllerBuilder(option)
    }
}
