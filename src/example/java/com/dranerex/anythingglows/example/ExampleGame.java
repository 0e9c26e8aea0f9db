/*
 * Loads Anything Glows the way the mod loader would, then plays one player's clicks against it.
 * loadMod sets the side, builds the mod with its own new bus and the given container, and returns
 * a second, separate game bus. On that game bus it registers each listed subscriber class whose
 * @EventBusSubscriber names the side. main loads the mod as the client, sets up an integrated
 * server, an overworld, a player and a stone at (0, 64, 0), and right-clicks the stone twice.
 * After each click it prints the first light block next to the stone and how many items are left
 * in the hand.
 */
package com.dranerex.anythingglows.example;

import java.util.Arrays;
import java.util.List;

import com.dranerex.anythingglows.AnythingGlows;
import com.dranerex.anythingglows.BlockGlowManager;
import com.dranerex.anythingglows.ClientDynamicGlowManager;
import com.dranerex.anythingglows.ClientGlowOutlineRenderer;
import com.dranerex.anythingglows.ClientOffhandModeButton;
import com.dranerex.anythingglows.CreeperFearManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

// Plays the game's part: loads Anything Glows as NeoForge would, then hands it a player's clicks.
public final class ExampleGame {
    private static final List<Class<?>> SUBSCRIBERS = List.of(
            BlockGlowManager.class,
            ClientDynamicGlowManager.class,
            ClientGlowOutlineRenderer.class,
            ClientOffhandModeButton.class,
            CreeperFearManager.class
    );

    static {
        // The game brings log4j's logging; here the bus logs through log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    /**
     * Only static members, so no instance is ever made.
     */
    private ExampleGame() {
    }

    // Builds the mod with its bus and container, and returns the game bus with each subscriber of this side on it.
    public static IEventBus loadMod(Dist dist, ModContainer container) {
        // The side is set before the mod is built, so any code that reads FMLEnvironment.dist
        // during construction sees the chosen side.
        FMLEnvironment.dist = dist;
        // The mod's bus is not kept, so events posted on the returned game bus never reach
        // listeners the mod put on this one.
        new AnythingGlows(BusBuilder.builder().build(), container);

        IEventBus gameBus = BusBuilder.builder().build();
        for (Class<?> subscriber : SUBSCRIBERS) {
            // A class whose annotation lists only CLIENT is skipped when dist is DEDICATED_SERVER,
            // and the reverse.
            if (Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(dist)) {
                // Registering a Class object adds its static @SubscribeEvent methods to the bus.
                gameBus.register(subscriber);
            }
        }
        return gameBus;
    }

    public static void main(String[] args) {
        // The container's id comes from the mod's own @Mod value, so it cannot drift from the id
        // the mod declares.
        String modId = AnythingGlows.class.getAnnotation(Mod.class).value();
        IEventBus gameBus = loadMod(Dist.CLIENT, new ModContainer(modId));
        System.out.println("Loaded " + modId + " on the client; config in config/" + modId + "-common.toml");

        MinecraftServer integratedServer = new MinecraftServer();
        // Client code that asks Minecraft for its single-player server gets the same server the
        // level below belongs to.
        Minecraft.getInstance().singleplayerServer = integratedServer;
        ServerLevel level = new ServerLevel(integratedServer, Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        BlockPos stone = new BlockPos(0, 64, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);

        // Dust comes first, so the gunpowder click has a glow to act on.
        rightClick(gameBus, player, stone, Items.GLOWSTONE_DUST, "glowstone dust");
        rightClick(gameBus, player, stone, Items.GUNPOWDER, "gunpowder");
    }

    // The player right-clicks the stone holding four of the item; prints where its light is and what is left.
    private static void rightClick(IEventBus gameBus, ServerPlayer player, BlockPos stone, Item item, String name) {
        // Each click starts from a new stack of four, so the count printed reflects this click
        // alone.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 4));
        gameBus.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, stone, Direction.UP));
        System.out.println("Right-click on the stone at " + stone + " with " + name + ": light at "
                + lightNextTo(player.level(), stone) + ", " + name + " left: " + player.getMainHandItem().getCount());
    }

    /**
     * Checks the six neighbours in the order above, below, east, west, south, north, and reports
     * the first LIGHT block with its emission level. It gives "none" when no neighbour is a light
     * block.
     */
    private static String lightNextTo(Level level, BlockPos pos) {
        for (BlockPos near : List.of(pos.above(), pos.below(), pos.east(), pos.west(), pos.south(), pos.north())) {
            if (level.getBlockState(near).is(Blocks.LIGHT)) {
                return near + " (level " + level.getBlockState(near).getLightEmission() + ")";
            }
        }
        return "none";
    }
}
