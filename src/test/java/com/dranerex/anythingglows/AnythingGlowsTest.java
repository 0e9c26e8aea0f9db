/*
 * Tests each job of the mod on a fresh TestGame, whose mod has just been loaded with a deleted
 * config and so starts from default options. Each test posts events on the game bus as the game
 * would: clicks, block breaks, ticks, item-use finishes, screen and render stages. It then checks
 * the world's blocks, stack counts, the event's cancellation or TriState results, the line boxes
 * drawn, or the config file. Server jobs run as DEDICATED_SERVER. Rendering, the following light
 * and the off-hand button run as CLIENT, with joinClient pointing the shared Minecraft instance at
 * a client level.
 */
package com.dranerex.anythingglows;

import static com.dranerex.anythingglows.AnythingGlowsConfig.OffhandLuminousPlacement.DISABLED;
import static com.dranerex.anythingglows.AnythingGlowsConfig.OffhandLuminousPlacement.ENABLED;
import static com.dranerex.anythingglows.AnythingGlowsConfig.OffhandLuminousPlacement.SHIFT_ONLY;
import static com.dranerex.anythingglows.TestGame.STONE;
import static com.dranerex.anythingglows.TestGame.set;
import static com.dranerex.anythingglows.TestGame.taken;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_SKY;
import static net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

// One test for each job of the mod, then the rules the jobs rest on.
class AnythingGlowsTest {
    /**
     * Same block as STONE; a player standing at (0.5, 64, 0.5) has his feet in it.
     */
    private static final BlockPos FEET = new BlockPos(0, 64, 0);

    private static ItemStack stack(Item item) {
        return new ItemStack(item, 1);
    }

    /**
     * The leading slash resolves from the classpath root. A missing resource gives a null stream,
     * so readAllBytes throws and the test fails.
     */
    private static String resource(String path) throws IOException {
        try (InputStream in = AnythingGlowsTest.class.getResourceAsStream("/" + path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Creepers stand on the x axis at y 64, so with the player at the origin x is also their
     * distance from him.
     */
    private static Creeper creeperAt(TestGame game, double x) {
        Creeper creeper = new Creeper(game.level);
        creeper.setPos(x, 64, 0);
        game.level.addFreshEntity(creeper);
        return creeper;
    }

    @Test
    void modStartRegistersItsPartsAndKeepsItsConfig() throws IOException {
        // A dedicated server gets no config screen factory; the CLIENT test further down finds
        // one.
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        assertEquals("anythingglows:glowing", ModDataComponents.GLOWING.getId());
        assertEquals("anythingglows:glow_item", ModRecipes.GLOW_ITEM.getId());
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
        assertTrue(resource("META-INF/neoforge.mods.toml").contains("modId = \"" + AnythingGlows.MOD_ID + "\""));

        // Loading the mod wrote its config file, so the file holds the four default values.
        String written = Files.readString(TestGame.CONFIG);
        for (String option : List.of("flee_from_glowing_players = true", "show_glowing_block_outlines = false",
                "offhand_luminous_placement = \"ENABLED\"", "show_offhand_button = true")) {
            assertTrue(written.contains(option), option);
        }
        // Editing the file and building the mod again shows the option is read from disk at
        // construction: ENABLED becomes DISABLED.
        Files.writeString(TestGame.CONFIG, written.replace("\"ENABLED\"", "\"DISABLED\""));
        new AnythingGlows(BusBuilder.builder().build(), game.container);
        assertEquals(DISABLED, AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.get());
    }

    @Test
    void glowIngredientMakesABlockGlowOnce() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        ItemStack dust = new ItemStack(Items.GLOWSTONE_DUST, 3);
        // One of three dusts is used: 3 becomes 2, and the light lands above the stone at level
        // 15.
        assertTrue(taken(game.clickStone(dust)));
        assertEquals(15, game.level.getBlockState(STONE.above()).getValue(LightBlock.LEVEL));
        assertTrue(game.level.getBlockState(STONE.above()).is(Blocks.LIGHT));
        assertEquals(2, dust.getCount());

        set(game.level, STONE.above(), Blocks.AIR);
        // The light is removed by hand. A second dust click on a block that already glows is let
        // through uncancelled and uses no dust. The light is found above again, and nothing is
        // placed below.
        assertFalse(game.clickStone(dust).isCanceled());
        assertTrue(game.level.getBlockState(STONE.above()).is(Blocks.LIGHT));
        assertTrue(game.level.getBlockState(STONE.below()).isAir());
        assertEquals(2, dust.getCount());
    }

    @Test
    void gunpowderRemovesAGlow() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        ItemStack gunpowder = new ItemStack(Items.GUNPOWDER, 2);
        // The ink sac makes the stone glow, so the gunpowder below has a glow to take away.
        game.clickStone(stack(Items.GLOW_INK_SAC));
        assertTrue(taken(game.clickStone(gunpowder)));
        assertTrue(game.level.getBlockState(STONE.above()).isAir());
        // With no glow left the click passes; 2 gunpowder becomes 1, so only the first click used
        // one.
        assertFalse(game.clickStone(gunpowder).isCanceled());
        assertEquals(1, gunpowder.getCount());

        game.clickStone(stack(Items.GLOW_INK_SAC));
        // The glow is added, the world saved and reloaded, and then removed from the old level.
        game.restart();
        game.clickStone(stack(Items.GUNPOWDER));
        // After a second save and load the removal holds: a new player's gunpowder click on the
        // loaded level is not taken.
        assertFalse(game.click(new ServerPlayer(game.restart()), MAIN_HAND, gunpowder, STONE).isCanceled());
        game.clickStone(stack(Items.GLOW_INK_SAC));
        // The reverse case: a glow added before the save is still there after loading, and
        // gunpowder removes its light.
        ServerLevel loaded = game.restart();
        assertTrue(taken(game.click(new ServerPlayer(loaded), MAIN_HAND, gunpowder, STONE)));
        assertTrue(loaded.getBlockState(STONE.above()).isAir());
    }

    @Test
    void breakingAGlowingBlockRemovesItsLight() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        game.clickStone(stack(Items.GLOWSTONE_DUST));
        // Only the event is posted; the stone stays, but its light above goes.
        game.bus.post(new BlockEvent.BreakEvent(game.level, STONE));
        assertTrue(game.level.getBlockState(STONE.above()).isAir());
    }

