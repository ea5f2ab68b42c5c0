// Stand-in for Minecraft's saved world data: written to its file on save only when marked dirty.
package net.minecraft.world.level.saveddata;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    public void save(Path file) {
        if (dirty) {
            m_7176_(new CompoundTag()).write(file);
            dirty = false;
        }
    }
}
