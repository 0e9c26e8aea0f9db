// Stand-in for Mojang's PoseStack: nothing is drawn to a screen here, so it does nothing.
package com.mojang.blaze3d.vertex;

public final class PoseStack {
    /**
     * Keeps no matrix, unlike Mojang's.
     */
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(double x, double y, double z) {
    }
}
