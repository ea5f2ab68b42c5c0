// Stand-in for Minecraft's attribute registry: max health only.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * A name string, where Minecraft's constant is an Attribute object.
     */
    public static final String f_22276_ = "generic.max_health";
}
