/*
 * Subscribes on the client only to the post-render GUI overlay event, with a handler that does
 * nothing, so no extra overlay is drawn.
 */
package de.belromex.another_harcore_mod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HudOverlay {
    @SubscribeEvent
    public static void onPostRender(RenderGuiOverlayEvent.Post event) {
        // No-op
    }
}
