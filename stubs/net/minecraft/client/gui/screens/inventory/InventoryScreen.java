// Stand-in for Minecraft's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public final class InventoryScreen extends Screen {
    /**
     * Zero until set; Minecraft sets both in init.
     */
    public int leftPos;
    public int topPos;

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }
}
