// Stand-in for Minecraft's LightBlock: the invisible light block, whose LEVEL is the light it gives.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class LightBlock extends Block {
    public static final IntegerProperty LEVEL = new IntegerProperty();

    LightBlock() {
        super(15);
    }
}
