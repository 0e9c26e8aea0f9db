// Stand-in for NeoForge's ConfigurationScreen.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public final class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    /**
     * Only stores its arguments and builds no widgets.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
        this.parent = parent;
    }
}
