// Stand-in for the resource-pack/data-pack file access of Minecraft (stubs/): lists files on the class path.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Finds every file under a top folder ("data" or "assets") in every class-path root (folders and jars), the way
 * Minecraft sees the data packs and resource packs of all loaded mods. The same path may come from several roots.
 */
public final class ClassPathResources {
    /** A file found on the class path: its path relative to the root (e.g. "data/ns/tags/items/x.json") and its text. */
    public record Entry(String path, String root, String text) {}

    public static List<Entry> list(String top) {
        List<Entry> out = new ArrayList<>();
        for (Path root : roots(top)) {
            try {
                if (Files.isDirectory(root)) {
                    Path base = root.resolve(top);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                            String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                            out.add(new Entry(rel, root.toString(), new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        List<JarEntry> entries = new ArrayList<>();
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(top + "/")).forEach(entries::add);
                        entries.sort((a, b) -> a.getName().compareTo(b.getName()));
                        for (JarEntry e : entries) {
                            try (InputStream in = jar.getInputStream(e)) {
                                out.add(new Entry(e.getName(), root.toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Reading " + top + " from " + root, e);
            }
        }
        return out;
    }

    /** Class-path roots (folders or jars) that hold the top folder: from the class loader and from java.class.path. */
    private static Set<Path> roots(String top) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = ClassPathResources.class.getClassLoader().getResources(top);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(URI.create(url.toString())).getParent().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    URL jar = ((JarURLConnection) url.openConnection()).getJarFileURL();
                    roots.add(Paths.get(URI.create(jar.toString())).normalize());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Listing class-path roots for " + top, e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Paths.get(entry).toAbsolutePath().normalize();
            if (Files.isDirectory(p.resolve(top))) roots.add(p);
            else if (Files.isRegularFile(p) && p.toString().endsWith(".jar") && jarHas(p, top)) roots.add(p);
        }
        return roots;
    }

    private static boolean jarHas(Path jarPath, String top) {
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            return jar.stream().anyMatch(e -> e.getName().startsWith(top + "/"));
        } catch (IOException e) {
            return false;
        }
    }
}
