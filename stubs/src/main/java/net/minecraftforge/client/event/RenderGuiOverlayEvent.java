// Stand-in for Forge's client overlay event; a dedicated server never posts it.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
    public static class Post {
    }
}
