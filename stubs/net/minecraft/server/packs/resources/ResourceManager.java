// Stand-in for Minecraft 1.20.1's ResourceManager: pack folders holding data/ and assets/, later ones overriding earlier.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> roots;

    public ResourceManager(List<Path> packRoots) {
        this.roots = packRoots;
    }

    // The classpath's directories (jars are left out).
    public static List<Path> classpathRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(""))) {
                if (url.getProtocol().equals("file")) {
                    roots.add(Path.of(url.toURI()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    // Every file <kind>/<ns>/<dir>/**<suffix>, keyed ns:relative/path without the suffix.
    public Map<ResourceLocation, Path> listResources(String kind, String dir, String suffix) {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
        for (Path root : roots) {
            Path base = root.resolve(kind);
            if (!Files.isDirectory(base)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(base)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> {
                    String rel = base.relativize(file).toString().replace(File.separatorChar, '/');
                    int slash = rel.indexOf('/');
                    String prefix = dir + "/";
                    if (slash > 0 && rel.startsWith(prefix, slash + 1) && rel.endsWith(suffix)) {
                        // Keys here drop the directory and suffix, so
                        // data/ns/advancements/a/b.json gives ns:a/b, whereas Minecraft's
                        // listResources keeps the full path ns:advancements/a/b.json.
                        found.put(new ResourceLocation(rel.substring(0, slash),
                                rel.substring(slash + 1 + prefix.length(), rel.length() - suffix.length())), file);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
