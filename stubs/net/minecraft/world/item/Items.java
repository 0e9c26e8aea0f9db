// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item GLOWSTONE_DUST = new Item();
    public static final Item GLOW_INK_SAC = new Item();
    /**
     * Plain item here; Minecraft's glow berries are a BlockItem that places cave vines.
     */
    public static final Item GLOW_BERRIES = new Item();
    public static final Item GUNPOWDER = new Item();
    public static final Item TORCH = new BlockItem(Blocks.TORCH);
    public static final Item STONE = new BlockItem(Blocks.STONE);
    public static final Item IRON_HELMET = new Item();
}
