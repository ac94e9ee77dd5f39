/*
 * Holds the fixed UUIDs that key attribute modifiers for each set's bonuses, their awakening
 * variants and each relic, plus a ResourceLocation helper. When one of these ids goes to
 * RPGAttributeHelper.applyPlayerModifier, any modifier with that id is removed from that attribute
 * before the new one is added, so an id acts as one slot per attribute: the same id on one
 * attribute replaces, different ids stack, and removePlayerModifier needs the same id to take it
 * off. Every UUID.fromString runs once at class initialisation, and a malformed string there would
 * make the whole class fail to load.
 */
package com.talvevio.rpgseteffects.util;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * Final, with a private constructor, so it serves only as a holder for the constants and rl.
 */
public final class RpgSetIds {

    // =====================================================
    // HELPER
    // =====================================================
    public static ResourceLocation rl(String namespace, String path) {
        // Builds an id from a separate namespace and path; ResourceLocation checks both parts and
        // throws if either contains characters it does not accept.
        return new ResourceLocation(namespace, path);
    }

    // =====================================================
    // ALTHARION
    // =====================================================
    public static final UUID ALTHARION_LIFESTEAL =
            UUID.fromString("ef1a2a07-bd10-4d7d-882d-c7e658530b42");
    /**
     * ALTHARION has six ids, three base and three awakening, each on its own UUID, so a base and
     * an awakening modifier for one effect can sit on the same attribute together, and clearing
     * both takes one removePlayerModifier call per id.
     */
    public static final UUID ALTHARION_ATTACK_SPEED =
            UUID.fromString("f1e2d3c4-b5a6-4b01-9cde-f12345678901");
    public static final UUID ALTHARION_SHIELD_DAMAGE =
            UUID.fromString("a4c7e9d2-3b5f-4c81-9d2a-5f7b8c9d0e1f");
    public static final UUID ALTHARION_AWAKENING_LIFESTEAL =
            UUID.fromString("1a2b3c4d-5e6f-7890-abcd-ef1234567891");
    public static final UUID ALTHARION_AWAKENING_ATTACK_SPEED =
            UUID.fromString("2b3c4d5e-6f78-9012-bcde-f23456789012");
    /**
     * The awakening trio ends in SHIELD_AURA while the base trio ends in SHIELD_DAMAGE, so code
     * that maps a base id to its awakening id by suffix finds no match for this pair.
     */
    public static final UUID ALTHARION_AWAKENING_SHIELD_AURA =
            UUID.fromString("3c4d5e6f-7890-1234-cdef-345678901234");

    // =====================================================
    // BLOOD FURY
    // =====================================================
    public static final UUID BLOOD_FURY_LIFESTEAL =
            UUID.fromString("c704f5e6-c98c-4975-9d23-424fea7b2e13");
    /**
     * Distinct from HELLBRAND_CRIT_DAMAGE, VAELKHOR_CRITICAL_DAMAGE_UUID, CHRONOREND_CRIT_DAMAGE
     * and WARPATH_CRITICAL_DAMAGE, so modifiers from two of these sets on one attribute both stay;
     * with a shared id the later applyPlayerModifier call would first remove the earlier set's
     * modifier.
     */
    public static final UUID BLOOD_FURY_CRIT_DAMAGE =
            UUID.fromString("9fa1e3c4-2b67-4f3a-9c1d-6c8e2a7b5d10");
    public static final UUID BLOOD_FURY_AWAKENING_LIFESTEAL =
            UUID.fromString("4d5e6f7a-8901-2345-def0-456789012345");
    /**
     * BLOOD_FURY has two base and two awakening ids, and the awakening pair matches the base
     * suffixes one for one.
     */
    public static final UUID BLOOD_FURY_AWAKENING_CRIT_DAMAGE =
            UUID.fromString("5e6f7a8b-9012-3456-ef01-567890123456");

