// Stand-in for NeoForge's ModList: the loaded mods and their files.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Path> files = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Not on NeoForge's ModList, which the loader fills.
     */
    public void add(String modId, Path file) {
        files.put(modId, file);
    }

    public IModFileInfo getModFileById(String modId) {
        Path file = files.get(modId);
        return file == null ? null : () -> () -> file;
    }
}
