/*
 * Makes creepers react, on the server, to players carrying anything that glows, checking every
 * second tick. For each non-spectator player with glow in a hand or on armour, each creeper within
 * 12 blocks of the bounding box is handled. Creepers within 4 blocks are made to target the
 * player. Creepers farther out stop swelling, drop that player as a target and path away.
 */
package com.dranerex.anythingglows;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = AnythingGlows.MOD_ID)
public final class CreeperFearManager {
    /**
     * Inflation of the player's bounding box when searching for creepers.
     */
    private static final double FEAR_RADIUS = 12.0;
    /**
     * Creepers at or within this distance are made to target the player instead of fleeing. The
     * squared test uses 16.
     */
    private static final double FIGHT_RADIUS = 4.0;
    /**
     * Length of each flee step away from the player.
     */
    private static final double FLEE_DISTANCE = 8.0;

    private CreeperFearManager() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!AnythingGlowsConfig.CREEPERS_FLEE_FROM_GLOWING_PLAYERS.get()) {
            return;
        }

        MinecraftServer server = event.getServer();

        // Skips odd tick counts, so the scan runs every second server tick.
        if ((server.getTickCount() & 0x1) != 0) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) {
                    continue;
                }

                if (!hasAnyEquippedGlow(player)) {
                    continue;
                }

                AABB area = player.getBoundingBox().inflate(FEAR_RADIUS);

                for (Creeper creeper : level.getEntitiesOfClass(Creeper.class, area)) {
                    handleCreeper(creeper, player);
                }
            }
        }
    }

    private static void handleCreeper(Creeper creeper, ServerPlayer player) {
        if (!creeper.isAlive()) {
            return;
        }

        double distanceSqr = creeper.distanceToSqr(player);

        if (distanceSqr <= FIGHT_RADIUS * FIGHT_RADIUS) {
            // Only a creeper with no live target is retargeted, so an existing live target is
            // kept.
            if (creeper.getTarget() == null || !creeper.getTarget().isAlive()) {
                creeper.setTarget(player);
            }

            return;
        }

        // Fleeing creepers drop this player as a target, but keep any other target.
        if (creeper.getTarget() == player) {
            creeper.setTarget(null);
        }

        // Sets the swell direction to -1, as vanilla does when a creeper is not charging up.
        creeper.setSwellDir(-1);

        Vec3 away = creeper.position().subtract(player.position());

        // When the creeper and player share a position, the creeper flees along +X to avoid
        // normalising a zero vector.
        if (away.lengthSqr() < 0.0001) {
            away = new Vec3(1.0, 0.0, 0.0);
        }

        // Example: offset (3, 0, 4) normalises to (0.6, 0, 0.8) and scales to (4.8, 0, 6.4).
        away = away.normalize().scale(FLEE_DISTANCE);

        double x = creeper.getX() + away.x;
        // Keeps the creeper's own Y, so only the horizontal part of the away vector moves the
        // target point.
        double y = creeper.getY();
        double z = creeper.getZ() + away.z;

        // Moves at 1.25 times the normal navigation speed.
        creeper.getNavigation().moveTo(x, y, z, 1.25);
    }

    /**
     * Hands count any non-zero held light level, so naturally luminous block items count too.
     * Armour counts only when it carries the glowing component.
     */
    private static boolean hasAnyEquippedGlow(ServerPlayer player) {
        if (GlowHelper.heldLightLevel(player.getMainHandItem()) > 0) {
            return true;
        }

        if (GlowHelper.heldLightLevel(player.getOffhandItem()) > 0) {
            return true;
        }

        for (ItemStack armor : player.getArmorSlots()) {
            if (GlowHelper.isGlowing(armor)) {
                return true;
            }
        }

        return false;
    }
}
