// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0);
    public static final Block LIGHT = new LightBlock();
    public static final Block STONE = new Block(0);
    public static final Block TORCH = new Block(14);
}
