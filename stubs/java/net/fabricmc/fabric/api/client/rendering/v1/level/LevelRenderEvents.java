/* Stand-in for the host (Fabric API): level render events. */
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<EndExtraction> END_EXTRACTION = Event.of(EndExtraction.class);

    private LevelRenderEvents() {}

    public interface EndExtraction {
        void endExtraction(LevelExtractionContext context);
    }
}
