// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    final class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, ignored -> new VertexConsumer());
        }

        /**
         * Does nothing, so recorded boxes stay; Minecraft draws and clears that type's buffer.
         */
        public void endBatch(RenderType type) {
        }
    }
}
