// Stand-in for NeoForge's LivingEntityUseItemEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's Finish, this one has no result stack that a listener could replace.
 */
public final class LivingEntityUseItemEvent {
    public static final class Finish extends Event {
        private final Entity entity;
        private final ItemStack item;

        public Finish(Entity entity, ItemStack item) {
            this.entity = entity;
            this.item = item;
        }

        public Entity getEntity() {
            return entity;
        }

        public ItemStack getItem() {
            return item;
        }
    }
}