    // =====================================================
    // HELLBRAND
    // =====================================================
    public static final UUID HELLBRAND_CRIT_CHANCE =
            UUID.fromString("6fbe9db8-859f-4bc0-8141-466fd59cc273");
    /**
     * HELLBRAND keeps the common four-id shape: CRIT_CHANCE and CRIT_DAMAGE, each with an
     * AWAKENING twin.
     */
    public static final UUID HELLBRAND_CRIT_DAMAGE =
            UUID.fromString("54dccd7d-a1d3-4011-9ebd-0dab2eb364d6");
    public static final UUID HELLBRAND_AWAKENING_CRIT_CHANCE =
            UUID.fromString("6f7a8b9c-0123-4567-f012-678901234567");
    public static final UUID HELLBRAND_AWAKENING_CRIT_DAMAGE =
            UUID.fromString("7a8b9c0d-1234-5678-0123-789012345678");

    // =====================================================
    // MOONPIERCER
    // =====================================================
    public static final UUID MOONPIERCER_ARROW_PERCENT_BONUS =
            UUID.fromString("cca86018-4bbe-4b98-9e79-73b7b9e60e30");
    /**
     * Shares its suffix with STORMPIERCER_DRAW_SPEED but not its value, so both sets' modifiers
     * can sit on one attribute at once.
     */
    public static final UUID MOONPIERCER_DRAW_SPEED =
            UUID.fromString("8c3927c6-2e25-41d6-b008-403d679e4696");
    /**
     * Likewise distinct from STORMPIERCER_AWAKENING_ARROW_PERCENT_BONUS and from the base
     * MOONPIERCER_ARROW_PERCENT_BONUS declared above.
     */
    public static final UUID MOONPIERCER_AWAKENING_ARROW_PERCENT_BONUS =
            UUID.fromString("5c6d7e8f-9a0b-1c2d-3e4f-5a6b7c8d9e07");
    public static final UUID MOONPIERCER_AWAKENING_DRAW_SPEED =
            UUID.fromString("6d7e8f9a-0b1c-2d3e-4f5a-6b7c8d9e0f08");

    // =====================================================
    // SANCTUM
    // =====================================================
    public static final UUID SANCTUM_ARMOR =
            UUID.fromString("b95aab93-ae70-44fa-b17a-809040f6cd88");
    /**
     * Separate from HUNTERS_GAZE_KNOCKBACK_RESISTANCE, so each set's modifier can be added or
     * removed on its own even if both target one attribute.
     */
    public static final UUID SANCTUM_KNOCKBACK =
            UUID.fromString("e70cf856-dcc3-4546-9392-5f8aa2fc577b");
    public static final UUID SANCTUM_AWAKENING_ARMOR =
            UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    public static final UUID SANCTUM_AWAKENING_KNOCKBACK =
            UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    // =====================================================
    // SHADOW
    // =====================================================
    public static final UUID SHADOW_EXTRA_JUMPS =
            UUID.fromString("c1a2b3c4-d5e6-7890-abcd-ef1234567890");
    /**
     * Only EXTRA_JUMPS and DODGE get AWAKENING twins here, so the section has five ids and this
     * one has no awakening counterpart.
     */
    public static final UUID SHADOW_MOVE_SPEED =
            UUID.fromString("abcdef12-3456-7890-abcd-1234567890ef");
    public static final UUID SHADOW_DODGE =
            UUID.fromString("12345678-90ab-cdef-1234-567890abcdef");
    /**
     * Different from EXTRA_JUMP_RELIC and MULTI_JUMP_RELIC, so a set bonus and a relic can each
     * hold a modifier on the same attribute.
     */
    public static final UUID SHADOW_AWAKENING_EXTRA_JUMPS =
            UUID.fromString("d4e5f6a7-b8c9-0123-def4-567890123456");
    public static final UUID SHADOW_AWAKENING_DODGE =
            UUID.fromString("e5f6a7b8-c9d0-1234-ef56-789012345678");

