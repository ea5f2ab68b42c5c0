/*
 * Registers /seeheartamount <player>, which reports a player's max health as whole hearts, letting
 * non-operators query only themselves. The count comes from the persistent-data key
 * PlayerHeartEvents writes, falling back to the live attribute when no value is stored.
 */
package de.belromex.another_harcore_mod;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "another_harcore_mod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SeeHeartAmountCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("seeheartamount")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();
                            ServerPlayer target = EntityArgument.m_91474_(context, "player");

                            // A denied query sends an error and returns 0, so the command counts
                            // as failed.
                            if (!canQuery(source, target)) {
                                source.m_81352_(Component.m_237113_("Du darfst nur deinen eigenen Namen verwenden."));
                                return 0;
                            }

                            int hearts = getHearts(target);
                            String name = target.m_7755_().getString();
                            source.m_288197_(() -> Component.m_237113_(name + " hat noch " + hearts + " Herzen."), false);
                            return 1;
                        })));
    }

    private static boolean canQuery(CommandSourceStack source, ServerPlayer target) {
        // Permission level 2 allows querying anyone; otherwise the source must be a player whose
        // UUID equals the target's, so non-player sources without that level are refused.
        if (source.m_6761_(2)) {
            return true;
        }
        if (source.m_81373_() instanceof ServerPlayer caller) {
            return caller.m_20148_().equals(target.m_20148_());
        }
        return false;
    }

    private static int getHearts(ServerPlayer player) {
        // 20 is used only when neither a stored value nor the attribute is available.
        double maxHealth = 20.0D;
        if (player.getPersistentData().m_128441_(PlayerHeartEvents.MAX_HEALTH_KEY)) {
            maxHealth = player.getPersistentData().m_128459_(PlayerHeartEvents.MAX_HEALTH_KEY);
        } else {
            AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
            if (attr != null) {
                maxHealth = attr.m_22115_();
            }
        }
        // Rounds down to whole hearts: 18 gives 9, and an odd value such as 7 gives 3.
        return (int) Math.floor(maxHealth / PlayerHeartEvents.HEART_VALUE);
    }
}
