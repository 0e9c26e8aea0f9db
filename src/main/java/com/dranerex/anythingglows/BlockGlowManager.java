/*
 * Makes blocks glow by putting a level-15 light block in an air cell next to them, and takes that
 * light away again. Right-clicks with glow ingredients or removers call makeBlockGlow and
 * removeBlockGlow. Placing a glowing block item queues a PendingPlacement, which the server tick
 * loop resolves once the block exists. Each level's source-to-light mapping lives in
 * GLOWING_BLOCKS, and its inner map is the same instance held by that level's SavedGlowingBlocks,
 * so edits are persisted after setDirty. Finishing glow berries starts a short per-player lockout,
 * and off-hand placement of luminous blocks is gated by the config mode.
 */
package com.dranerex.anythingglows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = AnythingGlows.MOD_ID)
public final class BlockGlowManager {
    /**
     * Light level written into every light block this class places. ClientDynamicGlowManager also
     * uses it for glowing held items and armor.
     */
    public static final int LIGHT_LEVEL = 15;

    /**
     * Glowing block placements waiting for their block to appear in the world. Each entry is
     * removed when it succeeds or after its expiry tick.
     */
    private static final List<PendingPlacement> PENDING = new ArrayList<>();

    /**
     * Levels are held as weak keys. Each value maps a source position's packed long to the packed
     * long of its light cell. Every access below synchronizes on this map.
     */
    private static final Map<ServerLevel, Map<Long, Long>> GLOWING_BLOCKS = new WeakHashMap<>();
    /**
     * Game tick, per player UUID, until which glow berries do nothing in onRightClickBlock after
     * the hunger check.
     */
    private static final Map<UUID, Long> GLOW_BERRY_GLOW_LOCKOUT_UNTIL = new HashMap<>();
    /**
     * 60 ticks is three seconds at the normal 20 ticks per second.
     */
    private static final long GLOW_BERRY_GLOW_LOCKOUT_TICKS = 60L;

    private BlockGlowManager() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack held = event.getItemStack();
        InteractionHand hand = event.getHand();

        // Placement is refused in DISABLED mode, or in SHIFT_ONLY mode while the player is not
        // sneaking. Only item use is denied, so the clicked block's own interaction still runs.
        if (hand == InteractionHand.OFF_HAND && isNaturallyLuminousBlockItem(held)) {
            AnythingGlowsConfig.OffhandLuminousPlacement mode =
                    AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.get();
            boolean blockPlacement =
                    mode == AnythingGlowsConfig.OffhandLuminousPlacement.DISABLED ||
                            (mode == AnythingGlowsConfig.OffhandLuminousPlacement.SHIFT_ONLY && !player.isShiftKeyDown());
            if (blockPlacement) {
                event.setUseItem(TriState.FALSE);
            }
        }

        // Runs before the server check, so it applies on both sides. A player who can still eat
        // gets both block and item use denied, and no glow logic runs.
        if (held.is(Items.GLOW_BERRIES) && player.getFoodData().needsFood()) {
            event.setUseBlock(TriState.FALSE);
            event.setUseItem(TriState.FALSE);
            return;
        }

        // Everything below changes world data or shared state, so it runs only for a server level.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos clicked = event.getPos();

        // While the eating lockout is active, glow berries return here before any glow or
        // placement logic.
        if (held.is(Items.GLOW_BERRIES) && isGlowBerryGlowLockedOut(player)) {
            return;
        }

