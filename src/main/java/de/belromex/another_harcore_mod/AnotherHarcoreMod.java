/*
 * Registers Config.SPEC as the mod's common config when the loader constructs this class; Forge
 * reads it from another_harcore_mod-common.toml.
 */
package de.belromex.another_harcore_mod;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("another_harcore_mod")
public class AnotherHarcoreMod {
    public AnotherHarcoreMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
