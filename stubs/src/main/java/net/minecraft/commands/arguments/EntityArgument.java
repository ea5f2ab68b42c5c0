// Stand-in for Minecraft's entity argument: one connected player, by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /**
     * Minecraft throws when no player matches, but this stub has no such check.
     */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) {
        return context.getSource().m_81377_().player(context.arguments().get(name));
    }
}
