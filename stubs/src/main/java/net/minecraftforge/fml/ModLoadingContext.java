// Stand-in for Forge 47: what a mod registers while it is constructed, such as its config screen.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** Mod id -> extension point type -> what the mod registered. */
    public static final Map<String, Map<Class<?>, Supplier<?>>> EXTENSIONS = new HashMap<>();
    static String activeMod;

    public static ModLoadingContext get() { return INSTANCE; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        // Forge stores this on the loading mod's container; here it is kept under activeMod, which
        // stays null unless set.
        EXTENSIONS.computeIfAbsent(activeMod, k -> new HashMap<>()).put(point, extension);
    }
}
