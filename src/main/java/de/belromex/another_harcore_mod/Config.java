/*
 * Defines two server settings, the starting heart count (1 to 1000, default 5) and a team rule
 * flag (default true), and copies their values into public static fields whenever a config event
 * arrives, so other code can read plain fields instead of the spec.
 */
package de.belromex.another_harcore_mod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue START_HEARTS = BUILDER
            .comment("Start hearts for hardcore players")
            .defineInRange("startHearts", 5, 1, 1000);

    private static final ForgeConfigSpec.BooleanValue ENABLE_TEAM_RULE = BUILDER
            .comment("Disable heart transfer for players in the same team")
            .define("enableTeamRule", true);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static int startHearts;
    public static boolean enableTeamRule;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Until this handler has run, the static fields hold Java defaults, 0 and false, so the
        // team rule is off before the config loads.
        startHearts = START_HEARTS.get();
        enableTeamRule = ENABLE_TEAM_RULE.get();
    }
}
