// Stand-in for Forge's mod loading: finds the mods in jars and folders, constructs them, registers their
// subscribers on the FORGE and MOD buses and loads their configs.
package net.minecraftforge.fml;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoadingContext {
    /**
     * One static context for all mods, where Forge keeps the context per thread for the mod being
     * loaded.
     */
    private static ModLoadingContext current;
    private final Map<Bus, List<Method>> buses = new EnumMap<>(Bus.class);
    private final Map<String, ForgeConfigSpec> configs = new LinkedHashMap<>();
    private String modId;

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml", spec);
    }

    public static ModLoadingContext load(Path mods, Path config) throws Exception {
        current = new ModLoadingContext();
        try (Stream<Path> files = Files.list(mods)) {
            for (Path mod : files.toList()) {
                current.loadMod(mod);
            }
        }
        for (Map.Entry<String, ForgeConfigSpec> entry : current.configs.entrySet()) {
            entry.getValue().load(config.resolve(entry.getKey()));
        }
        // One event after all configs load, and no file watching; Forge fires a loading event per
        // config and a reloading event when a file changes.
        current.post(Bus.MOD, new ModConfigEvent());
        return current;
    }

    // Only a jar or folder with META-INF/mods.toml is a mod.
    private void loadMod(Path mod) throws Exception {
        Path root = Files.isDirectory(mod) ? mod.toRealPath() : FileSystems.newFileSystem(mod).getPath("/");
        if (!Files.exists(root.resolve("META-INF/mods.toml"))) {
            return;
        }
        ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()});
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class")).toList();
        }
        for (String name : classes) {
            Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null) {
                modId = annotation.value();
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.DEDICATED_SERVER)) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        method.setAccessible(true);
                        buses.computeIfAbsent(subscriber.bus(), bus -> new ArrayList<>()).add(method);
                    }
                }
            }
        }
    }

    /**
     * Ignores priority and cancellation, which Forge's bus honours.
     */
    public void post(Bus bus, Object event) throws Exception {
        for (Method method : buses.getOrDefault(bus, List.of())) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(null, event);
            }
        }
    }
}