    // =====================================================
    // STORMPIERCER
    // =====================================================
    public static final UUID STORMPIERCER_ARROW_PERCENT_BONUS =
            UUID.fromString("a1b2c3d4-e5f6-7a90-8bcd-9e123456f789");
    /**
     * STORMPIERCER mirrors MOONPIERCER's four suffixes: ARROW_PERCENT_BONUS and DRAW_SPEED, each
     * with an AWAKENING twin.
     */
    public static final UUID STORMPIERCER_DRAW_SPEED =
            UUID.fromString("b2c3d4e5-f678-9a01-bcde-f1234567890a");
    public static final UUID STORMPIERCER_AWAKENING_ARROW_PERCENT_BONUS =
            UUID.fromString("f7a8b9c0-d1e2-3456-fa78-901234567890");
    public static final UUID STORMPIERCER_AWAKENING_DRAW_SPEED =
            UUID.fromString("a8b9c0d1-e2f3-4567-ab89-012345678901");

    // =====================================================
    // WOLFHEART
    // =====================================================
    public static final UUID WOLFHEART_ATTACK_DAMAGE =
            UUID.fromString("3ea85992-b390-48df-b0d1-8a98e60b1f15");
    /**
     * WOLFHEART holds eight ids, four base and four awakening with matching suffixes; three of the
     * four base ids carry a PET prefix.
     */
    public static final UUID WOLFHEART_PET_SPEED =
            UUID.fromString("d9bc4d08-2c8f-476e-9cf7-db7fd7c22c80");
    public static final UUID WOLFHEART_PET_DAMAGE =
            UUID.fromString("27265a93-0f38-4daf-9c03-ed49fa79e6b1");
    public static final UUID WOLFHEART_PET_RESISTANCE =
            UUID.fromString("176af6e2-7a06-4213-8179-3bb6e301f9c2");
    /**
     * This id and WOLFHEART_ATTACK_DAMAGE are distinct, as are PHOENIX_MELEE_DAMAGE and its
     * awakening twin, so all of them can stack if applied to one attribute.
     */
    public static final UUID WOLFHEART_AWAKENING_ATTACK_DAMAGE =
            UUID.fromString("b9c0d1e2-f3a4-5678-bcde-123456789012");
    public static final UUID WOLFHEART_AWAKENING_PET_SPEED =
            UUID.fromString("c0d1e2f3-a4b5-6789-cdef-234567890123");
    public static final UUID WOLFHEART_AWAKENING_PET_DAMAGE =
            UUID.fromString("d1e2f3a4-b5c6-7890-defa-345678901234");
    public static final UUID WOLFHEART_AWAKENING_PET_RESISTANCE =
            UUID.fromString("e2f3a4b5-c6d7-8901-efab-456789012345");

    // =====================================================
    // IGNISPHERE
    // =====================================================
    public static final UUID IGNISPHERE_CRIT =
            UUID.fromString("5f7c9b21-3d4e-4a8b-9c1f-2a3b4c5d6e7f");
    /**
     * Distinct from ALTHARION_ATTACK_SPEED, CHRONOREND_ATTACK_SPEED and WARPATH_ATTACK_SPEED, so
     * modifiers from these sets do not displace one another on one attribute.
     */
    public static final UUID IGNISPHERE_ATTACK_SPEED =
            UUID.fromString("9a8b7c6d-5e4f-3a2b-1c0d-ef0123456789");
    /**
     * The IGNISPHERE pair uses the bare suffix CRIT rather than CRIT_CHANCE or CRIT_DAMAGE as the
     * other sets do.
     */
    public static final UUID IGNISPHERE_AWAKENING_CRIT =
            UUID.fromString("3a4b5c6d-7e8f-4a1b-9c2d-3e4f5a6b7c05");
    public static final UUID IGNISPHERE_AWAKENING_ATTACK_SPEED =
            UUID.fromString("4b5c6d7e-8f9a-5b2c-0d3e-4f5a6b7c8d06");

