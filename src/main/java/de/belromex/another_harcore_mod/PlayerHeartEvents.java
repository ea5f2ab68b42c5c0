/*
 * Moves max health between players on PvP deaths and keeps it across deaths and logins by storing
 * it in the player's persistent data under MAX_HEALTH_KEY. A kill lowers the victim's stored
 * maximum by one heart and raises the killer's by one; a victim already at the one-heart minimum
 * is banned through HardcoreBanData instead. The clone, respawn and login handlers reapply the
 * stored value, since a fresh player entity starts with the default attribute value.
 */
package de.belromex.another_harcore_mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerHeartEvents {
    public static final String MAX_HEALTH_KEY = "another_harcore_mod_max_health";
    private static final double MIN_HEALTH = 2.0D;
    static final double HEART_VALUE = 2.0D;

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        // Only deaths whose causing entity is a player count; mob, fall or other deaths leave
        // hearts unchanged.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }
        // When the rule is on and both players share a non-null team, nothing is transferred.
        if (Config.enableTeamRule && isSameTeam(victim, attacker)) {
            return;
        }

        AttributeInstance maxHealthAttr = victim.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr == null) {
            return;
        }

        double currentMax = maxHealthAttr.m_22115_();
        // At two health points or less the victim is pinned at the minimum, recorded as banned and
        // disconnected with the ban message; the attacker gains nothing in this case.
        if (currentMax <= MIN_HEALTH) {
            setStoredMaxHealth(victim, MIN_HEALTH);
            HardcoreBanData.get(victim.m_20194_()).ban(victim);
            victim.f_8906_.m_9942_(Component.m_237113_("Du bist hardcore-gebannt."));
            return;
        }

        // Example: a victim at 20 drops to 18 and an attacker at 20 rises to 22; a victim at 3
        // would drop to 1 but is clamped to 2.
        double newMax = Math.max(MIN_HEALTH, currentMax - HEART_VALUE);
        setStoredMaxHealth(victim, newMax);

        // Reads the stored value first, so the attacker's gain builds on earlier transfers rather
        // than only on the current attribute.
        double attackerMax = getCurrentMax(attacker);
        double newAttackerMax = Math.max(MIN_HEALTH, attackerMax + HEART_VALUE);
        setStoredMaxHealth(attacker, newAttackerMax);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy data; persistent data belongs to each entity, so without this
        // copy the stored maximum would be lost with the old body.
        if (!event.isWasDeath()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }
        CompoundTag oldData = event.getOriginal().getPersistentData();
        if (!oldData.m_128441_(MAX_HEALTH_KEY)) {
            return;
        }
        double stored = oldData.m_128459_(MAX_HEALTH_KEY);
        newPlayer.getPersistentData().m_128347_(MAX_HEALTH_KEY, stored);
        applyMaxHealth(newPlayer, stored);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        HardcoreBanData banData = HardcoreBanData.get(player.m_20194_());
        // Banned players are disconnected before any health handling runs, so their stored values
        // stay untouched.
        if (banData.isBanned(player.m_20148_())) {
            player.f_8906_.m_9942_(Component.m_237113_("Du bist hardcore-gebannt."));
            return;
        }
        if (banData.consumePendingReset(player.m_20148_())) {
            setStoredMaxHealth(player, MIN_HEALTH);
        }

        CompoundTag data = player.getPersistentData();
        // On a first login the current attribute value becomes the stored baseline; afterwards the
        // stored value is reapplied, including one just set by a pending reset.
        if (!data.m_128441_(MAX_HEALTH_KEY)) {
            AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
            if (maxHealthAttr != null) {
                data.m_128347_(MAX_HEALTH_KEY, maxHealthAttr.m_22115_());
            }
        } else {
            applyMaxHealth(player, data.m_128459_(MAX_HEALTH_KEY));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(MAX_HEALTH_KEY)) {
            return;
        }
        applyMaxHealth(player, data.m_128459_(MAX_HEALTH_KEY));
    }

    private static void setStoredMaxHealth(ServerPlayer player, double newMax) {
        CompoundTag data = player.getPersistentData();
        data.m_128347_(MAX_HEALTH_KEY, newMax);
        applyMaxHealth(player, newMax);
    }

    private static double getCurrentMax(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (data.m_128441_(MAX_HEALTH_KEY)) {
            return data.m_128459_(MAX_HEALTH_KEY);
        }
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        return maxHealthAttr != null ? maxHealthAttr.m_22115_() : MIN_HEALTH;
    }

    private static void applyMaxHealth(ServerPlayer player, double newMax) {
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr == null) {
            return;
        }
        maxHealthAttr.m_22100_(newMax);
        // Current health is lowered only when it exceeds the new maximum, e.g. health 20 with a
        // new maximum of 18 becomes 18.
        if (player.m_21223_() > newMax) {
            player.m_21153_((float) newMax);
        }
    }

    private static boolean isSameTeam(ServerPlayer first, ServerPlayer second) {
        Team teamA = first.m_5647_();
        Team teamB = second.m_5647_();
        // Two players who both have no team are not treated as teammates, because a null first
        // team returns false.
        return teamA != null && teamA.equals(teamB);
    }
}
