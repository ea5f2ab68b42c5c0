/*
 * Keeps, in world saved data, which player UUIDs are hardcore-banned (with the name they had) and
 * which UUIDs were unbanned but still await a health reset. Death handling calls ban, login checks
 * isBanned and consumePendingReset, and the commands list names and unban by name. Each of these
 * changes marks the data dirty, and the save method then writes both sets out as lists of compound
 * entries.
 */
package de.belromex.another_harcore_mod;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class HardcoreBanData extends SavedData {
    private static final String DATA_NAME = "another_harcore_mod_hardcore_bans";
    private static final String BANS_KEY = "bans";
    private static final String PENDING_RESET_KEY = "pendingReset";
    private static final String UUID_KEY = "uuid";
    private static final String NAME_KEY = "name";
    private final Map<UUID, String> bannedPlayers = new HashMap<>();
    private final Set<UUID> pendingReset = new HashSet<>();

    public static HardcoreBanData get(MinecraftServer server) {
        // Fetches the shared instance from the overworld's data storage, loading it with load or
        // creating an empty one under DATA_NAME, so every caller works on the same maps.
        return server.m_129783_().m_8895_().m_164861_(HardcoreBanData::load, HardcoreBanData::new, DATA_NAME);
    }

    public static HardcoreBanData load(CompoundTag tag) {
        HardcoreBanData data = new HardcoreBanData();
        ListTag banList = tag.m_128437_(BANS_KEY, 10);
        for (int i = 0; i < banList.size(); i++) {
            CompoundTag banTag = banList.m_128728_(i);
            // Entries missing the UUID or a name of the expected tag type are skipped rather than
            // failing the whole load.
            if (banTag.m_128403_(UUID_KEY) && banTag.m_128425_(NAME_KEY, 8)) {
                data.bannedPlayers.put(banTag.m_128342_(UUID_KEY), banTag.m_128461_(NAME_KEY));
            }
        }
        ListTag pendingList = tag.m_128437_(PENDING_RESET_KEY, 10);
        for (int i = 0; i < pendingList.size(); i++) {
            CompoundTag pendingTag = pendingList.m_128728_(i);
            if (pendingTag.m_128403_(UUID_KEY)) {
                data.pendingReset.add(pendingTag.m_128342_(UUID_KEY));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag banList = new ListTag();
        for (Map.Entry<UUID, String> entry : bannedPlayers.entrySet()) {
            CompoundTag banTag = new CompoundTag();
            banTag.m_128362_(UUID_KEY, entry.getKey());
            banTag.m_128359_(NAME_KEY, entry.getValue());
            banList.add(banTag);
        }
        tag.m_128365_(BANS_KEY, banList);
        ListTag pendingList = new ListTag();
        for (UUID uuid : pendingReset) {
            CompoundTag pendingTag = new CompoundTag();
            pendingTag.m_128362_(UUID_KEY, uuid);
            pendingList.add(pendingTag);
        }
        tag.m_128365_(PENDING_RESET_KEY, pendingList);
        return tag;
    }

    public void ban(ServerPlayer player) {
        // Keyed by UUID, so banning the same player again overwrites the stored name instead of
        // adding a second entry.
        bannedPlayers.put(player.m_20148_(), player.m_36316_().getName());
        m_77762_();
    }

    public boolean isBanned(UUID uuid) {
        return bannedPlayers.containsKey(uuid);
    }

    public Set<String> getBannedNames() {
        // Copies the values into a new set, so two bans with the same name show once and later
        // changes to the map don't alter the returned set.
        return Collections.unmodifiableSet(new HashSet<>(bannedPlayers.values()));
    }

    public boolean unbanByName(String name) {
        // Matching ignores case on both sides using the root locale; if several bans share a name,
        // only the first found in hash-map order is removed.
        String needle = name.toLowerCase(Locale.ROOT);
        UUID match = null;
        for (Map.Entry<UUID, String> entry : bannedPlayers.entrySet()) {
            if (entry.getValue().toLowerCase(Locale.ROOT).equals(needle)) {
                match = entry.getKey();
                break;
            }
        }
        if (match == null) {
            return false;
        }
        bannedPlayers.remove(match);
        // The reset itself happens later, when the player logs in and consumePendingReset returns
        // true.
        pendingReset.add(match);
        m_77762_();
        return true;
    }

    public boolean consumePendingReset(UUID uuid) {
        if (!pendingReset.remove(uuid)) {
            return false;
        }
        m_77762_();
        return true;
    }
}
