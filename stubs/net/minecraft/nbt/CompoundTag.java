// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    /**
     * Holds long arrays only; Minecraft's tag stores every tag type.
     */
    private final Map<String, long[]> longArrays = new HashMap<>();

    public void putLongArray(String key, long[] value) {
        longArrays.put(key, value);
    }

    public long[] getLongArray(String key) {
        return longArrays.getOrDefault(key, new long[0]);
    }
}
