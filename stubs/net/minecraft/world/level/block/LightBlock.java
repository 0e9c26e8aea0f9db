// Stand-in for Minecraft's LightBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class LightBlock extends Block {
    public static final IntegerProperty LEVEL = new IntegerProperty();

    LightBlock() {
        super(15);
    }
}
