/*
 * Gives players moving light on the client by writing light blocks into the client level near
 * their feet and upper body. This happens when a player holds a glowing or light-giving item or
 * wears glowing armor. During the AFTER_SKY render stage, at most about sixty times a second,
 * updateLights works out the wanted cells for all non-spectator players. It then clears owned
 * lights no longer wanted and places or adjusts the rest. OWNED_LIGHTS records the cells this
 * class lit, and removal only touches those cells; everything is cleared when the client level
 * changes or disappears.
 */
package com.dranerex.anythingglows;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = AnythingGlows.MOD_ID, value = Dist.CLIENT)
public final class ClientDynamicGlowManager {
    /**
     * Maps each light cell this class placed in the current client level to its light level.
     * isOwnedLight exposes it to other classes.
     */
    private static final Map<BlockPos, Integer> OWNED_LIGHTS = new HashMap<>();
    /**
     * Level the owned lights belong to, used to detect a world change or a disconnect.
     */
    private static ClientLevel lastLevel;

    /**
     * 1,000,000,000 / 60 is 16,666,666 ns, so updates run at most about 60 times per second
     * whatever the frame rate.
     */
    private static final long UPDATE_INTERVAL_NANOS = 1_000_000_000L / 60L;
    private static long lastUpdateNanos;

    private ClientDynamicGlowManager() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Work happens in only this one stage, so it runs once per frame rather than once per
        // stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;

        // With no level, leftover lights are cleared and the throttle is reset, so the next level
        // updates at once.
        if (level == null) {
            clearOldLevel();
            lastUpdateNanos = 0L;
            return;
        }

        if (lastLevel != level) {
            clearOldLevel();
            lastLevel = level;
            lastUpdateNanos = 0L;
        }

        long now = System.nanoTime();
        // A zero timestamp means update now. Otherwise the update is skipped if less than one
        // interval has passed; for example, frames at 0 ms and 10 ms skip the second, while one at
        // 17 ms runs.
        if (lastUpdateNanos != 0L && now - lastUpdateNanos < UPDATE_INTERVAL_NANOS) {
            return;
        }

