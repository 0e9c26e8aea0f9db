// Stand-in for NeoForge's ScreenEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public final class ScreenEvent {
    public static final class Init {
        public static final class Post extends Event {
            private final Screen screen;
            private final List<Button> listeners = new ArrayList<>();

            public Post(Screen screen) {
                this.screen = screen;
            }

            public Screen getScreen() {
                return screen;
            }

            /**
             * Only records the button in this event's list; NeoForge's addListener adds the widget
             * to the screen.
             */
            public void addListener(Button listener) {
                listeners.add(listener);
            }

            public List<Button> getListenersList() {
                return listeners;
            }
        }
    }

    public static final class Render {
        public static final class Pre extends Event {
            private final Screen screen;

            public Pre(Screen screen) {
                this.screen = screen;
            }

            public Screen getScreen() {
                return screen;
            }
        }
    }
}
