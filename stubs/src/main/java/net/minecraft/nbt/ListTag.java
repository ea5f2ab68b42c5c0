// Stand-in for Minecraft's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element kinds are accepted; Minecraft's list tag keeps to one.
 */
public class ListTag extends ArrayList<Object> {
    public CompoundTag m_128728_(int index) {
        return index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
