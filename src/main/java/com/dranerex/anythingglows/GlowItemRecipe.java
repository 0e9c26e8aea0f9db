/*
 * Crafting recipe that adds or removes the glowing component on a single item. The grid must hold
 * exactly two non-empty stacks. Gunpowder with one glowing item removes the glow. A glow
 * ingredient with one non-glowing item adds it. Both `matches` and `assemble` work from the same
 * slot analysis.
 */
package com.dranerex.anythingglows;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class GlowItemRecipe extends CustomRecipe {
    public GlowItemRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return findOperation(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        Operation operation = findOperation(input);

        // Non-matching input yields an empty stack.
        if (operation == null) {
            return ItemStack.EMPTY;
        }

        ItemStack target = input.getItem(operation.targetSlot());

        return operation.removeGlow()
                ? GlowHelper.removeGlow(target)
                : GlowHelper.makeGlowing(target);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The grid needs at least two slots, since the recipe takes two items.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.GLOW_ITEM.get();
    }

    /**
     * Returns the slot to change and whether to remove the glow, or null when the input does not
     * match.
     */
    private static Operation findOperation(CraftingInput input) {
        int first = -1;
        int second = -1;

        for (int i = 0; i < input.size(); i++) {
            if (input.getItem(i).isEmpty()) {
                continue;
            }

            if (first < 0) {
                first = i;
            } else if (second < 0) {
                second = i;
            } else {
                // A third non-empty slot rejects the input.
                return null;
            }
        }

        if (first < 0 || second < 0) {
            return null;
        }

        ItemStack a = input.getItem(first);
        ItemStack b = input.getItem(second);

        boolean aRemover = GlowHelper.isGlowRemover(a);
        boolean bRemover = GlowHelper.isGlowRemover(b);

        // Exactly one gunpowder: the other stack is the target. Two gunpowders fail here and then
        // fail the ingredient check below.
        if (aRemover ^ bRemover) {
            int target = aRemover ? second : first;

            if (!GlowHelper.isGlowing(input.getItem(target))) {
                return null;
            }

            return new Operation(target, true);
        }

        boolean aGlow = GlowHelper.isGlowIngredient(a);
        boolean bGlow = GlowHelper.isGlowIngredient(b);

        if (!aGlow && !bGlow) {
            return null;
        }

        // Example: glowstone dust in slot 0 with a stick in slot 3 targets slot 3. A stick in slot
        // 0 with dust in slot 3 targets slot 0.
        int target = aGlow && !bGlow ? second : first;

        // With two ingredients, such as dust and berries, the later slot is glowed.
        if (aGlow && bGlow) {
            target = second;
        }

        // Glowing an item that already glows does not match.
        if (GlowHelper.isGlowing(input.getItem(target))) {
            return null;
        }

        return new Operation(target, false);
    }

    /**
     * Slot to change in the input, and whether to remove the glow rather than add it.
     */
    private record Operation(
            int targetSlot,
            boolean removeGlow
    ) {
    }
}
