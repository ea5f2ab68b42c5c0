// Stand-in for Minecraft's command source: the console (no entity) or a player, with a permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer m_81377_, Object m_81373_, int permissionLevel) {
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        m_81352_(message.get());
    }

    public void m_81352_(Component message) {
        String prefix = m_81373_ instanceof ServerPlayer player ? "[" + player.m_36316_().getName() + "] " : "";
        System.out.println(prefix + message.getString());
    }
}
