/*
 * Runs scenarios of the mod through the MinecraftServer class from the stubs: each test feeds
 * console lines to a server in a fresh temporary folder and compares what it printed. run links
 * the built classes into mods/, captures System.out, and always restores it and removes the link.
 * storeMaxHealth seeds a player file before that player's first join. A second run in one test
 * restarts a server on the same folder.
 */
package de.belromex.another_harcore_mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the stand-in server on console lines in a run folder whose mods/ links to the built classes.
class ServerTest {
    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        // target/classes is resolved against the working directory, so the tests expect to run
        // from the project root; the link is removed in finally so that a second run can create it
        // again.
        Path mod = Files.createSymbolicLink(Files.createDirectories(dir.resolve("mods")).resolve("classes"),
                Path.of("target/classes").toAbsolutePath());
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            new MinecraftServer(dir).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(console);
            Files.delete(mod);
        }
        return out.toString();
    }

    private Path playerFile(String name) {
        // Must match the server's join: the same offline UUID and the same world/playerdata path.
        return dir.resolve("world/playerdata/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()) + ".dat");
    }

    private void storeMaxHealth(String name, double maxHealth) {
        CompoundTag data = new CompoundTag();
        data.m_128347_(PlayerHeartEvents.MAX_HEALTH_KEY, maxHealth);
        data.write(playerFile(name));
    }

    @Test
    void configIsWrittenWithDefaultsAndFollowed() throws Exception {
        run("stop");
        Path file = dir.resolve("config/another_harcore_mod-common.toml");
        assertTrue(Files.readString(file).contains("#Disable heart transfer for players in the same team\nenableTeamRule = true"));
        assertTrue(Config.enableTeamRule);
        // With the rule off, Alice killing her teammate Bob still takes him from 20 to 18 max
        // health.
        Files.writeString(file, "enableTeamRule = false\n");
        assertEquals("Bob: max health 18.0, health 18.0\n", run("join Alice", "join Bob", "team Alice red", "team Bob red", "kill Bob Alice", "health Bob"));
        assertFalse(Config.enableTeamRule);
    }

    @Test
    void seeHeartAmountLetsOnlyOpsQueryOthers() throws Exception {
        // 21.0 is 10.5 hearts yet shows as 10, so the half heart is dropped.
        storeMaxHealth("Alice", 21.0D);
        assertEquals("[Bob] Bob hat noch 10 Herzen.\n[Bob] Du darfst nur deinen eigenen Namen verwenden.\n[Bob] Alice hat noch 10 Herzen.\nNo player was found\n",
                run("join Alice", "join Bob", "as Bob seeheartamount Bob", "as Bob seeheartamount Alice", "op Bob", "as Bob seeheartamount Alice", "seeheartamount Carol"));
    }

    @Test
    void banCommandsNeedPermissionAndMatchNamesIgnoringCase() throws Exception {
        storeMaxHealth("Bob", 2.0D);
        // Alice is not an op, so she gets unknown-command replies because the dispatcher skips
        // nodes whose requirement fails; tab matches b to Bob, and BOB unbans Bob, ignoring case.
        assertEquals("Keine hardcore-banns vorhanden.\nBob lost connection: Du bist hardcore-gebannt.\n[Alice] Unknown or incomplete command\n"
                + "[Alice] Unknown or incomplete command\nHardcore-banns: Bob\nBob\nSpieler ist nicht hardcore-gebannt.\nSpieler entbannt und auf 1 Herz gesetzt.\n",
                run("join Alice", "join Bob", "listhardcorebans", "kill Bob Alice", "as Alice listhardcorebans", "as Alice unbanhardcore Bob",
                        "listhardcorebans", "tab unbanhardcore b", "unbanhardcore Nobody", "unbanhardcore BOB"));
    }

    @Test
    void killsByPlayersOutsideOneTeamMoveHearts() throws Exception {
        // Alice's kill moves 2: Bob goes from 20 to 18 and Alice from 20 to 22, with her health
        // left at 20. A death with no killer and a kill inside one team both leave Bob at 18.
        assertEquals("Bob: max health 18.0, health 18.0\nAlice: max health 22.0, health 20.0\nBob: max health 18.0, health 18.0\nBob: max health 18.0, health 18.0\n",
                run("join Alice", "join Bob", "kill Bob Alice", "health Bob", "health Alice", "kill Bob", "health Bob", "team Alice red", "team Bob red", "kill Bob Alice", "health Bob"));
    }

    @Test
    void oneHeartDeathBansUntilUnbannedAndBansSurviveRestart() throws Exception {
        // From 3.0 the first kill leaves Bob at 2.0, one heart; the next kill bans him.
        storeMaxHealth("Bob", 3.0D);
        assertEquals("Bob: max health 2.0, health 2.0\nBob lost connection: Du bist hardcore-gebannt.\nAlice: max health 22.0, health 20.0\nBob lost connection: Du bist hardcore-gebannt.\n",
                run("join Alice", "join Bob", "kill Bob Alice", "health Bob", "kill Bob Alice", "health Alice", "join Bob"));
        // With Bob's file gone, the ban can only come back from data saved with the world after
        // the restart.
        Files.delete(playerFile("Bob"));
        // The one heart set by unbanhardcore bob survives a leave and a rejoin.
        assertEquals("Alice: max health 22.0, health 20.0\nHardcore-banns: Bob\nSpieler entbannt und auf 1 Herz gesetzt.\nBob lost connection: Disconnected\nBob: max health 2.0, health 2.0\n",
                run("join Alice", "health Alice", "listhardcorebans", "unbanhardcore bob", "join Bob", "leave Bob", "join Bob", "health Bob"));
    }

    @Test
    void loadDropsBansWithoutUuidOrName() {
        CompoundTag kept = new CompoundTag();
        kept.m_128362_("uuid", UUID.randomUUID());
        kept.m_128359_("name", "Bob");
        CompoundTag noName = new CompoundTag();
        noName.m_128362_("uuid", UUID.randomUUID());
        CompoundTag noUuid = new CompoundTag();
        noUuid.m_128359_("name", "Eve");
        ListTag bans = new ListTag();
        // Set.of has no fixed order, so the result cannot rely on position in the list.
        bans.addAll(Set.of(kept, noName, noUuid));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("bans", bans);
        assertEquals(Set.of("Bob"), HardcoreBanData.load(tag).getBannedNames());
    }
}
