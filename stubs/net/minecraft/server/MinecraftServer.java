// Stand-in for the Minecraft server.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private int tickCount;

    public List<ServerLevel> getAllLevels() {
        return levels;
    }

    public int getTickCount() {
        return tickCount;
    }

    // One server tick: every level's game time moves on.
    public void tickServer() {
        tickCount++;
        levels.forEach(ServerLevel::tick);
    }
}
