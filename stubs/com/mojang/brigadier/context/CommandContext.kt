// Stand-in for brigadier's command context: the source and the parsed arguments.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, val arguments: Map<String, String>)