        lastUpdateNanos = now;
        // Positions are interpolated with the partial tick, so the lights follow the player's
        // rendered position between ticks.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        updateLights(level, partialTick);
    }

    private static void updateLights(ClientLevel level, float partialTick) {
        Map<BlockPos, Integer> desired = new HashMap<>();

        for (Player player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }

            int lightLevel = getPlayerLightLevel(player);
            if (lightLevel <= 0) {
                continue;
            }

            double x = Mth.lerp(partialTick, player.xo, player.getX());
            double y = Mth.lerp(partialTick, player.yo, player.getY());
            double z = Mth.lerp(partialTick, player.zo, player.getZ());

            // 발 근처와 상체 근처에 각각 빛을 배치합니다.
            BlockPos feetCenter = BlockPos.containing(x, y + 0.1, z);
            // Uses 0.82 of the bounding-box height. For a 1.8-tall box this puts the cell about
            // 1.48 blocks above the feet.
            BlockPos upperCenter = BlockPos.containing(x, y + player.getBbHeight() * 0.82, z);

            addAnchor(level, desired, feetCenter, lightLevel, null);

            // Finds a desired cell within one block of the feet center, such as the feet light
            // just added. Passing it as avoid stops the upper anchor from choosing that same cell.
            BlockPos feetChosen = findExistingDesiredNear(desired, feetCenter);
            addAnchor(level, desired, upperCenter, lightLevel, feetChosen);
        }

        // Iterates over a copy because entries are removed during the loop. Owned cells not wanted
        // this update go back to air if they still hold a light.
        for (BlockPos pos : Map.copyOf(OWNED_LIGHTS).keySet()) {
            if (desired.containsKey(pos)) {
                continue;
            }

            if (level.hasChunkAt(pos) && level.getBlockState(pos).is(Blocks.LIGHT)) {
                restoreAfterLight(level, pos);
            }

            OWNED_LIGHTS.remove(pos);
        }

        for (Map.Entry<BlockPos, Integer> entry : desired.entrySet()) {
            BlockPos pos = entry.getKey();
            int desiredLevel = entry.getValue();

            if (!level.hasChunkAt(pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);

            // An owned cell that is now neither light nor air has been replaced by something else.
            // It is forgotten without being written.
            if (OWNED_LIGHTS.containsKey(pos)) {
                if (state.is(Blocks.LIGHT)) {
                    if (state.getValue(LightBlock.LEVEL) != desiredLevel) {
                        setDynamicLight(level, pos, desiredLevel);
                    }

                    OWNED_LIGHTS.put(pos.immutable(), desiredLevel);
                    continue;
                }

                if (state.isAir()) {
                    setDynamicLight(level, pos, desiredLevel);
                    OWNED_LIGHTS.put(pos.immutable(), desiredLevel);
                    continue;
                }

                OWNED_LIGHTS.remove(pos);
                continue;
            }

            // New cells are claimed only when they are air, so existing blocks and foreign lights
            // are not overwritten.
            if (state.isAir()) {
                setDynamicLight(level, pos, desiredLevel);
                OWNED_LIGHTS.put(pos.immutable(), desiredLevel);
            }
        }
    }

    private static void addAnchor(
            ClientLevel level,
            Map<BlockPos, Integer> desired,
            BlockPos center,
            int lightLevel,
            BlockPos avoid
    ) {
        BlockPos pos = findUsablePosition(level, center, lightLevel, avoid);
        if (pos != null) {
            // When two anchors want the same cell, merge keeps the brighter level.
            desired.merge(pos.immutable(), lightLevel, Math::max);
        }
    }

    private static BlockPos findExistingDesiredNear(Map<BlockPos, Integer> desired, BlockPos center) {
        for (BlockPos pos : desired.keySet()) {
            // Linear scan that returns the first match in the map's iteration order.
            if (pos.distManhattan(center) <= 1) {
                return pos;
            }
        }

        return null;
    }

    public static boolean isOwnedLight(BlockPos pos) {
        return OWNED_LIGHTS.containsKey(pos);
    }

    /**
     * Takes the brighter of the two held items, and raises it to LIGHT_LEVEL if any armor piece
     * glows. A result of 0 gives the player no light.
     */
    private static int getPlayerLightLevel(Player player) {
        int light = Math.max(
                heldLightLevel(player.getMainHandItem()),
                heldLightLevel(player.getOffhandItem())
        );

        for (ItemStack armor : player.getArmorSlots()) {
            if (GlowHelper.isGlowing(armor)) {
                light = Math.max(light, BlockGlowManager.LIGHT_LEVEL);
            }
        }

        return light;
    }

    private static int heldLightLevel(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        if (GlowHelper.isGlowing(stack)) {
            return BlockGlowManager.LIGHT_LEVEL;
        }

        return GlowHelper.heldLightLevel(stack);
    }

    private static BlockPos findUsablePosition(
            ClientLevel level,
            BlockPos center,
            int desiredLevel,
            BlockPos avoid
    ) {
        // Tries the center first, then above, then the four horizontal neighbours, and below last.
        BlockPos[] offsets = new BlockPos[]{
                BlockPos.ZERO,
                new BlockPos(0, 1, 0),
                new BlockPos(1, 0, 0),
                new BlockPos(-1, 0, 0),
                new BlockPos(0, 0, 1),
                new BlockPos(0, 0, -1),
                new BlockPos(0, -1, 0)
        };

        for (BlockPos offset : offsets) {
            BlockPos pos = center.offset(offset);

            if (avoid != null && avoid.equals(pos)) {
                continue;
            }

            if (!level.hasChunkAt(pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);

            // A cell already lit by this class is reused, and an air cell is claimed.
            if (OWNED_LIGHTS.containsKey(pos) && state.is(Blocks.LIGHT)) {
                return pos;
            }

            if (state.isAir()) {
                return pos;
            }

            // A foreign light at least as bright already covers this spot, so no light is added. A
            // dimmer foreign light is passed over and the search continues.
            if (state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) >= desiredLevel) {
                return null;
            }
        }

        return null;
    }

    private static void setDynamicLight(ClientLevel level, BlockPos pos, int lightLevel) {
        level.setBlock(
                pos,
                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightLevel),
                Block.UPDATE_ALL
        );

        refreshLightEngine(level, pos);
    }

    private static void restoreAfterLight(ClientLevel level, BlockPos pos) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        refreshLightEngine(level, pos);
    }

    /**
     * Re-checks lighting at the changed cell and its six neighbours, skipping neighbours whose
     * chunks are not loaded.
     */
    private static void refreshLightEngine(ClientLevel level, BlockPos pos) {
        level.getChunkSource().getLightEngine().checkBlock(pos);

        for (BlockPos neighbour : new BlockPos[]{
                pos.above(),
                pos.below(),
                pos.north(),
                pos.south(),
                pos.east(),
                pos.west()
        }) {
            if (level.hasChunkAt(neighbour)) {
                level.getChunkSource().getLightEngine().checkBlock(neighbour);
            }
        }
    }

    /**
     * Turns the previous level's owned lights back to air, then clears ownership and lastLevel.
     */
    private static void clearOldLevel() {
        if (lastLevel != null) {
            for (BlockPos pos : Map.copyOf(OWNED_LIGHTS).keySet()) {
                if (lastLevel.hasChunkAt(pos) && lastLevel.getBlockState(pos).is(Blocks.LIGHT)) {
                    restoreAfterLight(lastLevel, pos);
                }
            }
        }

        OWNED_LIGHTS.clear();
        lastLevel = null;
    }
}
