// Stand-in for Mojang's VertexConsumer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/**
 * Collects line boxes here; Minecraft's VertexConsumer is an interface that only receives
 * vertices.
 */
public final class VertexConsumer {
    public final List<LineBox> lineBoxes = new ArrayList<>();

    public record LineBox(AABB box, float red, float green, float blue, float alpha) {
    }
}
