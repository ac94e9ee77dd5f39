// Stand-in for Forge's FML mod loader (stubs/): finds, constructs and sets up the mods on the class path.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

/**
 * Loads the mods as FML does, in one call ({@link #load()}, idempotent):
 * <ol>
 * <li>the vanilla registries fill (Bootstrap), the AttributeCore stand-in mod is added (left out, as a player may,
 * when the system property {@code standin.withoutAttributeCore} is true);</li>
 * <li>every {@code META-INF/mods.toml} on the class path names mod ids; each id's {@code @Mod} class is found by
 * scanning the .class files next to that mods.toml (then the whole class path) and constructed with its own mod
 * bus current in FMLJavaModLoadingContext;</li>
 * <li>each {@code @Mod.EventBusSubscriber} class of the mod whose Dists include the running Dist (CLIENT) is
 * registered on the FORGE bus or the mod bus;</li>
 * <li>RegisterEvent for each registry (attributes, effects, entity types, items, enchantments, menus, creative
 * tabs, ...), then RegisterCapabilitiesEvent, FMLCommonSetupEvent and FMLClientSetupEvent on every mod bus.</li>
 * </ol>
 */
public final class ModLoader {
    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUB_DESC =
            "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    private static final Pattern KEY_VALUE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^#\\s]+)).*");
    private static final List<String> DEPENDENCIES = new ArrayList<>();

    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Map<Path, Scan> SCANS = new HashMap<>();
    private static boolean loaded;

    /** Class names in one class-path root whose bytes name @Mod or @Mod.EventBusSubscriber. */
    private record Scan(Set<String> modClasses, Set<String> subscriberClasses) {
    }

    public static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Bootstrap.ensure();

        if (!Boolean.getBoolean("standin.withoutAttributeCore")) {
            ModContainer core = add(AttributeCore.MODID);
            withActive(core, () -> AttributeCore.construct(core.getEventBus()));
        }

        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = ModLoader.class.getClassLoader();
        }
        Map<String, Path> found = findModIds(cl);
        checkDependencies(found.keySet());
        // Mods are constructed in the order their mods.toml files are found on the class path,
        // whereas FML sorts them by the ordering declared in their dependencies.
        for (Map.Entry<String, Path> mod : found.entrySet()) {
            constructMod(mod.getKey(), mod.getValue(), cl);
        }

        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.registries()) {
            postToModBuses(new RegisterEvent(registry.getRegistryKey(), registry));
        }
        postToModBuses(new RegisterCapabilitiesEvent());
        // Common setup is posted to one mod bus after another on this thread, whereas FML
        // dispatches FMLCommonSetupEvent to the mods in parallel.
        postToModBuses(new FMLCommonSetupEvent());
        postToModBuses(new FMLClientSetupEvent());
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** The loaded mods in load order (AttributeCore first). */
    public static List<ModContainer> mods() {
        return new ArrayList<>(MODS.values());
    }

    /** Posts one event on every mod bus in load order (each mod current while its bus runs); for mod-bus events
     *  such as RegisterKeyMappingsEvent or RegisterGuiOverlaysEvent. */
    public static void postToModBuses(Event event) {
        for (ModContainer c : mods()) {
            withActive(c, () -> c.getEventBus().post(event));
        }
    }

    private static ModContainer add(String modId) {
        ModContainer c = new ModContainer(modId);
        MODS.put(modId, c);
        ModList.get().add(c);
        return c;
    }

    private static void withActive(ModContainer c, Runnable r) {
        ModLoadingContext ctx = ModLoadingContext.get();
        ModContainer before = ctx.getActiveContainerOrNull();
        ctx.setActiveContainer(c);
        try {
            r.run();
        } finally {
            ctx.setActiveContainer(before);
        }
    }

    // ---- discovery ----

    /** mod id -> class-path root of the mods.toml that names it ({@code modId} of each {@code [[mods]]} table). */
    private static Map<String, Path> findModIds(ClassLoader cl) {
        Map<String, Path> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = cl.getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Path root = rootOf(url);
                for (Map<String, String> table : tables(text, "mods")) {
                    String id = table.get("modId");
                    if (id != null) {
                        out.putIfAbsent(id, root);
                    }
                }
                DEPENDENCIES.add(text);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading META-INF/mods.toml", e);
        }
        return out;
    }

    /** The key = "value" pairs of every {@code [[name...]]} table of a mods.toml (plain line parsing). */
    private static List<Map<String, String>> tables(String toml, String name) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> current = null;
        // Each line is read on its own with KEY_VALUE, unlike FML's full TOML parser, so
        // multi-line strings, arrays, inline tables and escaped quotes are not read, and single
        // and double brackets both count as a header.
        for (String raw : toml.split("\\R")) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                String header = line.replace("[", "").replace("]", "").strip();
                current = header.equals(name) || header.startsWith(name + ".") ? new LinkedHashMap<>() : null;
                if (current != null) {
                    current.put("#table", header);
                    out.add(current);
                }
                continue;
            }
            Matcher m = KEY_VALUE.matcher(line);
            if (current != null && m.matches()) {
                current.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            }
        }
        return out;
    }

    /** Forge refuses to start when a mandatory dependency of a loaded mod is missing. */
    private static void checkDependencies(Set<String> found) {
        for (String toml : DEPENDENCIES) {
            for (Map<String, String> dep : tables(toml, "dependencies")) {
                String owner = dep.get("#table").substring("dependencies.".length());
                String id = dep.get("modId");
                boolean present = found.contains(id) || ModList.get().isLoaded(id);
                // Only the presence of a mandatory dependency is checked here, whereas FML also
                // rejects a dependency whose installed version lies outside its versionRange.
                if (found.contains(owner) && "true".equals(dep.get("mandatory")) && !present) {
                    throw new IllegalStateException("Mod " + owner + " requires " + id + ", which is not installed");
                }
            }
        }
    }

    private static Path rootOf(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                return Paths.get(conn.getJarFileURL().toURI());
            }
            return Paths.get(url.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static void constructMod(String modId, Path tomlRoot, ClassLoader cl) {
        List<Path> roots = new ArrayList<>();
        roots.add(tomlRoot);
        Class<?> modClass = findModClass(modId, tomlRoot, cl);
        if (modClass == null) {
            for (Path root : classPathRoots()) {
                modClass = findModClass(modId, root, cl);
                if (modClass != null) {
                    roots.add(root);
                    break;
                }
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("mods.toml names mod '" + modId + "' but no class carries @Mod(\"" + modId + "\")");
        }
        ModContainer container = add(modId);
        Class<?> mainClass = modClass;
        withActive(container, () -> {
            try {
                Constructor<?> ctor = mainClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                ctor.newInstance();
            } catch (InvocationTargetException e) {
                // The first failing constructor ends loading at once, whereas FML gathers
                // mod-loading errors from all mods before it refuses to start.
                throw new RuntimeException("Failed to construct mod " + modId, e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to construct mod " + modId, e);
            }
            registerSubscribers(container, roots, cl);
        });
    }

    private static Class<?> findModClass(String modId, Path root, ClassLoader cl) {
        for (String name : scan(root).modClasses()) {
            Class<?> c = loadQuietly(name, cl);
            Mod mod = c == null ? null : c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                return c;
            }
        }
        return null;
    }

    private static void registerSubscribers(ModContainer container, List<Path> roots, ClassLoader cl) {
        Set<String> names = new TreeSet<>();
        for (Path root : roots) {
            names.addAll(scan(root).subscriberClasses());
        }
        for (String name : names) {
            Class<?> c = loadQuietly(name, cl);
            Mod.EventBusSubscriber sub = c == null ? null : c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) {
                continue;
            }
            if (!sub.modid().isEmpty() && !sub.modid().equals(container.getModId())) {
                continue;
            }
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }
    }

    private static Class<?> loadQuietly(String name, ClassLoader cl) {
        try {
            return Class.forName(name, false, cl);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static List<Path> classPathRoots() {
        List<Path> out = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                out.add(Paths.get(entry).toAbsolutePath().normalize());
            }
        }
        return out;
    }

    private static Scan scan(Path root) {
        return SCANS.computeIfAbsent(root.toAbsolutePath().normalize(), ModLoader::doScan);
    }

    private static Scan doScan(Path root) {
        Set<String> mods = new LinkedHashSet<>();
        Set<String> subs = new LinkedHashSet<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        classify(rel, Files.readAllBytes(p), mods, subs);
                    }
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (e.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(e)) {
                                classify(e.getName(), in.readAllBytes(), mods, subs);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Scanning " + root, e);
        }
        return new Scan(mods, subs);
    }

    private static void classify(String path, byte[] bytes, Set<String> mods, Set<String> subs) {
        if (path.endsWith("module-info.class") || path.startsWith("META-INF/")) {
            return;
        }
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        // Any occurrence of the descriptor bytes marks a candidate, unlike FML, which reads the
        // annotation entries of each class; findModClass and registerSubscribers then check the
        // annotation on the loaded class.
        if (contains(bytes, MOD_DESC)) {
            mods.add(name);
        }
        if (contains(bytes, SUB_DESC)) {
            subs.add(name);
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
