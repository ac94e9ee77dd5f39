// Stand-in for the AttributeCore mod (stubs/): registers the attributecore:* attributes and effects rpgseteffects names.
package standin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The optional AttributeCore mod, as far as rpgseteffects uses it: every {@code attributecore:<id>} the code looks
 * up in ForgeRegistries.ATTRIBUTES or MOB_EFFECTS exists (ids gathered from the mod's sources). Their real
 * behaviour is AttributeCore's and unknown here: attributes are plain numbers (default 0, range +-1e6),
 * effects do nothing on their own (all BENEFICIAL).
 */
public final class AttributeCore {
    public static final String MODID = "attributecore";

    /** Looked up in ForgeRegistries.ATTRIBUTES. */
    static final String[] ATTRIBUTE_IDS = {
        "crit_chance", "critical_damage", "damage_per_positive_effect", "damage_vs_debuffed_target", "dodge_chance",
        "draw_speed", "extra_jumps", "golden_guard", "life_on_hit", "life_steal", "magic_find", "melee_damage_percent",
        "negative_effect_spread_chance", "pet_damage", "pet_resistance", "pet_speed", "positive_effect_steal_chance",
        "projectile_percent_bonus", "reflect_damage", "thorns", "tool_mining_speed", "tool_xp_gain",
    };

    /** Looked up in ForgeRegistries.MOB_EFFECTS. */
    static final String[] EFFECT_IDS = {
        "arrow_fan", "arrow_rain", "blade_slash", "bleeding_touch", "blessing_of_the_goddess", "blood_rage",
        "builders_flight", "bulwark_of_solitude", "combo_strike", "cursing", "doombringer", "frost_walker",
        "guardian_angel", "guardians_might", "hexdrinker", "incendiary", "inferno", "magma_walker", "pet_mastery",
        "piercing_gaze", "poison_resistance", "rampage", "relentless_assault", "shadow_ambush", "shield_healing_aura",
        "starving", "taunt_aura", "thorns_power", "time_rupture", "toxic", "true_invisibility", "wither_resistance",
        "withering",
    };

    /** An AttributeCore effect: the stand-in knows only its id. */
    public static final class CoreEffect extends MobEffect {
        CoreEffect(int color) {
            super(MobEffectCategory.BENEFICIAL, color);
        }
    }

    /** Called by ModLoader as the mod's "constructor". */
    static void construct(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, AttributeCore::register);
    }

    private static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.ATTRIBUTES, helper -> {
            for (String id : ATTRIBUTE_IDS) {
                Attribute a = new RangedAttribute("attribute.name." + MODID + "." + id, 0.0, -1_000_000.0, 1_000_000.0);
                helper.register(new ResourceLocation(MODID, id), a);
            }
        });
        event.register(ForgeRegistries.Keys.MOB_EFFECTS, helper -> {
            for (String id : EFFECT_IDS) {
                helper.register(new ResourceLocation(MODID, id), new CoreEffect(0x8000FF ^ id.hashCode() & 0xFFFFFF));
            }
        });
    }
}
