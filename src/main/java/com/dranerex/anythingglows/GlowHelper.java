/*
 * Static helpers that classify item stacks for the glow feature and build glowing or plain copies.
 * The glowing state is the Boolean `GLOWING` data component.
 */
package com.dranerex.anythingglows;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GlowHelper {
    /**
     * Light level given to any stack that carries the glowing component.
     */
    public static final int APPLIED_GLOW_LIGHT_LEVEL = 15;

    private GlowHelper() {
    }

    public static boolean isGlowIngredient(ItemStack stack) {
        return stack.is(Items.GLOWSTONE_DUST)
                || stack.is(Items.GLOW_INK_SAC)
                || stack.is(Items.GLOW_BERRIES);
    }

    public static boolean isGlowRemover(ItemStack stack) {
        return stack.is(Items.GUNPOWDER);
    }

    /**
     * Only an explicit `true` counts; a missing or `false` component is not glowing.
     */
    public static boolean isGlowing(ItemStack stack) {
        return !stack.isEmpty()
                && Boolean.TRUE.equals(stack.get(ModDataComponents.GLOWING.get()));
    }

    /**
     * Example: a glowing stick returns 15, and a plain block item returns its block's default
     * light emission. Any other stack returns 0.
     */
    public static int heldLightLevel(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        if (isGlowing(stack)) {
            return APPLIED_GLOW_LIGHT_LEVEL;
        }

        if (stack.getItem() instanceof BlockItem blockItem) {
            return blockItem.getBlock().defaultBlockState().getLightEmission();
        }

        return 0;
    }

    /**
     * Returns a one-item copy and leaves the original stack unchanged. The remove method below
     * works the same way.
     */
    public static ItemStack makeGlowing(ItemStack original) {
        ItemStack result = original.copy();
        result.setCount(1);
        result.set(ModDataComponents.GLOWING.get(), true);
        return result;
    }

    public static ItemStack removeGlow(ItemStack original) {
        ItemStack result = original.copy();
        result.setCount(1);
        result.remove(ModDataComponents.GLOWING.get());
        return result;
    }
}
