// Stand-in for Forge's config event, posted on the MOD bus once the configs are loaded.
package net.minecraftforge.fml.event.config;

/**
 * Empty here, unlike Forge's, which exposes getConfig().
 */
public class ModConfigEvent {
}
