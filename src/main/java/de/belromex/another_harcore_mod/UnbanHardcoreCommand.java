/*
 * Registers /unbanhardcore <player> for sources with permission level 2, suggesting the currently
 * banned names and lifting a ban by name through HardcoreBanData. Health is not changed here; the
 * pending reset recorded by unbanByName sets the player to one heart on their next login.
 */
package de.belromex.another_harcore_mod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class UnbanHardcoreCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("unbanhardcore")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            HardcoreBanData banData = HardcoreBanData.get(context.getSource().m_81377_());
                            return SharedSuggestionProvider.m_82970_(banData.getBannedNames(), builder);
                        })
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();
                            String name = StringArgumentType.getString(context, "player");
                            HardcoreBanData banData = HardcoreBanData.get(source.m_81377_());
                            // Name matching ignores case; an unknown name sends an error and
                            // returns 0, so the command counts as failed.
                            if (!banData.unbanByName(name)) {
                                source.m_81352_(Component.m_237113_("Spieler ist nicht hardcore-gebannt."));
                                return 0;
                            }
                            source.m_288197_(() -> Component.m_237113_("Spieler entbannt und auf 1 Herz gesetzt."), false);
                            return 1;
                        })));
    }
}
