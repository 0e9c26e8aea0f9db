/*
 * Adds a 16×16 button to the player inventory screen that shows and cycles the off-hand luminous
 * placement mode. Each press moves the config value to `next()`, saves it and refreshes the
 * button's letter and tooltip. A render hook then re-anchors the button to the screen's current
 * left and top.
 */
package com.dranerex.anythingglows;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = AnythingGlows.MOD_ID, value = Dist.CLIENT)
public final class ClientOffhandModeButton {
    /**
     * Width and height of the square button, in GUI pixels.
     */
    private static final int BUTTON_SIZE = 16;

    /**
     * Button last added to an inventory screen. It is cleared when any other screen renders.
     */
    private static Button activeButton;

    private ClientOffhandModeButton() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        // With the option off, no button is added and `activeButton` keeps its earlier value.
        if (!AnythingGlowsConfig.SHOW_OFFHAND_BUTTON.get()) {
            return;
        }

        // Fixed offset of 77, 44 from the inventory's top-left corner. The same offset is applied
        // again on each render.
        int x = screen.getGuiLeft() + 77;
        int y = screen.getGuiTop() + 44;

        AnythingGlowsConfig.OffhandLuminousPlacement mode =
                AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.get();

        Button button = Button.builder(
                labelFor(mode),
                pressed -> {
                    // Reads the current config value rather than the captured `mode`, so repeated
                    // presses keep cycling.
                    AnythingGlowsConfig.OffhandLuminousPlacement next =
                            AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.get().next();

                    AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.set(next);
                    // Saves the config file right away, so the new mode persists.
                    AnythingGlowsConfig.OFFHAND_LUMINOUS_PLACEMENT.save();

                    pressed.setMessage(labelFor(next));
                    pressed.setTooltip(tooltipFor(next));
                }
        )
                .bounds(x, y, BUTTON_SIZE, BUTTON_SIZE)
                .tooltip(tooltipFor(mode))
                .build();

        activeButton = button;
        event.addListener(button);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            // Another screen rendering drops the reference, so a later inventory screen needs a
            // fresh init to get a button again.
            activeButton = null;
            return;
        }

        if (activeButton == null) {
            return;
        }

        // Repositions the button each frame so it follows any change in the screen's left or top.
        activeButton.setX(screen.getGuiLeft() + 77);
        activeButton.setY(screen.getGuiTop() + 44);
    }

    /**
     * One coloured letter per mode: green E, yellow O, red D.
     */
    private static Component labelFor(AnythingGlowsConfig.OffhandLuminousPlacement mode) {
        return switch (mode) {
            case ENABLED -> Component.literal("E").withStyle(ChatFormatting.GREEN);
            case SHIFT_ONLY -> Component.literal("O").withStyle(ChatFormatting.YELLOW);
            case DISABLED -> Component.literal("D").withStyle(ChatFormatting.RED);
        };
    }

    /**
     * Hover text explaining each mode letter.
     */
    private static Tooltip tooltipFor(AnythingGlowsConfig.OffhandLuminousPlacement mode) {
        MutableComponent component = switch (mode) {
            case ENABLED -> Component.literal("E = Enabled: Allows luminous items in the off-hand to be placed normally.");
            case SHIFT_ONLY -> Component.literal("O = Only if Shift is held: Allows luminous items in the off-hand to be placed only while Shift is held.");
            case DISABLED -> Component.literal("D = Disabled: Prevents luminous items in the off-hand from being placed, while still allowing them to provide light.");
        };

        return Tooltip.create(component);
    }
}
