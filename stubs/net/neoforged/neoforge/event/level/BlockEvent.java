// Stand-in for NeoForge's BlockEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public final class BlockEvent {
    /**
     * Not cancellable, and lacks NeoForge's block state and player.
     */
    public static final class BreakEvent extends Event {
        private final Level level;
        private final BlockPos pos;

        public BreakEvent(Level level, BlockPos pos) {
            this.level = level;
            this.pos = pos;
        }

        public Level getLevel() {
            return level;
        }

        public BlockPos getPos() {
            return pos;
        }
    }
}
