/*
 * Drives a started Game as a logged-in player and checks that set bonuses follow what sits in the
 * set slots. wear and equip add pieces through the set menu, and the server player's attribute
 * modifiers, effects and amplifiers are then read back, often after game.tick so that per-tick
 * handlers have run. Bonuses step with the number of same-type pieces, conditional effects follow
 * the off hand and blocking, and milk, death, respawn, logout and login are expected to clear the
 * bonuses and apply them again. The last test compares getActiveModifiers with every modifier
 * found on the player.
 */
package com.talvevio.rpgseteffects.sets;

import static com.talvevio.rpgseteffects.SetSlots.*;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.api.RPGSetEffectsAPI;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentHelper;
import com.talvevio.rpgseteffects.util.RpgSetIds;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Artifacts and relics in the set slots give and take back their modifiers and effects; the API reports them. */
class SetBonusTest {


    /** As a player: the items in the hotbar, the set menu open, each shift-clicked into a set slot, the menu closed. */
    private static void wear(ServerPlayer p, Item item, int n) {
        // Each call adds to what is already worn, which the first test relies on: two wear(..., 1)
        // calls make a 2-piece set.
        equip(p, java.util.Collections.nCopies(n, item).toArray(new Item[0]));
    }


    private static MobEffect effect(String id) {
        // Effects and attributes are looked up by id in the attributecore namespace, so these
        // tests depend on that mod's registrations.
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", id));
    }

