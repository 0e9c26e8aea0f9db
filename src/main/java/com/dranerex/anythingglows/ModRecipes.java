/*
 * Registers the `glow_item` recipe serializer. It builds `GlowItemRecipe` from a crafting book
 * category, so recipe data needs no extra fields.
 */
package com.dranerex.anythingglows;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    /**
     * Deferred register for the recipe serializers of this mod.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, AnythingGlows.MOD_ID);

    /**
     * `GlowItemRecipe.getSerializer` returns this value.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<GlowItemRecipe>> GLOW_ITEM =
            RECIPE_SERIALIZERS.register(
                    "glow_item",
                    () -> new SimpleCraftingRecipeSerializer<>(GlowItemRecipe::new)
            );

    private ModRecipes() {
    }
}
