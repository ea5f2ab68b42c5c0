/*
 * Registers /listhardcorebans for sources with permission level 2, printing the names of all
 * hardcore-banned players as a comma-separated list, or a message that none exist.
 */
package de.belromex.another_harcore_mod;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ListHardcoreBansCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("listhardcorebans")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    // Names come from a deduplicated copy, so two banned players sharing a name
                    // appear once, and the order follows the hash set rather than ban time.
                    Set<String> names = HardcoreBanData.get(source.m_81377_()).getBannedNames();
                    if (names.isEmpty()) {
                        source.m_288197_(() -> Component.m_237113_("Keine hardcore-banns vorhanden."), false);
                        // Both branches return 1, so an empty list still counts as a successful
                        // command.
                        return 1;
                    }
                    String list = String.join(", ", names);
                    source.m_288197_(() -> Component.m_237113_("Hardcore-banns: " + list), false);
                    return 1;
                }));
    }
}