    @SuppressWarnings("unchecked")
    @Test
    void glowItemRecipeAddsAndRemovesTheGlow() throws IOException {
        new TestGame(Dist.DEDICATED_SERVER);
        String json = resource("data/anythingglows/recipe/glow_item.json");
        // The JSON's type must be the registered serializer's id, or the game would not build this
        // recipe from it.
        assertTrue(json.contains("\"type\": \"" + ModRecipes.GLOW_ITEM.getId() + "\""));
        Matcher category = Pattern.compile("\"category\": \"(\\w+)\"").matcher(json);
        assertTrue(category.find());
        // The category is taken from the JSON, so the recipe is built just as the file describes
        // it.
        GlowItemRecipe recipe = ((SimpleCraftingRecipeSerializer<GlowItemRecipe>) ModRecipes.GLOW_ITEM.get())
                .fromCategory(category.group(1));
        assertEquals(ModRecipes.GLOW_ITEM.get(), recipe.getSerializer());
        // A 1 by 1 grid is refused, since an item and an ingredient need two slots.
        assertFalse(recipe.canCraftInDimensions(1, 1));

        CraftingInput toGlow = CraftingInput.of(2, 1, List.of(new ItemStack(Items.STONE, 5), stack(Items.GLOWSTONE_DUST)));
        assertTrue(recipe.matches(toGlow, null));
        ItemStack glowing = recipe.assemble(toGlow, null);
        // Five stones and one dust give a single glowing stone, not five.
        assertTrue(glowing.is(Items.STONE) && GlowHelper.isGlowing(glowing) && glowing.getCount() == 1);
        // Gunpowder beside a glowing stone gives it back as plain stone.
        ItemStack plain = recipe.assemble(CraftingInput.of(2, 1, List.of(stack(Items.GUNPOWDER), glowing)), null);
        assertTrue(plain.is(Items.STONE) && !GlowHelper.isGlowing(plain));
    }

