// Stand-in for Minecraft's compound tag: named values, saved by Java serialization in place of NBT.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds any Java object, where Minecraft's compound tag holds only typed tags.
 */
public class CompoundTag extends HashMap<String, Object> {
    public static CompoundTag read(Path file) {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                out.writeObject(this);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The tag type ids: 6 double, 8 string, 9 list, 10 compound, 11 int array (a UUID).
    private static int type(Object value) {
        // Other classes, such as Integer or Float, get 0 here, while NBT gives each kind of number
        // its own id.
        return value instanceof Double ? 6 : value instanceof String ? 8 : value instanceof ListTag ? 9
                : value instanceof CompoundTag ? 10 : value instanceof UUID ? 11 : 0;
    }

    public boolean m_128441_(String key) {
        return containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        return type(get(key)) == type;
    }

    public double m_128459_(String key) {
        return get(key) instanceof Number number ? number.doubleValue() : 0.0D;
    }

    public void m_128347_(String key, double value) {
        put(key, value);
    }

    public String m_128461_(String key) {
        return get(key) instanceof String text ? text : "";
    }

    public void m_128359_(String key, String value) {
        put(key, value);
    }

    public boolean m_128403_(String key) {
        return get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return (UUID) get(key);
    }

    public void m_128362_(String key, UUID value) {
        put(key, value);
    }

    public void m_128365_(String key, Object tag) {
        put(key, tag);
    }

    public ListTag m_128437_(String key, int type) {
        return get(key) instanceof ListTag list && (list.isEmpty() || type(list.get(0)) == type) ? list : new ListTag();
    }
}