    // =====================================================
    // HEXWEAVER
    // =====================================================
    public static final UUID HEXWEAVER_CRIT_CHANCE =
            UUID.fromString("a4c1b2f3-8d5e-4c7a-9b10-2f3e4d5c6b70");
    /**
     * HEXWEAVER has ten ids, the most of any set section: five base and five awakening, each
     * awakening id matching a base suffix.
     */
    public static final UUID HEXWEAVER_POSITIVE_STEAL =
            UUID.fromString("6c5f9c2a-5b6b-4b6f-8c2f-8d1e9f0a1b01");
    public static final UUID HEXWEAVER_NEGATIVE_SPREAD =
            UUID.fromString("f3a2b8d4-7e3c-4a9a-9f0b-2c4d6e8f0a02");
    public static final UUID HEXWEAVER_DMG_PER_POSITIVE =
            UUID.fromString("9e7b1c3d-2f4a-4c6e-8a9b-1d2e3f4a5b03");
    public static final UUID HEXWEAVER_DMG_VS_DEBUFFED =
            UUID.fromString("3a4b5c6d-7e8f-4a1b-9c2d-3e4f5a6b7c04");
    public static final UUID HEXWEAVER_AWAKENING_CRIT_CHANCE =
            UUID.fromString("8b9c0d1e-2345-6789-0123-789012345678");
    public static final UUID HEXWEAVER_AWAKENING_POSITIVE_STEAL =
            UUID.fromString("9c0d1e2f-3456-7890-1234-890123456789");
    public static final UUID HEXWEAVER_AWAKENING_NEGATIVE_SPREAD =
            UUID.fromString("0d1e2f3a-4567-8901-2345-901234567890");
    public static final UUID HEXWEAVER_AWAKENING_DMG_PER_POSITIVE =
            UUID.fromString("1e2f3a4b-5678-9012-3456-012345678901");
    public static final UUID HEXWEAVER_AWAKENING_DMG_VS_DEBUFFED =
            UUID.fromString("2f3a4b5c-6789-0123-4567-123456789012");

    // =====================================================
    // VAELKHOR
    // =====================================================
    public static final UUID VAELKHOR_THORNS_UUID =
            UUID.fromString("f1a2b3c4-d5e6-4f78-9abc-def012345678");
    /**
     * VAELKHOR names carry a trailing _UUID that no other section uses, so a search by the other
     * sections' naming pattern misses them.
     */
    public static final UUID VAELKHOR_CRITICAL_DAMAGE_UUID =
            UUID.fromString("a1b2c3d4-e5f6-4789-0abc-123456789def");
    public static final UUID VAELKHOR_AWAKENING_THORNS_UUID =
            UUID.fromString("b2c3d4e5-f6a7-4890-1bcd-23456789ef01");
    public static final UUID VAELKHOR_AWAKENING_CRITICAL_DAMAGE_UUID =
            UUID.fromString("c3d4e5f6-a7b8-4901-2cde-3456789f0123");

    // =====================================================
    // BLADE DANCER
    // =====================================================
    public static final UUID BLADE_DANCER_MOVE_SPEED =
            UUID.fromString("d3f4a5b6-c7d8-49e0-9f12-3a4b5c6d7e80");
    /**
     * Distinct from HELLBRAND_CRIT_CHANCE, HEXWEAVER_CRIT_CHANCE and PHOENIX_CRIT_CHANCE, so
     * modifiers from several sets stack rather than replace each other.
     */
    public static final UUID BLADE_DANCER_CRIT_CHANCE =
            UUID.fromString("e4a5b6c7-d8e9-40f1-a234-5b6c7d8e9f01");
    public static final UUID BLADE_DANCER_AWAKENING_MOVE_SPEED =
            UUID.fromString("f5b6c7d8-e9f0-41a2-b345-6c7d8e9f0a12");
    public static final UUID BLADE_DANCER_AWAKENING_CRIT_CHANCE =
            UUID.fromString("a6c7d8e9-f0a1-42b3-c456-7d8e9f0a1b23");

