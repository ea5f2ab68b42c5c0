// Stand-in for Minecraft's server player: profile, max health attribute, health, persistent data and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.scores.Team;

public class ServerPlayer {
    public final Connection f_8906_ = new Connection();
    private final MinecraftServer server;
    private final GameProfile profile;
    private final CompoundTag persistentData;
    private final AttributeInstance maxHealth = new AttributeInstance(20.0D);
    private float health = 20.0F;

    public ServerPlayer(MinecraftServer server, GameProfile profile, CompoundTag persistentData) {
        this.server = server;
        this.profile = profile;
        this.persistentData = persistentData;
    }

    public class Connection {
        public void m_9942_(Component reason) {
            server.disconnect(ServerPlayer.this, reason.getString());
        }
    }

    public UUID m_20148_() {
        return profile.getId();
    }

    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public Team m_5647_() {
        return server.teams.get(profile.getName());
    }

    public AttributeInstance m_21051_(String attribute) {
        // Keyed by a name string and knows max health only; Minecraft passes an Attribute object,
        // and a player has many attributes.
        return Attributes.f_22276_.equals(attribute) ? maxHealth : null;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, (float) maxHealth.m_22115_()));
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
