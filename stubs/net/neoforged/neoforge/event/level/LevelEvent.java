// Stand-in for NeoForge's LevelEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) {
        this.level = level;
    }

    /**
     * Returns Level here, whereas NeoForge's getLevel returns LevelAccessor.
     */
    public Level getLevel() {
        return level;
    }

    public static final class Load extends LevelEvent {
        public Load(Level level) {
            super(level);
        }
    }
}