    // =====================================================
    // CHRONOREND
    // =====================================================
    public static final UUID CHRONOREND_CRIT_DAMAGE =
            UUID.fromString("c7d8e9f0-a1b2-43c4-d567-8901abcdef23");
    /**
     * CHRONOREND pairs CRIT_DAMAGE with ATTACK_SPEED, the same two effects WARPATH names
     * CRITICAL_DAMAGE and ATTACK_SPEED.
     */
    public static final UUID CHRONOREND_ATTACK_SPEED =
            UUID.fromString("d8e9f0a1-b2c3-44d5-e678-9012bcdef345");
    public static final UUID CHRONOREND_AWAKENING_CRIT_DAMAGE =
            UUID.fromString("e9f0a1b2-c3d4-45e6-f789-0123cdef4567");
    public static final UUID CHRONOREND_AWAKENING_ATTACK_SPEED =
            UUID.fromString("f0a1b2c3-d4e5-46f7-089a-1234def56789");

    // =====================================================
    // PHOENIX
    // =====================================================
    public static final UUID PHOENIX_CRIT_CHANCE =
            UUID.fromString("a7b8c9d0-e1f2-43a4-b567-8901abcdef01");
    public static final UUID PHOENIX_MELEE_DAMAGE =
            UUID.fromString("b8c9d0e1-f2a3-44b5-c678-9012bcdef012");
    public static final UUID PHOENIX_AWAKENING_CRIT_CHANCE =
            UUID.fromString("c9d0e1f2-a3b4-45c6-d789-0123cdef1234");
    public static final UUID PHOENIX_AWAKENING_MELEE_DAMAGE =
            UUID.fromString("d0e1f2a3-b4c5-46d7-e890-1234def23456");
    /**
     * Declared after the awakening pair but a base id like the first two, which gives PHOENIX
     * three base and three awakening ids.
     */
    public static final UUID PHOENIX_MAGIC_FIND =
            UUID.fromString("e1f2a3b4-c5d6-47e8-f901-2345ef345678");
    public static final UUID PHOENIX_AWAKENING_MAGIC_FIND =
            UUID.fromString("f2a3b4c5-d6e7-48f9-0a12-3456f0456789");

    // =====================================================
    // WARPATH
    // =====================================================
    public static final UUID WARPATH_CRITICAL_DAMAGE =
            UUID.fromString("f1d2c3b4-a5e6-4f78-9abc-1234567890ab");
    public static final UUID WARPATH_ATTACK_SPEED =
            UUID.fromString("a2b3c4d5-e6f7-4a89-bcde-234567890abc");
    public static final UUID WARPATH_AWAKENING_CRITICAL_DAMAGE =
            UUID.fromString("e3f4a5b6-c7d8-49e0-9f12-3a4b5c6d7e81");
    public static final UUID WARPATH_AWAKENING_ATTACK_SPEED =
            UUID.fromString("f4a5b6c7-d8e9-40f1-a234-5b6c7d8e9f02");

    // =====================================================
    // HUNTERS GAZE
    // =====================================================
    public static final UUID HUNTERS_GAZE_MOVEMENT_SPEED =
            UUID.fromString("71f3b2c4-8d1e-4a67-9c20-1a2b3c4d5e61");
    public static final UUID HUNTERS_GAZE_KNOCKBACK_RESISTANCE =
            UUID.fromString("82a4c3d5-9e2f-4b78-ad31-2b3c4d5e6f72");
    /**
     * HUNTERS_GAZE spells out MOVEMENT_SPEED where SHADOW and BLADE_DANCER use MOVE_SPEED; the
     * values all differ regardless.
     */
    public static final UUID HUNTERS_GAZE_AWAKENING_MOVEMENT_SPEED =
            UUID.fromString("93b5d4e6-af30-4c89-be42-3c4d5e6f7083");
    public static final UUID HUNTERS_GAZE_AWAKENING_KNOCKBACK_RESISTANCE =
            UUID.fromString("a4c6e5f7-b041-4d9a-cf53-4d5e6f708194");

