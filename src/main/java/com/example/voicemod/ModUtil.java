/*
 * Offers a short static alias for building a ResourceLocation from a namespace and a path.
 */
package com.example.voicemod;

import net.minecraft.resources.ResourceLocation;

public final class ModUtil {
    private ModUtil() {
    }

    public static ResourceLocation rl(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }
}
