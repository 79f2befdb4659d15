/*
 * Builds a YACL screen for the three BelreVikConfig flags, placed in one category holding one
 * group. Each option reads and writes the live ConfigManager.config instance through getter and
 * setter lambdas. The screen's save action calls ConfigManager.save, which queues the debounced
 * file write.
 */
package dev.belrevik.config

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder
import net.minecraft.class_2561
import net.minecraft.class_437

object YaclScreenBuilder {

    fun build(parent: class_437?): class_437 {
        // Captured once. If ConfigManager.load replaces config while this screen is open, the
        // options keep editing the old instance.
        val cfg = ConfigManager.config
        val category = ConfigCategory.createBuilder()
            .name(class_2561.method_43470("BelreVik"))
            .tooltip(class_2561.method_43470("Follow-cam for other players. /follow <name> to start, /follow off to stop."))
            .group(OptionGroup.createBuilder()
                .name(class_2561.method_43470("Follow-cam"))
                .option(bool("Enabled",
                    "Master switch for the follow-cam. When off, /follow refuses to start and the camera mixin no-ops.",
                    { cfg.enabled }, { cfg.enabled = it }))
                .option(bool("Auto-exit on move",
                    "Stop the follow-cam when you move more than ~0.5 blocks from where it started. On by default \u2014 keeps follow-cam a 'hold still and watch' tool. Flip off to walk while watching.",
                    { cfg.autoExitOnMove }, { cfg.autoExitOnMove = it }))
                .option(bool("Auto-exit on hit",
                    "Stop the follow-cam when you take a hit (combat started). On by default.",
                    { cfg.autoExitOnHit }, { cfg.autoExitOnHit = it }))
                .build())
            .build()

        return YetAnotherConfigLib.createBuilder()
            .title(class_2561.method_43470("BelreVik"))
            .save { ConfigManager.save() }
            .category(category)
            .build()
            .generateScreen(parent)
    }

    /**
     * YACL's binding takes the default value first. Passing getter() makes "reset to default"
     * restore the setting as it was when the screen was built, not the BelreVikConfig default. The
     * setter only mutates the config object; writing to disk happens when the screen's save calls
     * ConfigManager.save.
     */
    private fun bool(
        name: String, desc: String,
        getter: () -> Boolean, setter: (Boolean) -> Unit
    ): Option<Boolean> = Option.createBuilder<Boolean>()
        .name(class_2561.method_43470(name))
        .description(OptionDescription.of(class_2561.method_43470(desc)))
        .binding(getter(), getter, setter)
        .controller { opt -> BooleanControllerBuilder.create(opt) }
        .build()
}
