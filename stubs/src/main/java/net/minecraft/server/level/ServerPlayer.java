// Stand-in for Minecraft's ServerPlayer (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The server's player entity. Made, respawned and moved between dimensions by standin.Game. */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection: packets sent here reach the player's client */
    public ServerGamePacketListenerImpl f_8906_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, Level.GROUND_HEIGHT, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl();
    }

    /** serverLevel() */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** displayClientMessage(message, actionBar): to the client's chat, or its action bar. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
    }

    /** closeContainer (CLIENT helper): the client drops its screen, then the server closes the menu (removed). */
    @Override
    public void m_6915_() {
        net.minecraftforge.network.NetworkHooks.closeContainer(this);
    }

    /** tick, then (CLIENT helper) the open menu pushes its changes to the client and closes if no longer valid. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ == null) return;
        f_36096_.broadcastChanges();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
    }

    /** onEffectAdded: the client player gets the effect too. */
    @Override
    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
        super.onEffectAdded(instance, source);
        f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(m_19879_(), instance));
    }

    /** onEffectUpdated: the client player's copy changes too. */
    @Override
    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
        super.onEffectUpdated(instance, reapply, source);
        f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(m_19879_(), instance));
    }

    /** onEffectRemoved: the client player loses the effect too. */
    @Override
    protected void onEffectRemoved(MobEffectInstance instance) {
        super.onEffectRemoved(instance);
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundRemoveMobEffectPacket(m_19879_(), instance.m_19544_()));
    }

    /** nextContainerCounter(): the id for the next menu opened (1..100). */
    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * restoreFrom(old, keepEverything): this respawned player takes over from the old one. Everything (inventory,
     * health) when keepEverything (leaving the End); always the persisted part of the persistent data
     * ("PlayerPersisted"); then PlayerEvent.Clone fires (wasDeath = !keepEverything).
     */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) {
            for (int i = 0; i < that.m_150109_().m_6643_(); i++) {
                m_150109_().m_6836_(i, that.m_150109_().m_8020_(i).m_41777_());
            }
            m_21153_(that.m_21223_());
        }
        CompoundTag old = that.getPersistentData();
        if (old.m_128441_(Player.PERSISTED_NBT_TAG)) {
            getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.m_128423_(Player.PERSISTED_NBT_TAG).m_6426_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    public void restoreFrom(ServerPlayer that, boolean keepEverything) { m_9015_(that, keepEverything); }

    /**
     * Stand-in: the player's data as the server writes its player file: position, health, inventory, active effects,
     * attribute base values and permanent modifiers, Forge's persistent data ("ForgeData") and the attached
     * capabilities that save to NBT ("ForgeCaps").
     */
    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(m_20185_()));
        pos.add(DoubleTag.m_128500_(m_20186_()));
        pos.add(DoubleTag.m_128500_(m_20189_()));
        tag.m_128365_("Pos", pos);
        tag.m_128350_("Health", m_21223_());
        ListTag items = new ListTag();
        Inventory inv = m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag item = stack.m_41739_(new CompoundTag());
            item.m_128405_("Slot", i);
            items.add(item);
        }
        tag.m_128365_("Inventory", items);
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : new java.util.ArrayList<>(getActiveEffects())) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
            if (id == null) continue;
            CompoundTag e = new CompoundTag();
            e.m_128359_("Id", id.toString());
            e.m_128405_("Duration", effect.m_19557_());
            e.m_128405_("Amplifier", effect.m_19564_());
            e.m_128379_("Ambient", effect.m_19571_());
            e.m_128379_("ShowParticles", effect.m_19572_());
            e.m_128379_("ShowIcon", effect.m_19575_());
            effects.add(e);
        }
        tag.m_128365_("ActiveEffects", effects);
        ListTag attributes = new ListTag();
        for (AttributeInstance instance : m_21204_().m_22170_()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(instance.m_22099_());
            if (id == null) continue;
            CompoundTag a = new CompoundTag();
            a.m_128359_("Name", id.toString());
            a.m_128347_("Base", instance.m_22115_());
            ListTag modifiers = new ListTag();
            for (AttributeModifier m : instance.m_22122_()) {
                if (!instance.isPermanent(m.m_22209_())) continue;
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().m_22235_());
                modifiers.add(mt);
            }
            a.m_128365_("Modifiers", modifiers);
            attributes.add(a);
        }
        tag.m_128365_("Attributes", attributes);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        return tag;
    }

    /** Stand-in: reads what {@link #saveData()} wrote (on login). */
    public void loadData(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            setPos(((DoubleTag) pos.get(0)).m_7061_(), ((DoubleTag) pos.get(1)).m_7061_(), ((DoubleTag) pos.get(2)).m_7061_());
        }
        ListTag items = tag.m_128437_("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.m_128728_(i);
            m_150109_().m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item));
        }
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag e = effects.m_128728_(i);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(e.m_128461_("Id")));
            if (effect == null) continue;
            m_7292_(new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier"),
                    e.m_128471_("Ambient"), e.m_128471_("ShowParticles"), e.m_128471_("ShowIcon")));
        }
        ListTag attributes = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < attributes.size(); i++) {
            CompoundTag a = attributes.m_128728_(i);
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(a.m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : m_21051_(attribute);
            if (instance == null) continue;
            instance.m_22100_(a.m_128459_("Base"));
            ListTag modifiers = a.m_128437_("Modifiers", 10);
            for (int j = 0; j < modifiers.size(); j++) {
                CompoundTag mt = modifiers.m_128728_(j);
                if (instance.m_22111_(mt.m_128342_("UUID")) != null) continue;
                instance.m_22125_(new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.m_22236_(mt.m_128451_("Operation"))));
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        setPersistentData(tag.m_128469_("ForgeData").m_6426_());
        deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** Stand-in: the player's permission level (4 for an operator, else 0). */
    public int getPermissionLevel() { return f_8924_.m_129944_(m_36316_()); }
}
