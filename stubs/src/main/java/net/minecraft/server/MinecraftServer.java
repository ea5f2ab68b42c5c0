// Stand-in for the Forge 1.20.1 dedicated server, not the real host: loads mods/, then runs console lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;

public class MinecraftServer {
    public final Map<String, Team> teams = new HashMap<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack console = new CommandSourceStack(this, null, 4);
    private final ServerLevel overworld = new ServerLevel(new DataStorage());
    private final Path world;
    private final ModLoadingContext mods;

    public MinecraftServer(Path dir) throws Exception {
        world = dir.resolve("world");
        mods = ModLoadingContext.load(dir.resolve("mods"), dir.resolve("config"));
        mods.post(Bus.FORGE, new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws Exception {
        new MinecraftServer(Path.of("")).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public record ServerLevel(DataStorage m_8895_) {
    }

    public class DataStorage {
        private final Map<String, SavedData> data = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
            Path file = file("data", name);
            return (T) data.computeIfAbsent(name, key -> Files.exists(file) ? load.apply(CompoundTag.read(file)) : create.get());
        }
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                handle(line.split(" ", 3), line);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        players.values().forEach(this::save);
        // Saved data is written only at this point, where Minecraft also writes it on each
        // autosave.
        overworld.m_8895_().data.forEach((name, data) -> data.save(file("data", name)));
    }

    /**
     * Lines starting with join, leave, op, team, kill, health, as or tab are handled here without
     * the dispatcher, unlike Minecraft's console, which sends every line to it; other lines run as
     * commands at level 4.
     */
    private void handle(String[] words, String line) throws Exception {
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "leave" -> disconnect(player(words[1]), "Disconnected");
            case "op" -> ops.add(words[1]);
            case "team" -> teams.put(words[1], new Team(words[2]));
            case "kill" -> kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
            case "health" -> health(player(words[1]));
            case "as" -> execute(words[2], new CommandSourceStack(this, player(words[1]), ops.contains(words[1]) ? 4 : 0));
            case "tab" -> System.out.println(String.join(" ", dispatcher.suggest(line.substring(4), console)));
            default -> execute(line, console);
        }
    }

    private void execute(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    private void health(ServerPlayer player) {
        System.out.println(player.m_36316_().getName() + ": max health " + player.m_21051_(Attributes.f_22276_).m_22115_()
                + ", health " + player.m_21223_());
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player was found");
        }
        return player;
    }

    // An offline-mode server makes the UUID from the name.
    private void join(String name) throws Exception {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Path file = file("playerdata", id);
        ServerPlayer player = new ServerPlayer(this, new GameProfile(id, name),
                Files.exists(file) ? CompoundTag.read(file) : new CompoundTag());
        players.put(name, player);
        mods.post(Bus.FORGE, new PlayerEvent.PlayerLoggedInEvent(player));
    }

    // A victim still connected after the death event respawns at once as a new player entity.
    private void kill(ServerPlayer victim, ServerPlayer killer) throws Exception {
        mods.post(Bus.FORGE, new LivingDeathEvent(victim, new LivingDeathEvent.DamageSource(killer)));
        String name = victim.m_36316_().getName();
        if (players.get(name) == victim) {
            // The new entity starts with empty persistent data, where Forge copies the old
            // entity's PlayerPersisted sub-tag over.
            ServerPlayer respawned = new ServerPlayer(this, victim.m_36316_(), new CompoundTag());
            players.put(name, respawned);
            mods.post(Bus.FORGE, new PlayerEvent.Clone(victim, respawned, true));
            mods.post(Bus.FORGE, new PlayerEvent.PlayerRespawnEvent(respawned));
        }
    }

    public void disconnect(ServerPlayer player, String reason) {
        String name = player.m_36316_().getName();
        if (players.remove(name, player)) {
            save(player);
            System.out.println(name + " lost connection: " + reason);
        }
    }

    private void save(ServerPlayer player) {
        // The file holds only the persistent data tag, where Minecraft writes the whole player and
        // keeps Forge's persistent data inside it.
        player.getPersistentData().write(file("playerdata", player.m_20148_()));
    }

    private Path file(String folder, Object name) {
        return world.resolve(folder).resolve(name + ".dat");
    }
}