    private static Attribute attribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", id));
    }

    /** The modifier's amount on the player's attribute, or null when it has no such modifier. */
    private static Double modifier(LivingEntity p, Attribute attribute, UUID id) {
        AttributeModifier m = p.m_21051_(attribute).m_22111_(id);
        // The boxed Double lets assertNull tell "no modifier" apart from a modifier whose amount
        // is zero.
        return m == null ? null : m.m_22218_();
    }

    private static int amplifier(LivingEntity p, MobEffect effect) {
        MobEffectInstance inst = p.m_21124_(effect);
        // -1 means the entity has no instance of the effect at all, which keeps it apart from
        // amplifier 0, the first level.
        return inst == null ? -1 : inst.m_19564_();
    }

    @Test
    void twoFourSixPiecesStepTheBonusesUpAndBackDown() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        Attribute lifeOnHit = attribute("life_on_hit");
        MobEffect blessing = effect("blessing_of_the_goddess");
        MobEffect aura = effect("shield_healing_aura");

        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 1);
        // One piece is below the lowest tier, so no lifesteal modifier exists yet.
        assertNull(modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL));
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 1);
        assertEquals(0.05, modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL), 1e-9);
        assertFalse(p.m_21023_(blessing));
        // Two more pieces make four, the tier that adds the blessing at amplifier 2 and puts the
        // f_22283_ value at 4.0.
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 2);
        assertEquals(2, amplifier(p, blessing));
        assertTrue(p.m_21124_(blessing).m_267633_(), "sealed effects are infinite");
        assertEquals(4.0, p.m_21051_(Attributes.f_22283_).m_22135_(), 1e-9);
        assertFalse(p.m_21023_(aura));
        // Six pieces raise the f_22283_ value from 4.0 to 4.8 and add the aura, and the client
        // player must show the same value.
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 2);
        assertEquals(4.8, p.m_21051_(Attributes.f_22283_).m_22135_(), 1e-9);
        assertEquals(4.8, game.clientPlayer().m_21051_(Attributes.f_22283_).m_22135_(), 1e-9, "synced to the client");
        assertEquals(1, amplifier(p, aura));

        takeOff(p, 0, 1, 2); // 3 left
        // With three pieces left the set drops to its 2-piece tier: the 4- and 6-piece effects go
        // and the f_22283_ value returns to 4.0, while the 0.05 lifesteal stays.
        assertEquals(4.0, p.m_21051_(Attributes.f_22283_).m_22135_(), 1e-9);
        assertFalse(p.m_21023_(aura));
        assertFalse(p.m_21023_(blessing));
        assertEquals(0.05, modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL), 1e-9);
        takeOff(p, 3, 4, 5);
        // Below two pieces the modifier is removed and the attribute total returns to 0.0.
        assertNull(modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL));
        assertEquals(0.0, p.m_21051_(lifeOnHit).m_22135_(), 1e-9);

        // awakening pieces are a set of their own: 3 + 3 are two 3-piece sets, not one 6-piece set
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 3);
        wear(p, ModItems.ALTHARION_AWAKENING_ARTIFACT.get(), 3);
        // Each 3-piece set keeps its own modifier id: 0.05 for the base set and 0.10 for the
        // awakening set. Neither set reaches four pieces, so no blessing appears and the f_22283_
        // value stays at 4.0.
        assertEquals(0.05, modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL), 1e-9);
        assertEquals(0.10, modifier(p, lifeOnHit, RpgSetIds.ALTHARION_AWAKENING_LIFESTEAL), 1e-9);
        assertFalse(p.m_21023_(blessing));
        assertEquals(4.0, p.m_21051_(Attributes.f_22283_).m_22135_(), 1e-9);
    }

    @Test
    void sanctumConditionsFollowTheShieldAndBlocking() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        MobEffect bulwark = effect("bulwark_of_solitude");
        MobEffect taunt = effect("taunt_aura");
        MobEffect relentless = effect("relentless_assault");

        // With six pieces and nothing in the off hand, only relentless_assault is expected.
        wear(p, ModItems.SANCTUM_ARTIFACT.get(), 6);
        // Three ticks is longer than the two-tick recheck cooldown, so each change below is seen
        // before its assertions run.
        game.tick(3);
        assertTrue(p.m_21023_(relentless));
        assertFalse(p.m_21023_(bulwark) || p.m_21023_(taunt));

        // An item in the off hand swaps relentless_assault for bulwark_of_solitude.
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        game.tick(3);
        assertTrue(p.m_21023_(bulwark));
        assertFalse(p.m_21023_(relentless) || p.m_21023_(taunt));

        // Using the off-hand item adds taunt_aura on top of the bulwark, and stopping use removes
        // only the taunt.
        p.startUsingItem(InteractionHand.OFF_HAND);
        game.tick(3);
        assertTrue(p.m_21023_(bulwark) && p.m_21023_(taunt));
        p.stopUsingItem();
        game.tick(3);
        assertFalse(p.m_21023_(taunt));

        // Emptying the off hand restores the no-off-hand state.
        p.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        game.tick(3);
        assertTrue(p.m_21023_(relentless));
        assertFalse(p.m_21023_(bulwark));

        // a second change within the two-tick recheck cooldown is checked once the cooldown ends
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        // This single tick falls inside the cooldown, so the item set just before it may never be
        // seen; the clear on the next line must still be picked up after three more ticks.
        game.tick();
        p.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        game.tick(3);
        assertTrue(p.m_21023_(relentless));
        assertFalse(p.m_21023_(bulwark));
    }

    @Test
    void shadowHunterSprintStartGivesThreeEffectsFor60Ticks() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        // Index 2 is shadow_ambush, whose amplifier is checked separately at 2.
        MobEffect[] granted = {MobEffects.f_19609_, effect("true_invisibility"), effect("shadow_ambush")};

        wear(p, ModItems.SHADOW_HUNTER_ARTIFACT.get(), 5);
        // The tick before sprinting lets the worn pieces take effect, so the sprint that follows
        // is a change from not sprinting.
        game.tick();
        p.setSprinting(true);
        game.tick();
        // Five pieces are one short: a sprint start with five grants nothing.
        for (MobEffect e : granted) assertFalse(p.m_21023_(e), "needs 6 pieces");

        // Sprinting stops before the sixth piece goes on, and five ticks pass, so the next
        // setSprinting(true) is a fresh start.
        p.setSprinting(false);
        wear(p, ModItems.SHADOW_HUNTER_ARTIFACT.get(), 1);
        game.tick(5);
        p.setSprinting(true);
        game.tick();
        // One tick after the start each effect reads 60 ticks remaining, and amplifier 2 is
        // expected on the ambush effect.
        for (MobEffect e : granted) assertEquals(60, p.m_21124_(e).m_19557_(), e.m_19481_());
        assertEquals(2, amplifier(p, granted[2]));
        // After 59 more ticks all three effects are still present; the next tick, the sixtieth,
        // ends them, and staying sprinting does not renew them.
        game.tick(59);
        for (MobEffect e : granted) assertTrue(p.m_21023_(e));
        game.tick();
        for (MobEffect e : granted) assertFalse(p.m_21023_(e), "only a start of sprinting grants them");
    }

    @Test
    void milkedSealedEffectComesBackWithinTenTicks() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        MobEffect blessing = effect("blessing_of_the_goddess");
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 4);

        p.removeAllEffects(); // what drinking milk does
        assertFalse(p.m_21023_(blessing));
        // Ten ticks is the longest the sealed blessing may stay missing, and it must come back at
        // amplifier 2 and be infinite again, as it was when first equipped.
        game.tick(10);
        assertEquals(2, amplifier(p, blessing));
        assertTrue(p.m_21124_(blessing).m_267633_());
    }

    @Test
    void altharionAwakeningBlessesAlliesWithinEightBlocks() {
        Game game = Game.start();
        ServerPlayer wearer = game.login("Steve");
        wear(wearer, ModItems.ALTHARION_AWAKENING_ARTIFACT.get(), 4);
        ServerPlayer near = game.login("Alex");
        ServerPlayer far = game.login("Bob");
        // The allies stand 6 and 12 blocks from the wearer along x and the pet stands 3; the
        // eight-block radius in the test name lies between 6 and 12.
        near.setPos(wearer.m_20185_() + 6, wearer.m_20186_(), wearer.m_20189_());
        far.setPos(wearer.m_20185_() + 12, wearer.m_20186_(), wearer.m_20189_());
        // The wolf is created in the wearer's level, tamed by the wearer and only then added, so
        // it counts as the wearer's own pet.
        Wolf pet = EntityType.WOLF.create(wearer.m_9236_());
        pet.setPos(wearer.m_20185_() + 3, wearer.m_20186_(), wearer.m_20189_());
        pet.tame(wearer);
        wearer.m_9236_().m_7967_(pet);
        MobEffect blessing = effect("blessing_of_the_goddess");

        // Forty ticks lets the periodic ally check run; allies get amplifier 8 and the wearer
        // keeps 9.
        game.tick(40);
        assertEquals(8, amplifier(near, blessing));
        assertEquals(8, amplifier(pet, blessing), "the wearer's own pet is an ally too");
        assertFalse(far.m_21023_(blessing));
        assertEquals(9, amplifier(wearer, blessing), "the wearer keeps its own, stronger blessing");
    }

    @Test
    void relicPassivesComeAndGoWithTheSlot() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        wear(p, ModItems.SWIFT_BOOTS_RELIC.get(), 1);
        wear(p, ModItems.SPECTER_LENS.get(), 1);
        // 0.12 equals 0.1 × (1 + 0.2), and 0.2 is the amount the respawn test reads back for this
        // relic's modifier id.
        assertEquals(0.12, p.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        assertTrue(p.m_21124_(MobEffects.f_19611_).m_267633_());

        // The two relics went into relic slots 6 and 7 in the order they were worn; clearing both
        // restores the value to 0.1 and removes the lens effect.
        takeOff(p, 6, 7);
        assertEquals(0.1, p.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        assertFalse(p.m_21023_(MobEffects.f_19611_));
    }

    @Test
    void frostRelicSlowsTheMobItsWearerHits() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        LivingEntity zombie = EntityType.ZOMBIE.create(p.m_9236_());
        zombie.setPos(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        p.m_9236_().m_7967_(zombie);

        p.attack(zombie);
        // The first hit is made before the relic is worn, so it shows the zombie has no f_19597_
        // effect without it.
        assertFalse(zombie.m_21023_(MobEffects.f_19597_));
        wear(p, ModItems.FROST_RELIC.get(), 1);
        p.attack(zombie);
        // With the relic worn, the next hit applies f_19597_ for 40 ticks.
        assertEquals(40, zombie.m_21124_(MobEffects.f_19597_).m_19557_());
    }

    @Test
    void deathClearsAndRespawnReapplies() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 4);
        wear(p, ModItems.SWIFT_BOOTS_RELIC.get(), 1);
        Attribute lifeOnHit = attribute("life_on_hit");
        MobEffect blessing = effect("blessing_of_the_goddess");

        game.kill(p, null);
        // Death removes the modifiers and the sealed effect at once, before any respawn.
        assertNull(modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL));
        assertNull(modifier(p, Attributes.f_22279_, RpgSetIds.SWIFT_BOOTS_RELIC));
        assertFalse(p.m_21023_(blessing));

        // respawn returns a new player object, so p is replaced, and one tick lets the bonuses be
        // applied again.
        p = game.respawn(p);
        game.tick();
        assertEquals(0.05, modifier(p, lifeOnHit, RpgSetIds.ALTHARION_LIFESTEAL), 1e-9);
        assertEquals(0.2, modifier(p, Attributes.f_22279_, RpgSetIds.SWIFT_BOOTS_RELIC), 1e-9);
        assertEquals(2, amplifier(p, blessing));
    }

    @Test
    void logoutClearsLoginReappliesAndRestoresHealthCappedAtMax() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 2);
        // This value must come back unchanged after logout and login, since it is under the cap.
        p.m_21153_(7.0f);

        game.logout(p);
        assertNull(modifier(p, attribute("life_on_hit"), RpgSetIds.ALTHARION_LIFESTEAL), "not saved with the player");
        p = game.login("Steve");
        game.tick();
        // A tick after login the same value and the 2-piece lifesteal are back.
        assertEquals(7.0f, p.m_21223_());
        assertEquals(0.05, modifier(p, attribute("life_on_hit"), RpgSetIds.ALTHARION_LIFESTEAL), 1e-9);

        // health above the max health it has at login (a transient bonus from elsewhere) comes back capped
        UUID bonus = UUID.randomUUID();
        // 30 is set while the extra 10 is in place; after relogin it reads 20.0, the cap the
        // player has at that login, so the random-id bonus is not counted then.
        p.m_21051_(Attributes.f_22276_).m_22118_(new AttributeModifier(bonus, "test_bonus", 10, AttributeModifier.Operation.ADDITION));
        p.m_21153_(30.0f);
        game.logout(p);
        p = game.login("Steve");
        assertEquals(20.0f, p.m_21223_());
    }

    @Test
    void apiListsExactlyTheActiveModifiers() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        wear(p, ModItems.ALTHARION_ARTIFACT.get(), 4);
        wear(p, ModItems.SANCTUM_ARTIFACT.get(), 2);
        // The relic is placed by hand: picked up from hotbar slot 0 and dropped into slot 7, and
        // the menu is closed before the API is queried.
        SetEquipmentHelper.open(p);
        p.m_150109_().m_6836_(0, new ItemStack(ModItems.SWIFT_BOOTS_RELIC.get()));
        screen().clickSlot(HOTBAR, 0, ClickType.PICKUP);
        screen().clickSlot(7, 0, ClickType.PICKUP); // into the second relic slot
        screen().onClose();

        // Artifact labels carry the tier as count/6, and relic labels carry a 1-based relic slot
        // number: menu slot 7 is 7 − 6 + 1 = relic 2.
        Map<UUID, String> active = RPGSetEffectsAPI.getActiveModifiers(p);
        assertEquals(Map.of(RpgSetIds.ALTHARION_LIFESTEAL, "Artifact (4/6)", RpgSetIds.SANCTUM_ARMOR, "Artifact (2/6)",
                RpgSetIds.SWIFT_BOOTS_RELIC, "Relic 2"), active);
        Set<UUID> onPlayer = new HashSet<>();
        // Every modifier id on every attribute is collected, so equality means the API lists all
        // of them and nothing extra; any unrelated modifier on the player would also fail this
        // check.
        for (AttributeInstance inst : p.m_21204_().m_22170_()) {
            for (AttributeModifier m : inst.m_22122_()) onPlayer.add(m.m_22209_());
        }
        assertEquals(onPlayer, active.keySet());
    }
}
