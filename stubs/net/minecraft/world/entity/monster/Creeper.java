// Stand-in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public final class Creeper extends Entity {
    private final PathNavigation navigation = new PathNavigation();
    private Entity target;
    private int swellDir;

    public Creeper(Level level) {
        super(level, 1.7F);
    }

    public Entity getTarget() {
        return target;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public int getSwellDir() {
        return swellDir;
    }

    /**
     * Swell direction is a plain field here, while Minecraft keeps it in synched entity data.
     */
    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }
}
