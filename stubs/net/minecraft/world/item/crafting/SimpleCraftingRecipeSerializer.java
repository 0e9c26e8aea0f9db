// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: a recipe file holds only its category.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public final class SimpleCraftingRecipeSerializer<T> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.factory = factory;
    }

    // What the game does with a recipe file of this type, from its "category".
    public T fromCategory(String category) {
        return factory.create(CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }

    @FunctionalInterface
    public interface Factory<T> {
        T create(CraftingBookCategory category);
    }
}
