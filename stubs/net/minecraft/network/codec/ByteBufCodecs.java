// Stand-in for Minecraft's ByteBufCodecs: nothing is sent here, so only the constant the mod names.
package net.minecraft.network.codec;

public final class ByteBufCodecs {
    public static final Object BOOL = new Object();
}
