// Stand-in for Forge's config spec: commented values read from a TOML file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // A value missing or invalid in the file is set to its default, and the file is written again.
    public void load(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            config.load();
            boolean corrected = false;
            for (ConfigValue<?> value : values) {
                // Keys outside the spec stay in the file, and comments on valid values are not
                // rewritten, while Forge's correction drops unknown keys and restores comments.
                if (!value.valid.test(config.get(value.key))) {
                    config.set(value.key, value.defaultValue);
                    config.setComment(value.key, value.comment);
                    corrected = true;
                }
                value.value = config.get(value.key);
            }
            if (corrected) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(), key, defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue, value -> value instanceof Boolean);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String key, T defaultValue, Predicate<Object> valid) {
            value.key = key;
            value.comment = comment;
            value.defaultValue = defaultValue;
            value.valid = valid;
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        String key;
        String comment;
        T defaultValue;
        Predicate<Object> valid;
        Object value;

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }
}
