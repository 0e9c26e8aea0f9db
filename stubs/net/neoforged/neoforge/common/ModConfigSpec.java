// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Reads each value from the file, the default where it has none, and writes them all back.
    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        values.forEach(value -> value.read(file));
        save();
    }

    void save() {
        values.forEach(value -> value.write(file));
        file.save();
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /**
         * comment and translation stay set for every later define until replaced; NeoForge clears
         * them after each define.
         */
        private String comment;
        private String translation;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String translation) {
            this.translation = translation;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, path, defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(this, path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        private final String comment;
        private final String translation;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(Builder builder, String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = builder.comment;
            this.translation = builder.translation;
        }

        /**
         * Null until the spec loads; NeoForge's get throws when the config is not loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            spec.save();
        }

        public String getTranslationKey() {
            return translation;
        }

        /**
         * Stored values are not checked; NeoForge resets invalid ones to the default, while an
         * unknown enum name here makes Enum.valueOf throw.
         */
        void read(CommentedFileConfig file) {
            Object stored = file.get(path);
            value = stored == null ? defaultValue : fromFile(stored);
        }

        void write(CommentedFileConfig file) {
            file.set(path, toFile(value));
            file.setComment(path, " " + comment);
        }

        @SuppressWarnings("unchecked")
        T fromFile(Object stored) {
            return (T) stored;
        }

        Object toFile(T value) {
            return value;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String path, Boolean defaultValue) {
            super(builder, path, defaultValue);
        }
    }

    public static final class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Builder builder, String path, T defaultValue) {
            super(builder, path, defaultValue);
        }

        @Override
        T fromFile(Object stored) {
            return Enum.valueOf(defaultValue.getDeclaringClass(), stored.toString());
        }

        @Override
        Object toFile(T value) {
            return value.name();
        }
    }
}
