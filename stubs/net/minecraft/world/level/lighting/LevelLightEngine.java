// Stand-in for Minecraft's LevelLightEngine: nothing is lit here, so it does nothing.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public final class LevelLightEngine {
    public void checkBlock(BlockPos pos) {
    }
}
