// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public final class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                     float red, float green, float blue, float alpha) {
        // Only records the box, ignoring poseStack; Minecraft writes line vertices transformed by
        // it.
        consumer.lineBoxes.add(new VertexConsumer.LineBox(box, red, green, blue, alpha));
    }
}
