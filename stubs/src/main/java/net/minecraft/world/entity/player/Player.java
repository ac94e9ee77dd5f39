// Stand-in for Minecraft's Player (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * A player: game profile (UUID, name), inventory (hands and armour live in it), menus.
 * Its tick fires TickEvent.PlayerTickEvent START before and END after the living-entity tick.
 * Players accept any registered attribute (see AttributeMap).
 */
public class Player extends LivingEntity {
    /** Forge: the sub-tag of the persistent data that is kept over death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none is open) */
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        setPos(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        setYRot(yRot);
        this.f_36095_ = new InventoryMenu(inventory, level == null || !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getName: the profile name. */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** closeContainer: back to the inventory menu (ServerPlayer and LocalPlayer also tell the other side). */
    public void m_6915_() {
        f_36096_ = f_36095_;
    }

    /** doCloseContainer (CLIENT helper): the open menu is told it closed (removed), then the inventory menu is open. */
    public void doCloseContainer() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** displayClientMessage(message, actionBar): the server and client players deliver it. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    // ---- hands and armour live in the inventory -------------------------------------------------

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack s = stack == null ? ItemStack.f_41583_ : stack;
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, s);
            case OFFHAND -> inventory.offhand.set(0, s);
            case FEET -> inventory.armor.set(0, s);
            case LEGS -> inventory.armor.set(1, s);
            case CHEST -> inventory.armor.set(2, s);
            case HEAD -> inventory.armor.set(3, s);
        }
    }

    /** addItem: into the inventory; false when it did not fit. */
    public boolean m_36356_(ItemStack stack) {
        return inventory.add(stack);
    }

    /** drop(stack, includeThrowerName): throws the stack as an item entity (added to the level on the server). */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_() == null) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /** attack: AttackEntityEvent (cancel stops), then hurts the target by the attack-damage attribute. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        if (damage > 0) target.m_6469_(m_269291_().m_269075_(this), damage);
    }

    /** tick: PlayerTickEvent START, the living tick, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Players are not taken out of the level when dying; the server replaces them on respawn. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }
}
