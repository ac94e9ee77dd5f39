package com.talvevio.rpgseteffects.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RPGClientEvents {
}
