// Stand-in for Forge 47's mod loading: finds each mod through META-INF/mods.toml on the classpath,
// registers the @Mod.EventBusSubscriber classes of its side on the Forge bus, registers the mixins
// its manifest's MixinConfigs names, then constructs its @Mod class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import org.spongepowered.asm.mixin.Mixins;

public final class ModLoader {
    private ModLoader() {}

    /** Loads every mod on the classpath into a game in gameDir; returns "modid (main class)" each. */
    public static List<String> load(Path gameDir) throws IOException {
        FMLPaths.setGameDir(gameDir);
        MinecraftForge.EVENT_BUS.clear();
        Mixins.reset();
        List<String> loaded = new ArrayList<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            URI uri = URI.create(url.toString().replaceFirst("!/META-INF/mods\\.toml$", "").replaceFirst("/META-INF/mods\\.toml$", ""));
            try (FileSystem fs = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null) {
                Path root = fs != null ? fs.getPath("/") : Path.of(uri);
                loaded.add(loadMod(root, cl));
            }
        }
        return loaded;
    }

    private static String loadMod(Path root, ClassLoader cl) throws IOException {
        // Only the first modId in the file is read, so a mods.toml listing several mods loads just
        // one, while Forge loads each entry.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
        if (!m.find()) throw new IOException("mods.toml names no modId");
        String modId = m.group(1);
        List<String> mixinPackages = mixins(root, cl);

        Class<?> main = null;
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            // Names containing $ are dropped, so nested classes are never checked for
            // @EventBusSubscriber or @Mod, while Forge's annotation scan covers them too.
            classes = files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).sorted().toList();
        }
        for (String name : classes) {
            if (mixinPackages.stream().anyMatch(name::startsWith)) continue;
            Class<?> c;
            try { c = Class.forName(name, false, cl); } catch (ClassNotFoundException e) { throw new IOException(e); }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // MOD-bus subscribers are skipped entirely, while Forge registers them on the mod's
            // own event bus.
            if (sub != null && sub.bus() == Mod.EventBusSubscriber.Bus.FORGE && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                MinecraftForge.EVENT_BUS.register(c);
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) main = c;
        }
        if (main == null) throw new IOException("no @Mod(\"" + modId + "\") class");
        ModLoadingContext.activeMod = modId;
        try {
            main.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("constructing " + main.getName(), e);
        }
        return modId + " (" + main.getName() + ")";
    }

    /** Registers the mixins of the configs the manifest names; returns their packages. */
    private static List<String> mixins(Path root, ClassLoader cl) throws IOException {
        List<String> packages = new ArrayList<>();
        Path mf = root.resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(mf)) return packages;
        String configs;
        try (InputStream in = Files.newInputStream(mf)) { configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs"); }
        if (configs == null) return packages;
        for (String config : configs.split(",")) {
            JsonObject json = JsonParser.parseString(Files.readString(root.resolve(config.trim()))).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            packages.add(pkg + ".");
            for (String key : List.of("mixins", FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT ? "client" : "server")) {
                JsonArray names = json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
                for (var n : names) {
                    try { Mixins.register(Class.forName(pkg + "." + n.getAsString(), true, cl)); }
                    catch (ClassNotFoundException e) { throw new IOException("mixin " + n, e); }
                }
            }
        }
        return packages;
    }
}