    @Test
    void placedGlowingBlockGlowsWithinTwoTicks() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        BlockPos air = new BlockPos(5, 64, 0);
        // Clicking the stone's top expects the block above the stone. Clicking the air position
        // expects a block there itself. The blocks are set by hand, because posting the event
        // places nothing.
        game.clickStone(GlowHelper.makeGlowing(stack(Items.STONE)));
        game.click(game.player, MAIN_HAND, GlowHelper.makeGlowing(stack(Items.STONE)), air);
        set(game.level, STONE.above(), Blocks.STONE);
        set(game.level, air, Blocks.STONE);
        // One tick finds both new blocks and lights the space above each; the first sits at y 66.
        game.tick(1);
        assertTrue(game.level.getBlockState(STONE.above().above()).is(Blocks.LIGHT));
        assertTrue(game.level.getBlockState(air.above()).is(Blocks.LIGHT));

        BlockPos late = new BlockPos(10, 64, 0);
        game.click(game.player, MAIN_HAND, GlowHelper.makeGlowing(stack(Items.STONE)), late);
        // The block appears only after two ticks have passed since the click. The tick after that
        // adds no light, so a click waits at most two ticks for its block.
        game.tick(2);
        set(game.level, late, Blocks.STONE);
        game.tick(1);
        assertTrue(game.level.getBlockState(late.above()).isAir());
    }

    @Test
    void lightFollowsAPlayerHoldingATorch() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        // Single player, so the client's integrated server is this game's server.
        Player player = game.joinClient(clientLevel, true);
        player.setPos(0.5, 64, 0.5);
        player.setItemInHand(MAIN_HAND, stack(Items.TORCH));
        game.render(AFTER_SKY);
        // A held torch puts a level 14 light at the feet, and a light block above them too.
        assertEquals(14, clientLevel.getBlockState(FEET).getValue(LightBlock.LEVEL));
        assertTrue(clientLevel.getBlockState(FEET.above()).is(Blocks.LIGHT));

        // After switching to a Nether level, the next frame clears the light left in the overworld
        // client level.
        game.joinClient(new ClientLevel(Level.NETHER), true);
        game.render(AFTER_SKY);
        assertTrue(clientLevel.getBlockState(FEET).isAir());
    }

    @Test
    void glowingBlocksAreOutlinedWhenTheOptionIsOn() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        set(clientLevel, STONE, Blocks.STONE);
        game.joinClient(clientLevel, true);
        game.clickStone(stack(Items.GLOWSTONE_DUST));
        // With the option at its default of off, the frame draws no boxes.
        assertTrue(game.render(AFTER_TRANSLUCENT_BLOCKS).isEmpty());

        AnythingGlowsConfig.SHOW_GLOWING_BLOCK_OUTLINES.set(true);
        List<VertexConsumer.LineBox> drawn = game.render(AFTER_TRANSLUCENT_BLOCKS);
        assertEquals(1, drawn.size());
        // The box reaches 0.003 above the block's top, here 64 + 1.003 = 65.003.
        assertEquals(STONE.getY() + 1.003, drawn.get(0).box().maxY, 1e-9);
        assertEquals(List.of(0F, 1F, 0F), List.of(drawn.get(0).red(), drawn.get(0).green(), drawn.get(0).blue()));
    }

    @Test
    void offhandLuminousPlacementFollowsItsOption() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        // At the default ENABLED, an off-hand torch is left to the game (DEFAULT).
        assertEquals(TriState.DEFAULT, game.click(game.player, OFF_HAND, stack(Items.TORCH), STONE).getUseItem());
        AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.set(DISABLED);
        // DISABLED denies item use for an off-hand torch, while a main-hand torch stays DEFAULT.
        assertEquals(TriState.FALSE, game.click(game.player, OFF_HAND, stack(Items.TORCH), STONE).getUseItem());
        assertEquals(TriState.DEFAULT, game.clickStone(stack(Items.TORCH)).getUseItem());
    }

    @Test
    void offhandButtonCyclesTheModeAndSavesIt() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        InventoryScreen screen = new InventoryScreen();
        screen.leftPos = 100;
        screen.topPos = 50;
        // The first widget added on init is taken as the off-hand button.
        Button button = game.bus.post(new ScreenEvent.Init.Post(screen)).getListenersList().get(0);
        // With the screen at (100, 50), the button sits 77 right and 44 down at (177, 94), 16 by
        // 16.
        assertEquals(List.of(177, 94, 16, 16), List.of(button.getX(), button.getY(), button.getWidth(), button.getHeight()));
        assertEquals(ChatFormatting.GREEN, button.getMessage().getColor());

        // Each press steps the mode ENABLED to SHIFT_ONLY to DISABLED and back. The label, its
        // colour and the saved file follow at once.
        button.onPress();
        assertEquals("O", button.getMessage().getString());
        assertEquals(ChatFormatting.YELLOW, button.getMessage().getColor());
        assertTrue(button.getTooltip().message().getString().startsWith("O = Only if Shift is held"));
        assertTrue(Files.readString(TestGame.CONFIG).contains("offhand_luminous_placement = \"SHIFT_ONLY\""));
        button.onPress();
        assertEquals("D", button.getMessage().getString());
        button.onPress();
        assertEquals(ENABLED, AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.get());

        screen.leftPos = 20;
        // The button follows the screen on each frame: leftPos 20 gives x = 20 + 77 = 97.
        game.bus.post(new ScreenEvent.Render.Pre(screen));
        assertEquals(97, button.getX());
        // Other screens get no button, and neither does the inventory once the option is off.
        assertTrue(game.bus.post(new ScreenEvent.Init.Post(new ConfigurationScreen(game.container, null))).getListenersList().isEmpty());
        AnythingGlowsConfig.SHOW_OFFHAND_BUTTON.set(false);
        assertTrue(game.bus.post(new ScreenEvent.Init.Post(screen)).getListenersList().isEmpty());
    }

    @Test
    void creepersFleeFromAGlowingPlayer() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        game.player.setPos(0, 64, 0);
        game.player.setItemInHand(OFF_HAND, stack(Items.TORCH));
        Creeper creeper = creeperAt(game, 6);
        creeper.setTarget(game.player);
        // Two ticks are enough for the mod to act on the creeper.
        game.tick(2);
        assertNull(creeper.getTarget());
        // The creeper drops its target and stops swelling (-1). It walks to x 14, 8 blocks further
        // from the player, at speed 1.25.
        assertEquals(-1, creeper.getSwellDir());
        assertEquals(14, creeper.getNavigation().target.x, 1e-9);
        assertEquals(1.25, creeper.getNavigation().speed, 1e-9);
    }

    @Test
    void configScreenNamesTheFourOptions() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        // On the client the mod hands the container a factory for the game's configuration screen.
        IConfigScreenFactory factory = game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(game.container, new InventoryScreen()));
        String names = resource("assets/anythingglows/lang/en_us.json");
        for (var option : List.of(AnythingGlowsConfig.CREEPERS_FLEE_FROM_GLOWING_PLAYERS, AnythingGlowsConfig.SHOW_GLOWING_BLOCK_OUTLINES,
                AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT, AnythingGlowsConfig.SHOW_OFFHAND_BUTTON)) {
            // Each option's translation key must be in the English language file, or the screen
            // would show raw keys.
            assertTrue(names.contains("\"" + option.getTranslationKey() + "\": \""), option.getTranslationKey());
        }
    }

    @Test
    void glowItemRecipeGivesNoResultOutsideItsTwoCases() throws IOException {
        new TestGame(Dist.DEDICATED_SERVER);
        // The recipe is built directly, with a null category, since only matching and assembling
        // are under test.
        GlowItemRecipe recipe = new GlowItemRecipe(null);
        // Cases: no ingredient, two ingredients, an item already glowing, gunpowder on a plain
        // item, and a torch that is no ingredient.
        for (List<ItemStack> grid : List.of(
                List.of(stack(Items.STONE), ItemStack.EMPTY),
                List.of(stack(Items.STONE), stack(Items.GLOWSTONE_DUST), stack(Items.GLOW_INK_SAC)),
                List.of(GlowHelper.makeGlowing(stack(Items.STONE)), stack(Items.GLOWSTONE_DUST)),
                List.of(stack(Items.STONE), stack(Items.GUNPOWDER)),
                List.of(stack(Items.STONE), stack(Items.TORCH)))) {
            assertFalse(recipe.matches(CraftingInput.of(3, 1, grid), null), grid.toString());
        }
        // Dust beside an ink sac gives the ink sac glowing, the later slot; a torch beside berries
        // gives the torch.
        ItemStack second = recipe.assemble(CraftingInput.of(2, 1, List.of(stack(Items.GLOWSTONE_DUST), stack(Items.GLOW_INK_SAC))), null);
        assertTrue(second.is(Items.GLOW_INK_SAC) && GlowHelper.isGlowing(second));
        ItemStack first = recipe.assemble(CraftingInput.of(2, 1, List.of(stack(Items.TORCH), stack(Items.GLOW_BERRIES))), null);
        assertTrue(first.is(Items.TORCH) && GlowHelper.isGlowing(first));
    }

    @Test
    void glowBerriesMakeNothingGlowWhileHungryOrJustEaten() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        ItemStack berries = new ItemStack(Items.GLOW_BERRIES, 5);
        // At food level 10 a berry click is refused for both block and item, and no light appears.
        game.player.getFoodData().setFoodLevel(10);
        PlayerInteractEvent.RightClickBlock hungry = game.clickStone(berries);
        assertEquals(List.of(TriState.FALSE, TriState.FALSE), List.of(hungry.getUseBlock(), hungry.getUseItem()));
        assertTrue(game.level.getBlockState(STONE.above()).isAir());

        game.player.getFoodData().setFoodLevel(20);
        // Once full and having just eaten, clicks pass for 59 ticks. On the 60th tick the berries
        // work again.
        game.bus.post(new LivingEntityUseItemEvent.Finish(game.player, berries));
        game.tick(59);
        assertFalse(game.clickStone(berries).isCanceled());
        game.tick(1);
        assertTrue(taken(game.clickStone(berries)));
    }

    @Test
    void clientStopsTrackingGlowBerriesWhileHungryOrJustEaten() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        ClientLevel clientLevel = new ClientLevel(Level.NETHER);
        // Not single-player, so the client tracks glows from its own clicks alone.
        Player player = game.joinClient(clientLevel, false);
        AnythingGlowsConfig.SHOW_GLOWING_BLOCK_OUTLINES.set(true);
        set(clientLevel, STONE, Blocks.STONE);
        ItemStack berries = new ItemStack(Items.GLOW_BERRIES, 5);

        player.getFoodData().setFoodLevel(10);
        game.click(player, MAIN_HAND, berries, STONE);
        player.getFoodData().setFoodLevel(20);
        game.bus.post(new LivingEntityUseItemEvent.Finish(player, berries));
        game.click(player, MAIN_HAND, berries, STONE);
        set(clientLevel, STONE.above(), Blocks.LIGHT);
        assertTrue(game.render(AFTER_TRANSLUCENT_BLOCKS).isEmpty());
    }

    @Test
    void lightGoesToTheFirstAirNeighbourAndNowhereWithoutOne() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        for (BlockPos taken : List.of(STONE.above(), STONE.below(), STONE.east(), STONE.west())) {
            set(game.level, taken, Blocks.STONE);
        }
        // In creative mode the dust is not used up, so the count stays 2.
        game.player.getAbilities().instabuild = true;
        ItemStack dust = new ItemStack(Items.GLOWSTONE_DUST, 2);
        assertTrue(taken(game.clickStone(dust)));
        // Above, below, east and west are filled, so the light goes south, the fifth place in the
        // order tried.
        assertTrue(game.level.getBlockState(STONE.south()).is(Blocks.LIGHT));
        assertEquals(2, dust.getCount());

        BlockPos enclosed = STONE.above();
        for (BlockPos near : List.of(enclosed.above(), enclosed.east(), enclosed.west(), enclosed.south(), enclosed.north())) {
            set(game.level, near, Blocks.STONE);
        }
        game.player.getAbilities().instabuild = false;
        // Every one of the enclosed block's six neighbours is solid, so nothing is placed, the
        // click passes and the dust is kept.
        assertFalse(game.click(game.player, MAIN_HAND, dust, enclosed).isCanceled());
        assertEquals(2, dust.getCount());
    }

    @Test
    void shiftOnlyPlacesAnOffhandTorchOnlyWhileSneaking() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.set(SHIFT_ONLY);
        // Under SHIFT_ONLY, an off-hand torch is denied unless the player sneaks; sneaking leaves
        // it to the game.
        assertEquals(TriState.FALSE, game.click(game.player, OFF_HAND, stack(Items.TORCH), STONE).getUseItem());
        game.player.setShiftKeyDown(true);
        assertEquals(TriState.DEFAULT, game.click(game.player, OFF_HAND, stack(Items.TORCH), STONE).getUseItem());
    }

    @Test
    void creeperCloseByTargetsThePlayerAndOptionOffLeavesCreepersAlone() throws IOException {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        game.player.setPos(0, 64, 0);
        // A glowing helmet in armour slot 3 makes the player glow without holding anything.
        game.player.getArmorSlots().set(3, GlowHelper.makeGlowing(stack(Items.IRON_HELMET)));
        Creeper close = creeperAt(game, 3);
        Creeper far = creeperAt(game, 8);

        AnythingGlowsConfig.CREEPERS_FLEE_FROM_GLOWING_PLAYERS.set(false);
        // With the option off, neither creeper is touched.
        game.tick(2);
        assertNull(close.getTarget());
        assertNull(far.getNavigation().target);

        AnythingGlowsConfig.CREEPERS_FLEE_FROM_GLOWING_PLAYERS.set(true);
        game.tick(2);
        // The creeper 3 blocks away goes for the player instead of fleeing. The one 8 away runs to
        // x 16, 8 blocks further out.
        assertSame(game.player, close.getTarget());
        assertNull(close.getNavigation().target);
        assertEquals(16, far.getNavigation().target.x, 1e-9);
    }

    @Test
    void remoteClientTracksGlowsItSawUntilTheyGo() throws IOException {
        TestGame game = new TestGame(Dist.CLIENT);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        Player player = game.joinClient(clientLevel, false);
        AnythingGlowsConfig.SHOW_GLOWING_BLOCK_OUTLINES.set(true);
        BlockPos other = new BlockPos(4, 64, 0);
        // Each glow is recorded on click, and the light block is then set as the server would.
        for (BlockPos pos : List.of(STONE, other)) {
            set(clientLevel, pos, Blocks.STONE);
            game.click(player, MAIN_HAND, stack(Items.GLOWSTONE_DUST), pos);
            set(clientLevel, pos.above(), Blocks.LIGHT);
        }
        assertEquals(2, game.render(AFTER_TRANSLUCENT_BLOCKS).size());

        // Gunpowder ends tracking of the stone. The other glow's light vanishes for one frame and
        // is then put back, yet it is not outlined again.
        game.click(player, MAIN_HAND, stack(Items.GUNPOWDER), STONE);
        set(clientLevel, other.above(), Blocks.AIR);
        game.render(AFTER_TRANSLUCENT_BLOCKS);
        set(clientLevel, other.above(), Blocks.LIGHT);
        assertTrue(game.render(AFTER_TRANSLUCENT_BLOCKS).isEmpty());
    }

    @Test
    void followingLightGoesBackToAirWhenTheGlowingArmourIsTakenOff() throws Exception {
        TestGame game = new TestGame(Dist.CLIENT);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        Player player = game.joinClient(clientLevel, false);
        player.setPos(0.5, 64, 0.5);
        player.getArmorSlots().set(3, GlowHelper.makeGlowing(stack(Items.IRON_HELMET)));
        game.render(AFTER_SKY);
        // A glowing helmet gives 15 where a torch gave 14.
        assertEquals(15, clientLevel.getBlockState(FEET).getValue(LightBlock.LEVEL));

        player.getArmorSlots().set(3, ItemStack.EMPTY);
        // The next frame is drawn at least 20 ms of real time later, and by then both blocks must
        // be air again.
        Thread.sleep(20);
        game.render(AFTER_SKY);
        assertTrue(clientLevel.getBlockState(FEET).isAir());
        assertTrue(clientLevel.getBlockState(FEET.above()).isAir());
    }
}
