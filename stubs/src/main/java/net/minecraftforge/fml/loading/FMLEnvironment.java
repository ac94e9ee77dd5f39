// Stand-in for Forge's FMLEnvironment (stubs/): the stand-in runs client and server in one JVM, as CLIENT.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
