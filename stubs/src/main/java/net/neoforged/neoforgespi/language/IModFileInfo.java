// Stand-in for NeoForge's IModFileInfo: what the loader knows of a mod's file.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
