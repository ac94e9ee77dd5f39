// Stand-in for Forge's ForgeConfigSpec (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * A built config spec. Its values can be read once the spec is registered through
 * ModLoadingContext.registerConfig (reading before throws IllegalStateException, as in Forge). On registration the
 * file {@code <config dir>/<modid>-<type>.toml} is read when it exists (invalid entries fall back to the default)
 * and written with every value otherwise.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) {
            v.spec = this;
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Stand-in (called by ModLoadingContext.registerConfig): load the values for this config. */
    public void acceptConfig(ModConfig modConfig) {
        this.config = modConfig;
        for (ConfigValue<?> v : values) {
            v.reset();
        }
        Path file = file();
        if (Files.exists(file)) {
            // An existing file is only read here: an entry that fails conversion or validation
            // keeps the default in memory, and the file is left as it is, whereas Forge corrects
            // such a file and saves it back.
            read(file);
        } else {
            save();
        }
    }

    private Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
    }

    /** Writes every value (with its comment) to the config file. */
    public void save() {
        if (config == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!sec.equals(section)) {
                section = sec;
                if (!sec.isEmpty()) {
                    sb.append('\n').append('[').append(sec).append("]\n");
                }
            }
            for (String c : v.comment) {
                sb.append("\t#").append(c).append('\n');
            }
            sb.append('\t').append(v.path.get(v.path.size() - 1)).append(" = ").append(toToml(v.value)).append('\n');
        }
        try {
            Files.writeString(file(), sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String toToml(Object o) {
        if (o instanceof String s) {
            return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (o instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object e : list) {
                parts.add(toToml(e));
            }
            return "[" + String.join(", ", parts) + "]";
        }
        if (o instanceof Enum<?> e) {
            return '"' + e.name() + '"';
        }
        return String.valueOf(o);
    }

    private void read(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = (section.isEmpty() ? "" : section + ".") + line.substring(0, eq).strip();
            // Everything after '=' is taken as the value, so a trailing # comment stays in the
            // text; for example, 5 # note fails both number parses, comes back as a String, and an
            // IntValue then keeps its default, whereas the TOML parser Forge uses drops the
            // comment.
            String text = line.substring(eq + 1).strip();
            for (ConfigValue<?> v : values) {
                if (String.join(".", v.path).equals(key)) {
                    v.load(parse(text));
                }
            }
        }
    }

    private static Object parse(String text) {
        if (text.startsWith("\"") && text.endsWith("\"") && text.length() >= 2) {
            return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        if (text.startsWith("[") && text.endsWith("]")) {
            List<Object> out = new ArrayList<>();
            String body = text.substring(1, text.length() - 1).strip();
            if (!body.isEmpty()) {
                // The array body is split on every comma, so a quoted element such as "a,b"
                // becomes two elements here, unlike the TOML parser Forge uses.
                for (String part : body.split(",")) {
                    if (!part.isBlank()) {
                        out.add(parse(part.strip()));
                    }
                }
            }
            return out;
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        try {
            return text.contains(".") || text.contains("e") || text.contains("E")
                    ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String comment) {
            this.comment = new String[] {comment};
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            // A comment set before push is discarded here, and no section comment is ever written,
            // unlike Forge, which keeps it as the comment of the pushed section.
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.path.equals(value.path)) {
                    throw new IllegalArgumentException("Config value " + value.path + " defined twice");
                }
            }
            value.comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            return path(Arrays.asList(name.split("\\.")));
        }

        private List<String> path(List<String> name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(name);
            return List.copyOf(p);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path(path), () -> defaultValue, o -> o != null && defaultValue.getClass().isInstance(o));
        }

        private <T> ConfigValue<T> define(List<String> fullPath, Supplier<T> def, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath, def, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), () -> defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // No "Range:" line is added to the value's comment here, while Forge's defineInRange
            // appends one, so the saved file shows the allowed bounds.
            return add(new IntValue(path(path), () -> defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), () -> defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), () -> defaultValue, defaultValue.getDeclaringClass()));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), () -> defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        String[] comment = new String[0];
        ForgeConfigSpec spec;
        T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        /** The current value; throws IllegalStateException until the spec is registered. */
        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public void set(T newValue) {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            value = newValue;
        }

        void reset() {
            value = defaultSupplier.get();
        }

        /** A value read from the file: converted, validated, else the default stays. */
        @SuppressWarnings("unchecked")
        void load(Object raw) {
            Object v = convert(raw);
            if (v != null && validator.test(v)) {
                value = (T) v;
            }
        }

        Object convert(Object raw) {
            return raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> def) {
            super(path, def, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> def, int min, int max) {
            super(path, def, o -> o instanceof Integer i && i >= min && i <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Long l && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) l.intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> def, double min, double max) {
            super(path, def, o -> o instanceof Double d && d >= min && d <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.doubleValue() : null;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, Supplier<T> def, Class<T> type) {
            super(path, def, type::isInstance);
            this.type = type;
        }

        @Override
        Object convert(Object raw) {
            try {
                // Only an exact constant name converts here, while Forge's defineEnum without a
                // get method matches names ignoring case and also lists the allowed values in the
                // comment.
                return raw instanceof String s ? Enum.valueOf(type, s) : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
