// Stand-in for NeoForge's IModFile: a loaded mod jar.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
