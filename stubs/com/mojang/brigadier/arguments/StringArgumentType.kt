// Stand-in for brigadier's string argument type: a single word.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.context.CommandContext

class StringArgumentType private constructor() {
    companion object {
        fun word() = StringArgumentType()
        fun getString(context: CommandContext<*>, name: String) = context.arguments.getValue(name)
    }
}
