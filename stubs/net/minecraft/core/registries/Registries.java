// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class Registries {
    public static final ResourceKey<DataComponentType<?>> DATA_COMPONENT_TYPE = new ResourceKey<>("minecraft:data_component_type");
    public static final ResourceKey<RecipeSerializer<?>> RECIPE_SERIALIZER = new ResourceKey<>("minecraft:recipe_serializer");
}
