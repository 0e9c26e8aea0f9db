// Stand-in for Mojang's Codec: nothing is saved here, so only the constant the mod names.
package com.mojang.serialization;

public interface Codec<A> {
    /**
     * Cannot encode or decode, unlike Mojang's.
     */
    Codec<Boolean> BOOL = new Codec<>() {
    };
}
