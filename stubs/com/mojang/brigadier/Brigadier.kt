// Stand-in for Mojang's brigadier command library: a tree of literal and word-argument nodes that parses a
// typed command, runs the matching command and lists completions for a partial one.
package com.mojang.brigadier

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import java.util.concurrent.CompletableFuture

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

fun interface SuggestionProvider<S> {
    fun getSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder): CompletableFuture<List<String>>
}

class SuggestionsBuilder {
    private val suggestions = mutableListOf<String>()

    fun suggest(text: String) = apply { suggestions += text }
    fun buildFuture(): CompletableFuture<List<String>> = CompletableFuture.completedFuture(suggestions)
}

/** A node and its builder in one: a literal when [type] is null, else a word argument. */
class ArgumentBuilder<S>(val name: String, val type: StringArgumentType?) {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: Command<S>? = null
    var suggestions: SuggestionProvider<S>? = null

    fun then(child: ArgumentBuilder<S>) = apply { children += child }
    fun executes(command: Command<S>) = apply { this.command = command }
    fun suggests(provider: SuggestionProvider<S>) = apply { suggestions = provider }
}

class CommandDispatcher<S> {
    private val root = ArgumentBuilder<S>("", null)

    fun register(command: ArgumentBuilder<S>) = root.then(command)

    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, String>()
        val node = walk(input.split(" "), arguments) ?: throw IllegalArgumentException("Unknown command: /$input")
        val command = node.command ?: throw IllegalArgumentException("Incomplete command: /$input")
        return command.run(CommandContext(source, arguments))
    }

    fun getCompletionSuggestions(input: String, source: S): List<String> {
        val words = input.split(" ")
        val arguments = mutableMapOf<String, String>()
        val node = walk(words.dropLast(1), arguments) ?: return emptyList()
        return node.children.flatMap { child ->
            if (child.type == null) listOf(child.name).filter { it.startsWith(words.last()) }
            else child.suggestions?.getSuggestions(CommandContext(source, arguments), SuggestionsBuilder())?.join().orEmpty()
        }
    }

    // A literal that matches the word wins over an argument, which takes any word.
    private fun walk(words: List<String>, arguments: MutableMap<String, String>): ArgumentBuilder<S>? =
        words.fold(root as ArgumentBuilder<S>?) { node, word ->
            node?.children?.firstOrNull { it.type == null && it.name == word }
                ?: node?.children?.firstOrNull { it.type != null }?.also { arguments[it.name] = word }
        }
}
