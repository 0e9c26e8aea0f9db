/*
 * Draws green outlines around glowing blocks on the client and keeps its own record of which block
 * positions glow, for when no integrated server is running. Right-click handling queues
 * short-lived pending entries, for applying a glow ingredient or placing a glowing block item.
 * Each render pass at the translucent stage then resolves the queued entries against the world,
 * prunes the known set and draws the outlines. A pending entry becomes a known glowing position
 * only when a light block sits on one of its six faces and `ClientDynamicGlowManager.isOwnedLight`
 * is false for that light. All tracking state is reset when the dimension changes or when the
 * client has no level or player.
 */
package com.dranerex.anythingglows;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = AnythingGlows.MOD_ID, value = Dist.CLIENT)
public final class ClientGlowOutlineRenderer {
    /**
     * Squared draw range: 128 blocks, measured from the player to the block's centre, so 16384.
     */
    private static final double MAX_DISTANCE_SQR = 128.0 * 128.0;
    /**
     * Ticks after finishing glow berries during which clicks with them are not queued as glow
     * applications.
     */
    private static final long GLOW_BERRY_LOCKOUT_TICKS = 60L;

    /**
     * Glowing positions known on the client. Outlines are drawn from this set only when there is
     * no integrated server.
     */
    private static final Set<BlockPos> CLIENT_KNOWN_GLOWING = new HashSet<>();
    /**
     * Glowing block-item placements waiting for the block and an adjacent light to show up. Each
     * entry carries its own expiry game time.
     */
    private static final List<PendingClientPlacement> PENDING_PLACEMENTS = new ArrayList<>();
    private static final List<PendingClientGlow> PENDING_GLOW_APPLICATIONS = new ArrayList<>();
    /**
     * Dimension of the last level seen. A null value forces the next `ensureDimension` call to
     * reset the state.
     */
    private static ResourceKey<Level> lastDimension;
    /**
     * Game time until which glow-berry clicks are ignored. Zero means there is no lockout.
     */
    private static long glowBerryLockoutUntil;

    private ClientGlowOutlineRenderer() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the client copy of the event updates tracking. The cast below depends on this
        // check.
        if (!event.getLevel().isClientSide()) {
            return;
        }

        ClientLevel level = (ClientLevel) event.getLevel();
        // Clears stale positions from a previous dimension before new entries are queued.
        ensureDimension(level);

        ItemStack held = event.getItemStack();
        BlockPos clicked = event.getPos();

        if (GlowHelper.isGlowIngredient(held)) {
            if (held.is(Items.GLOW_BERRIES)) {
                // While the player can still eat, a berry click is not queued as a glow
                // application.
                if (event.getEntity().getFoodData().needsFood()) {
                    return;
                }

                // Example: berries finished at tick 1000 set the lockout to 1060, so clicks up to
                // tick 1059 are ignored.
                if (level.getGameTime() < glowBerryLockoutUntil) {
                    return;
                }
            }

            BlockState clickedState = level.getBlockState(clicked);

            // Air and light blocks are never queued, so a pending entry always refers to a solid
            // target.
            if (!clickedState.isAir() && !clickedState.is(Blocks.LIGHT)) {
                // The entry expires six ticks after the click. A click at tick 100 stays pending
                // through tick 106 and is dropped at tick 107.
                PENDING_GLOW_APPLICATIONS.add(new PendingClientGlow(
                        clicked.immutable(),
                        level.getGameTime() + 6L
                ));
            }

            return;
        }

        // Gunpowder drops the clicked position at once, both from the known set and from the
        // queue.
        if (GlowHelper.isGlowRemover(held)) {
            CLIENT_KNOWN_GLOWING.remove(clicked);
            PENDING_GLOW_APPLICATIONS.removeIf(pending -> pending.pos().equals(clicked));
            return;
        }

