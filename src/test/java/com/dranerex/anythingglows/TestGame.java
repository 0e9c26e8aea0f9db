/*
 * Sets up a small world for the tests: a mod container, a server with an overworld, a server
 * player and a stone at (0, 64, 0). The mod is loaded as ExampleGame loads it, after the config
 * file is deleted so defaults apply. Tests drive the world with click or clickStone, tick,
 * restart, joinClient and render, all posting on the one game bus. The Minecraft client is one
 * shared instance. joinClient replaces its level, player and server, and render clears its line
 * buffer, so each call overwrites what an earlier one left.
 */
package com.dranerex.anythingglows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dranerex.anythingglows.example.ExampleGame;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// The mod loaded as the game loads it (config from its defaults), with a server, an overworld, a stone block and a player.
final class TestGame {
    /**
     * A relative path, so it lies under the working directory. The loaded mod writes its file
     * there.
     */
    static final Path CONFIG = Path.of("config", "anythingglows-common.toml");
    static final BlockPos STONE = new BlockPos(0, 64, 0);

    /**
     * Field initializers run before the constructor body, so the server, level and player exist
     * before the mod loads.
     */
    final ModContainer container = new ModContainer(AnythingGlows.MOD_ID);
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
    final ServerPlayer player = new ServerPlayer(level);
    /**
     * The game bus from loadMod, not the mod's own bus.
     */
    final IEventBus bus;

    TestGame(Dist dist) throws IOException {
        // Without this, an option a previous test saved, such as SHIFT_ONLY, would be loaded
        // instead of the default.
        Files.deleteIfExists(CONFIG);
        bus = ExampleGame.loadMod(dist, container);
        level.addFreshEntity(player);
        set(level, STONE, Blocks.STONE);
    }

    // The client joins a level with its own player; single-player means the integrated server is this one.
    Player joinClient(ClientLevel clientLevel, boolean singlePlayer) {
        // A new client player, separate from the server's player field.
        Player clientPlayer = new Player(clientLevel);
        clientLevel.addFreshEntity(clientPlayer);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = clientLevel;
        minecraft.player = clientPlayer;
        // With null the client acts as connected to a remote server, so it cannot reach this
        // server's level.
        minecraft.singleplayerServer = singlePlayer ? server : null;
        return clientPlayer;
    }

    /**
     * Returns the posted event, so tests can read its cancellation, its result and its block and
     * item TriStates.
     */
    PlayerInteractEvent.RightClickBlock click(Player who, InteractionHand hand, ItemStack held, BlockPos pos) {
        who.setItemInHand(hand, held);
        return bus.post(new PlayerInteractEvent.RightClickBlock(who, hand, pos, Direction.UP));
    }

    // The server's player right-clicks the stone with this in the main hand.
    PlayerInteractEvent.RightClickBlock clickStone(ItemStack held) {
        return click(player, InteractionHand.MAIN_HAND, held, STONE);
    }

    static void set(Level in, BlockPos pos, Block block) {
        in.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * True only when the click was both cancelled and answered with SUCCESS.
     */
    static boolean taken(PlayerInteractEvent.RightClickBlock click) {
        return click.isCanceled() && click.getCancellationResult() == InteractionResult.SUCCESS;
    }

    // The server saves and stops; a new one loads the saved overworld (its light and data files).
    ServerLevel restart() {
        // Saved first, so the data files hold the current glows before they are copied.
        level.getDataStorage().save();
        ServerLevel loaded = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
        // Only the data files are carried over; the new level's blocks start empty.
        loaded.getDataStorage().files.putAll(level.getDataStorage().files);
        // The one block above the stone is copied by hand, so a light placed there survives the
        // restart.
        loaded.setBlock(STONE.above(), level.getBlockState(STONE.above()), Block.UPDATE_ALL);
        // The mod is told of the new level, so it can read its saved data. The old level and
        // server stay, and tick() still ticks the old server.
        bus.post(new LevelEvent.Load(loaded));
        return loaded;
    }

    void tick(int times) {
        // Each tick runs the server, then posts the end-of-tick event the mod listens to; a count
        // of 0 does nothing.
        for (int i = 0; i < times; i++) {
            server.tickServer();
            bus.post(new ServerTickEvent.Post(server));
        }
    }

    // Draws a new frame's stage; returns the line boxes drawn in it.
    List<VertexConsumer.LineBox> render(RenderLevelStageEvent.Stage stage) {
        VertexConsumer lines = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines());
        // Cleared first, so the list holds only this frame's boxes. It is the buffer's own list,
        // so the next render clears it again.
        lines.lineBoxes.clear();
        // Partial tick fixed at 1.0 and camera at the origin.
        bus.post(new RenderLevelStageEvent(stage, runsNormally -> 1.0F, new PoseStack(), new Camera(new Vec3(0, 0, 0))));
        return lines.lineBoxes;
    }
}
