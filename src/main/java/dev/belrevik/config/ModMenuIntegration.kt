package dev.belrevik.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

/** ModMenu entrypoint: opens the YACL config screen. */
class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory() = ConfigScreenFactory { parent -> YaclScreenBuilder.build(parent) }
}
