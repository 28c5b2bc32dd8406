// Stand-in for Minecraft/Forge: one resource found by the resource manager.
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource {
    InputStream func_110527_b();
}
