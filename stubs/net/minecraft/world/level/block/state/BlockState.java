// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class BlockState {
    private final Block block;
    private final int lightEmission;

    public BlockState(Block block, int lightEmission) {
        this.block = block;
        this.lightEmission = lightEmission;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean canBeReplaced() {
        return block == Blocks.AIR || block == Blocks.LIGHT;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    public int getValue(IntegerProperty property) {
        return lightEmission;
    }

    /**
     * Sets the light value for any property, unchecked, in a new state; Minecraft rejects
     * out-of-range values.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        return new BlockState(block, value);
    }
}
