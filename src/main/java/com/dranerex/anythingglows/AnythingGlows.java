/*
 * Sets the mod up from its constructor. It registers the data component and recipe serializer
 * registrars on the mod event bus and registers the common config spec. On the client it also adds
 * NeoForge's built-in configuration screen, so the settings can be edited in game.
 */
package com.dranerex.anythingglows;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(AnythingGlows.MOD_ID)
public final class AnythingGlows {
    public static final String MOD_ID = "anythingglows";

    public AnythingGlows(IEventBus modBus, ModContainer modContainer) {
        // datacomponent 등록
        ModDataComponents.REGISTRAR.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);

        // 설정 등록
        modContainer.registerConfig(ModConfig.Type.COMMON, AnythingGlowsConfig.SPEC);
        // The screen factory is registered only on the physical client, because
        // ConfigurationScreen is a client GUI class.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        }
    }
}
