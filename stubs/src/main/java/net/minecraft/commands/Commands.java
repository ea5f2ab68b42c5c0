// Stand-in for Minecraft's command node factory.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher.Node;

public class Commands {
    public static Node<CommandSourceStack> m_82127_(String name) {
        return new Node<>(name, false);
    }

    // Every argument type of the stand-in takes one word.
    public static Node<CommandSourceStack> m_82129_(String name, Object type) {
        return new Node<>(name, true);
    }
}