    // =====================================================
    // RELICS
    // =====================================================
    public static final UUID EXTRA_JUMP_RELIC =
            UUID.fromString("44bf3e8a-731d-4be4-8bb9-7a6f733eb947");

    /**
     * The relic section has nineteen ids, one per relic and none with an AWAKENING variant; since
     * applyPlayerModifier removes by id on one attribute only, a relic's single id can key
     * modifiers on several attributes.
     */
    public static final UUID VAMPIRIC_RELIC =
            UUID.fromString("4a1b2c3d-5e6f-7890-abcd-ef1234567890");
    public static final UUID SWIFT_STRIKE_RELIC =
            UUID.fromString("5b2c3d4e-6f78-9012-bcde-f234567890ab");
    public static final UUID BRUTAL_FIST_RELIC =
            UUID.fromString("6c3d4e5f-7890-1234-cdef-34567890abcd");
    public static final UUID LETHAL_CRIT_RELIC =
            UUID.fromString("7d4e5f6a-8901-2345-def0-4567890abcde");
    public static final UUID DEADLY_LUCK_RELIC =
            UUID.fromString("8e5f6a7b-9012-3456-ef01-567890abcdef");
    public static final UUID SWIFT_BOOTS_RELIC =
            UUID.fromString("9f6a7b8c-0123-4567-f012-67890abcde01");
    public static final UUID FEATHERFALL_RELIC =
            UUID.fromString("a07b8c9d-1234-5678-0123-7890abcde012");
    public static final UUID MULTI_JUMP_RELIC =
            UUID.fromString("b18c9d0e-2345-6789-1234-890abcde0123");
    public static final UUID MIRRORSPITE_RELIC =
            UUID.fromString("c2f4a6b8-7d91-4e3a-8f5c-1b9e2d7a6c40");
    public static final UUID SOULTHIEF_RELIC =
            UUID.fromString("e1a4c7d2-5b6f-4a91-8c3d-7f2b9e4d1a10");
    public static final UUID BLIGHTWAKE_RELIC =
            UUID.fromString("f2b5d8e3-6c7a-4b02-9d4e-8a3c0f5e2b21");
    public static final UUID RADIANT_BURDEN_RELIC =
            UUID.fromString("a3c6e9f4-7d8b-4c13-ae5f-9b4d1a6f3c32");
    public static final UUID MALICEBRAND_RELIC =
            UUID.fromString("b4d7f0a5-8e9c-4d24-bf60-ac5e2b7a4d43");
    public static final UUID BRAMBLEGUARD_RELIC =
            UUID.fromString("c5e8a1b6-9f0d-4e35-c071-bd6f3c8b5e54");
    public static final UUID BEASTHEART_RELIC =
            UUID.fromString("d6f9b2c7-a01e-4f46-d182-ce7a4d9c6f65");
    public static final UUID EARTHSHAPER_RELIC =
            UUID.fromString("e7fab3d8-b12f-4057-e293-df8b5e0d7a76");
    public static final UUID AURIC_WARD_RELIC =
            UUID.fromString("f8ac3d2e-4b7f-49c1-9a20-5b7c8d9e0f11");
    /**
     * A new id added here must differ from every value above on any attribute they share,
     * otherwise applyPlayerModifier with it would remove the other modifier.
     */
    public static final UUID ANCESTRAL_WIND_RELIC =
            UUID.fromString("0b9d4e3f-5c8a-4ad2-8b31-6c8d9eaf1a22");

    /**
     * Private so the holder cannot be instantiated.
     */
    private RpgSetIds() {}
}
