// Stand-in for Forge's player events.
package net.minecraftforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;

public class PlayerEvent {
    public record Clone(ServerPlayer getOriginal, Object getEntity, boolean isWasDeath) {
    }

    public record PlayerLoggedInEvent(Object getEntity) {
    }

    /**
     * Forge's event also reports isEndConquered, which this stub omits.
     */
    public record PlayerRespawnEvent(Object getEntity) {
    }
}
