/*
 * Defines the mod's four common settings in one ModConfigSpec, built once in a static initializer.
 * Each value is exposed as a public constant that other code reads with get(). The off-hand
 * placement setting uses a three-mode enum whose next() cycles through the modes.
 */
package com.dranerex.anythingglows;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AnythingGlowsConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue CREEPERS_FLEE_FROM_GLOWING_PLAYERS;
    public static final ModConfigSpec.BooleanValue SHOW_GLOWING_BLOCK_OUTLINES;
    public static final ModConfigSpec.EnumValue<OffhandLuminousPlacement> OFFHAND_LUMINOUS_PLACEMENT;
    public static final ModConfigSpec.BooleanValue SHOW_OFFHAND_BUTTON;

    /**
     * Controls whether naturally luminous block items may be placed from the off hand.
     * BlockGlowManager reads this setting on each right-click.
     */
    public enum OffhandLuminousPlacement {
        ENABLED("Enabled"),
        SHIFT_ONLY("Shift Only"),
        DISABLED("Disabled");

        private final String displayName;

        OffhandLuminousPlacement(String displayName) {
            this.displayName = displayName;
        }

        /**
         * Returns the readable name, so printing a mode shows "Shift Only" rather than SHIFT_ONLY.
         */
        @Override
        public String toString() {
            return displayName;
        }

        /**
         * Cycles ENABLED to SHIFT_ONLY to DISABLED and back to ENABLED. The switch expression has
         * no default, so adding a constant will not compile until it gets a case here.
         */
        public OffhandLuminousPlacement next() {
            return switch (this) {
                case ENABLED -> SHIFT_ONLY;
                case SHIFT_ONLY -> DISABLED;
                case DISABLED -> ENABLED;
            };
        }
    }

    static {
        // Each value is attached to the builder in the order shown, with its comment and
        // translation key. build() must come after every definition.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        CREEPERS_FLEE_FROM_GLOWING_PLAYERS = builder
                .comment("Creepers flee from glowing players.")
                .translation("anythingglows.config.creepers_flee")
                .define("flee_from_glowing_players", true);

        SHOW_GLOWING_BLOCK_OUTLINES = builder
                .comment("Outline glowing blocks in green.")
                .translation("anythingglows.config.show_glowing_block_outlines")
                .define("show_glowing_block_outlines", false);

        OFFHAND_LUMINOUS_PLACEMENT = builder
                .comment("Off-hand placement for torches and other luminous blocks.")
                .translation("anythingglows.config.offhand_luminous_placement")
                .defineEnum("offhand_luminous_placement", OffhandLuminousPlacement.ENABLED);

        SHOW_OFFHAND_BUTTON = builder
                .comment("Show the off-hand mode button in inventory.")
                .translation("anythingglows.config.show_offhand_button")
                .define("show_offhand_button", true);

        SPEC = builder.build();
    }

    private AnythingGlowsConfig() {
    }
}
