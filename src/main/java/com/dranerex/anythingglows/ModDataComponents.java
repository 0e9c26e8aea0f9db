/*
 * Registers the Boolean `glowing` data component under the mod's namespace. It is saved with the
 * item and synced to clients, and other classes read and write it through `GLOWING`.
 */
package com.dranerex.anythingglows;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    /**
     * Deferred registrar for the component types of this mod.
     */
    public static final DeferredRegister.DataComponents REGISTRAR =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, AnythingGlows.MOD_ID);

    /**
     * Boolean component that is stored with `Codec.BOOL` and sent over the network with
     * `ByteBufCodecs.BOOL`.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> GLOWING =
            REGISTRAR.registerComponentType(
                    "glowing",
                    builder -> builder
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
            );

    private ModDataComponents() {
    }
}