        if (GlowHelper.isGlowIngredient(held)) {
            BlockState state = level.getBlockState(clicked);
            // Air and light blocks cannot be glow sources, so a light placed by this class never
            // gets a light of its own.
            if (state.isAir() || state.is(Blocks.LIGHT)) {
                return;
            }

            // The item is consumed and the event cancelled only when a new light was placed. If
            // the block already glows or has no air neighbour, the click falls through unchanged.
            // Players with instabuild keep their item.
            if (makeBlockGlow(level, clicked)) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }

                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }

            return;
        }

        // Mirrors the ingredient path: the item is consumed and the event cancelled only when a
        // recorded glow was actually removed.
        if (GlowHelper.isGlowRemover(held)) {
            if (removeBlockGlow(level, clicked)) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }

                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }

            return;
        }

        // The block does not exist yet when this event fires, so the target cell is predicted. It
        // is the clicked cell if that cell is replaceable, otherwise its neighbour on the clicked
        // face.
        if (GlowHelper.isGlowing(held) && held.getItem() instanceof BlockItem blockItem) {
            BlockPos placePos = level.getBlockState(clicked).canBeReplaced()
                    ? clicked
                    : clicked.relative(event.getFace());

            // The entry expires two game ticks after the click. For example, a click at tick 1000
            // stores 1002, and onServerTick applies the glow once the expected block is seen at
            // that position.
            PENDING.add(new PendingPlacement(
                    level,
                    placePos.immutable(),
                    blockItem.getBlock(),
                    level.getGameTime() + 2L
            ));
        }
    }

    /**
     * True for non-empty block items whose default state emits any light. Blocks that give light
     * only in other states are not counted.
     */
    private static boolean isNaturallyLuminousBlockItem(ItemStack stack) {
        return !stack.isEmpty()
                && stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock().defaultBlockState().getLightEmission() > 0;
    }

    @SubscribeEvent
    public static void onItemUseFinished(LivingEntityUseItemEvent.Finish event) {
        // The lockout starts only when eating glow berries completes. It is keyed by UUID, so it
        // follows the player rather than the entity instance.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!event.getItem().is(Items.GLOW_BERRIES)) {
            return;
        }

        // Example: finishing at game tick 5000 stores 5060, which blocks glow use through tick
        // 5059.
        GLOW_BERRY_GLOW_LOCKOUT_UNTIL.put(
                player.getUUID(),
                player.level().getGameTime() + GLOW_BERRY_GLOW_LOCKOUT_TICKS
        );
    }

    private static boolean isGlowBerryGlowLockedOut(Player player) {
        Long until = GLOW_BERRY_GLOW_LOCKOUT_UNTIL.get(player.getUUID());
        if (until == null) {
            return false;
        }

        // Expired entries are dropped lazily, the next time they are checked.
        if (player.level().getGameTime() >= until) {
            GLOW_BERRY_GLOW_LOCKOUT_UNTIL.remove(player.getUUID());
            return false;
        }

        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<PendingPlacement> it = PENDING.iterator();

        while (it.hasNext()) {
            PendingPlacement pending = it.next();
            ServerLevel level = pending.level();

            // The expiry test uses strictly greater, so an entry expiring at 1002 is still tried
            // at tick 1002 and is dropped at 1003. Time is read from the entry's own level.
            if (level.getGameTime() > pending.expireGameTime()) {
                it.remove();
                continue;
            }

            BlockState state = level.getBlockState(pending.pos());
            // If the block is not there yet, the entry stays for later ticks until it expires.
            if (state.is(pending.expectedBlock())) {
                makeBlockGlow(level, pending.pos());
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Loads the level's saved mapping when a server level loads, so getGlowingSourcePositions
        // can see its sources before any glow is changed.
        if (event.getLevel() instanceof ServerLevel level) {
            synchronized (GLOWING_BLOCKS) {
                GLOWING_BLOCKS.computeIfAbsent(level, ignored -> savedGlowingBlocks(level).blocks);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Breaking a recorded source removes its light and mapping. For any other block no
            // entry is found and nothing happens.
            removeBlockGlow(level, event.getPos());
        }
    }

    private static boolean makeBlockGlow(ServerLevel level, BlockPos sourcePos) {
        synchronized (GLOWING_BLOCKS) {
            // Loads the mapping lazily as well, in case this runs before onLevelLoad has handled
            // the level.
            Map<Long, Long> data = GLOWING_BLOCKS.computeIfAbsent(level, ignored -> savedGlowingBlocks(level).blocks);
            long source = sourcePos.asLong();

            // A source that is already recorded gets no second light. Its recorded cell is re-lit
            // only if it is air or a light, and false is returned so no item is consumed.
            if (data.containsKey(source)) {
                Long existing = data.get(source);
                if (existing != null) {
                    ensureLight(level, BlockPos.of(existing));
                }
                return false;
            }

            BlockPos lightPos = findLightPosition(level, sourcePos);
            if (lightPos == null) {
                return false;
            }

            // data is the SavedGlowingBlocks map itself, so putting into it and calling setDirty
            // makes the mapping save with the level.
            level.setBlock(lightPos, makeLightState(), Block.UPDATE_ALL);
            data.put(source, lightPos.asLong());
            savedGlowingBlocks(level).setDirty();

            return true;
        }
    }

    private static boolean removeBlockGlow(ServerLevel level, BlockPos sourcePos) {
        synchronized (GLOWING_BLOCKS) {
            // Uses get rather than computeIfAbsent, so a level never loaded here reports that it
            // has no glow.
            Map<Long, Long> data = GLOWING_BLOCKS.get(level);
            if (data == null) {
                return false;
            }

            Long light = data.remove(sourcePos.asLong());
            if (light == null) {
                return false;
            }
            savedGlowingBlocks(level).setDirty();

            BlockPos lightPos = BlockPos.of(light);
            // The cell is reset only if its chunk is loaded and it still holds a light. The
            // mapping is dropped and true is returned either way.
            if (level.hasChunkAt(lightPos) && level.getBlockState(lightPos).is(Blocks.LIGHT)) {
                restoreAfterLight(level, lightPos);
            }

            return true;
        }
    }

    private static SavedGlowingBlocks savedGlowingBlocks(ServerLevel level) {
        // One instance is stored per level under this fixed name. FACTORY creates an empty one
        // when none exists.
        return level.getDataStorage().computeIfAbsent(SavedGlowingBlocks.FACTORY, "anythingglows_glowing_blocks");
    }

    /**
     * Collects the recorded source positions of every tracked level with the given dimension key
     * into a new set, so callers can use the result without holding the lock.
     */
    public static Set<BlockPos> getGlowingSourcePositions(ResourceKey<Level> dimension) {
        Set<BlockPos> result = new HashSet<>();

        synchronized (GLOWING_BLOCKS) {
            for (Map.Entry<ServerLevel, Map<Long, Long>> levelEntry : GLOWING_BLOCKS.entrySet()) {
                ServerLevel level = levelEntry.getKey();
                if (level == null || !level.dimension().equals(dimension)) {
                    continue;
                }

                for (Long packedPos : levelEntry.getValue().keySet()) {
                    result.add(BlockPos.of(packedPos).immutable());
                }
            }
        }

        return result;
    }

    /**
     * Tries the six face neighbours in the order up, down, east, west, south, north, and returns
     * the first loaded air cell. Returns null when none qualifies. For example, a block with air
     * above gets its light directly above it.
     */
    private static BlockPos findLightPosition(ServerLevel level, BlockPos source) {
        BlockPos[] offsets = new BlockPos[]{
                new BlockPos(0, 1, 0),
                new BlockPos(0, -1, 0),
                new BlockPos(1, 0, 0),
                new BlockPos(-1, 0, 0),
                new BlockPos(0, 0, 1),
                new BlockPos(0, 0, -1)
        };

        for (BlockPos offset : offsets) {
            BlockPos pos = source.offset(offset);
            if (!level.hasChunkAt(pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Only air or an existing light is overwritten, so a block later placed into the recorded cell
     * is left alone.
     */
    private static void ensureLight(ServerLevel level, BlockPos pos) {
        if (!level.hasChunkAt(pos)) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.is(Blocks.LIGHT)) {
            level.setBlock(pos, makeLightState(), Block.UPDATE_ALL);
        }
    }

    private static BlockState makeLightState() {
        return Blocks.LIGHT.defaultBlockState()
                .setValue(LightBlock.LEVEL, LIGHT_LEVEL);
    }

    /**
     * The light cell is always reset to plain air, whatever stood there before.
     */
    private static void restoreAfterLight(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Persists one level's source-to-light map as a flat long array of alternating keys and
     * values.
     */
    private static final class SavedGlowingBlocks extends SavedData {
        private static final Factory<SavedGlowingBlocks> FACTORY =
                new Factory<>(SavedGlowingBlocks::new, SavedGlowingBlocks::load);

        private final Map<Long, Long> blocks = new HashMap<>();

        private static SavedGlowingBlocks load(CompoundTag tag, HolderLookup.Provider registries) {
            SavedGlowingBlocks saved = new SavedGlowingBlocks();
            long[] pairs = tag.getLongArray("glowing_blocks");
            // Pairs are read two at a time, and a trailing odd element is ignored. A missing tag
            // reads as an empty array, which gives an empty map.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                saved.blocks.put(pairs[i], pairs[i + 1]);
            }
            return saved;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            // Example: a map {A→B, C→D} is written as [A, B, C, D], in the map's iteration order.
            long[] pairs = new long[blocks.size() * 2];
            int i = 0;
            for (Map.Entry<Long, Long> entry : blocks.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = entry.getValue();
            }
            tag.putLongArray("glowing_blocks", pairs);
            return tag;
        }
    }

    /**
     * One queued glowing block placement. The level is held strongly until the entry leaves
     * PENDING.
     */
    private record PendingPlacement(
            ServerLevel level,
            BlockPos pos,
            Block expectedBlock,
            long expireGameTime
    ) {
    }
}
