/*
 * Declares the mod's status effects in a deferred register for the "rpgseteffects" namespace. Each
 * effect is built by a supplier when Forge runs registration, not when the class loads.
 */
package com.talvevio.rpgseteffects.registry;

import com.talvevio.rpgseteffects.effects.AbsorptionCustomEffect;
import com.talvevio.rpgseteffects.effects.ArmorBreakEffect;
import com.talvevio.rpgseteffects.effects.InfernoEffect;
import com.talvevio.rpgseteffects.effects.PetMasteryEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * Every effect entry below is queued on this register, and the entries exist only after it is
     * attached to an event bus and registration fires.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
        DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rpgseteffects");

    public static final RegistryObject<MobEffect> PET_MASTERY =
        EFFECTS.register("pet_mastery", PetMasteryEffect::new);

    public static final RegistryObject<MobEffect> INFERNO =
        EFFECTS.register("inferno", InfernoEffect::new);
        
            /**
             * The three tiers share one effect class and differ only in the constructor value,
             * which rises from 0.30 to 0.50 to 0.70.
             */
            public static final RegistryObject<MobEffect> ARMOR_BREAK_I = EFFECTS.register("armor_break_i", () -> new ArmorBreakEffect(0.30));
            public static final RegistryObject<MobEffect> ARMOR_BREAK_II = EFFECTS.register("armor_break_ii", () -> new ArmorBreakEffect(0.50));
            public static final RegistryObject<MobEffect> ARMOR_BREAK_III = EFFECTS.register("armor_break_iii", () -> new ArmorBreakEffect(0.70));
            
            public static final RegistryObject<MobEffect> ABSORPTION_CUSTOM = EFFECTS.register("absorption_custom",
        AbsorptionCustomEffect::new);
}