        if (GlowHelper.isGlowing(held) && held.getItem() instanceof BlockItem blockItem) {
            // Mirrors vanilla placement: a replaceable clicked block is replaced, otherwise the
            // block goes next to the clicked face.
            BlockPos placePos = level.getBlockState(clicked).canBeReplaced()
                    ? clicked
                    : clicked.relative(event.getFace());

            // Four-tick window in which the expected block and an adjacent light must appear.
            PENDING_PLACEMENTS.add(new PendingClientPlacement(
                    placePos.immutable(),
                    blockItem.getBlock(),
                    level.getGameTime() + 4L
            ));
        }
    }

    @SubscribeEvent
    public static void onItemUseFinished(LivingEntityUseItemEvent.Finish event) {
        if (!event.getEntity().level().isClientSide()) {
            return;
        }

        if (!event.getItem().is(Items.GLOW_BERRIES)) {
            return;
        }

        // Any finished glow-berry use on the client starts the 60-tick lockout, measured from the
        // current game time.
        glowBerryLockoutUntil = event.getEntity().level().getGameTime() + GLOW_BERRY_LOCKOUT_TICKS;
    }

    /**
     * Expired entries are dropped first; the rest are promoted once an adjacent qualifying light
     * exists. Unresolved entries are retried on later frames until they expire.
     */
    private static void resolvePendingGlowApplications(ClientLevel level) {
        Iterator<PendingClientGlow> iterator = PENDING_GLOW_APPLICATIONS.iterator();

        while (iterator.hasNext()) {
            PendingClientGlow pending = iterator.next();

            if (level.getGameTime() > pending.expireGameTime()) {
                iterator.remove();
                continue;
            }

            if (hasRealGlowLightAdjacent(level, pending.pos())) {
                CLIENT_KNOWN_GLOWING.add(pending.pos());
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // All tracking work runs once per frame at this stage, so resolution and pruning happen at
        // frame rate rather than tick rate.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;

        // With no level or player, everything is cleared, including the dimension, so tracking
        // starts fresh on the next world.
        if (level == null || minecraft.player == null) {
            clearClientTracking();
            return;
        }

        // Order matters: the dimension reset comes first, then pending entries are promoted, then
        // pruning checks the updated known set.
        ensureDimension(level);
        resolvePendingPlacements(level);
        resolvePendingGlowApplications(level);
        pruneInvalidClientSources(level);

        // Tracking above still runs when outlines are disabled, so the set stays current if they
        // are switched back on.
        if (!AnythingGlowsConfig.SHOW_GLOWING_BLOCK_OUTLINES.get()) {
            return;
        }

        Set<BlockPos> glowingBlocks;

        // With an integrated server, positions come from `BlockGlowManager` for the current
        // dimension, and the client-side set is not used for drawing.
        if (minecraft.getSingleplayerServer() != null) {
            glowingBlocks = BlockGlowManager.getGlowingSourcePositions(level.dimension());
        } else {
            // The loop iterates this copy, not the live known set.
            glowingBlocks = new HashSet<>(CLIENT_KNOWN_GLOWING);
        }

        if (glowingBlocks.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();

        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());

        poseStack.pushPose();
        // Moves the pose to world coordinates so the boxes can be built from absolute block
        // positions.
        poseStack.translate(-camera.x, -camera.y, -camera.z);

        for (BlockPos pos : glowingBlocks) {
            // Positions farther than 128 blocks from the player are skipped.
            if (minecraft.player.distanceToSqr(
                    pos.getX() + 0.5,
                    pos.getY() + 0.5,
                    pos.getZ() + 0.5
            ) > MAX_DISTANCE_SQR) {
                continue;
            }

            // Unloaded chunks and air positions are skipped, so outlines appear only on blocks
            // that are loaded and present.
            if (!level.hasChunkAt(pos)) {
                continue;
            }

            if (level.getBlockState(pos).isAir()) {
                continue;
            }

            // Grows the unit box by 0.003 on each side so the lines sit just outside the block
            // faces.
            AABB box = new AABB(pos).inflate(0.003);

            // Colour arguments are red 0, green 1, blue 0, alpha 1, giving opaque green.
            LevelRenderer.renderLineBox(
                    poseStack,
                    lines,
                    box,
                    0.0F,
                    1.0F,
                    0.0F,
                    1.0F
            );
        }

        poseStack.popPose();

        // Flushes the queued line vertices now, after the pose has been restored.
        buffers.endBatch(RenderType.lines());
    }

    private static void resolvePendingPlacements(ClientLevel level) {
        Iterator<PendingClientPlacement> iterator = PENDING_PLACEMENTS.iterator();

        while (iterator.hasNext()) {
            PendingClientPlacement pending = iterator.next();

            if (level.getGameTime() > pending.expireGameTime()) {
                iterator.remove();
                continue;
            }

            // Both the expected block and a qualifying adjacent light are required before the
            // placement counts as glowing.
            if (level.getBlockState(pending.pos()).is(pending.expectedBlock())
                    && hasRealGlowLightAdjacent(level, pending.pos())) {
                CLIENT_KNOWN_GLOWING.add(pending.pos());
                iterator.remove();
            }
        }
    }

    /**
     * Positions in unloaded chunks are kept. Loaded positions are dropped once they become air or
     * lose their adjacent qualifying light.
     */
    private static void pruneInvalidClientSources(ClientLevel level) {
        CLIENT_KNOWN_GLOWING.removeIf(pos -> {
            if (!level.hasChunkAt(pos)) {
                return false;
            }

            if (level.getBlockState(pos).isAir()) {
                return true;
            }

            return !hasRealGlowLightAdjacent(level, pos);
        });
    }

    /**
     * Checks the six face neighbours, skipping unloaded ones. It returns true at the first light
     * block for which `isOwnedLight` is false.
     */
    private static boolean hasRealGlowLightAdjacent(ClientLevel level, BlockPos source) {
        BlockPos[] adjacent = {
                source.above(),
                source.below(),
                source.east(),
                source.west(),
                source.south(),
                source.north()
        };

        for (BlockPos pos : adjacent) {
            if (!level.hasChunkAt(pos)) {
                continue;
            }

            if (level.getBlockState(pos).is(Blocks.LIGHT)
                    && !ClientDynamicGlowManager.isOwnedLight(pos)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the three collections and the lockout when the dimension key differs from the last
     * one seen, including on the first call.
     */
    private static void ensureDimension(ClientLevel level) {
        if (lastDimension != null && lastDimension.equals(level.dimension())) {
            return;
        }

        CLIENT_KNOWN_GLOWING.clear();
        PENDING_PLACEMENTS.clear();
        PENDING_GLOW_APPLICATIONS.clear();
        glowBerryLockoutUntil = 0L;

        lastDimension = level.dimension();
    }

    /**
     * Unlike `ensureDimension`, this also nulls the dimension so the next level seen triggers a
     * full reset.
     */
    private static void clearClientTracking() {
        CLIENT_KNOWN_GLOWING.clear();
        PENDING_PLACEMENTS.clear();
        PENDING_GLOW_APPLICATIONS.clear();
        glowBerryLockoutUntil = 0L;
        lastDimension = null;
    }

    /**
     * Queued placement: the position, the block expected there, and the last game time at which it
     * may resolve.
     */
    private record PendingClientPlacement(
            BlockPos pos,
            Block expectedBlock,
            long expireGameTime
    ) {
    }

    /**
     * Queued glow application: the position and the last game time at which it may resolve.
     */
    private record PendingClientGlow(
            BlockPos pos,
            long expireGameTime
    ) {
    }
}
