// Stand-in for Minecraft's EntityType (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A kind of entity: its factory, size and default attributes. The vanilla types below are registered
 * in ForgeRegistries.ENTITY_TYPES under minecraft: ids when this class loads.
 */
public class EntityType<T extends Entity> {

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, DefaultAttributes::player);
    public static final EntityType<ItemEntity> ITEM = register("item", (t, l) -> new ItemEntity(t, l), 0.25f, 0.25f, null);
    public static final EntityType<Arrow> ARROW = register("arrow", (t, l) -> new Arrow(t, l), 0.5f, 0.5f, null);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6f, 0.85f,
            () -> DefaultAttributes.monster(Attributes.f_22279_, 0.3, Attributes.f_22276_, 8.0));
    public static final EntityType<Monster> ZOMBIE = monster("zombie", 0.6f, 1.95f,
            Attributes.f_22277_, 35.0, Attributes.f_22279_, 0.23, Attributes.f_22281_, 3.0, Attributes.f_22284_, 2.0);
    public static final EntityType<Monster> HUSK = monster("husk", 0.6f, 1.95f,
            Attributes.f_22277_, 35.0, Attributes.f_22279_, 0.23, Attributes.f_22281_, 3.0, Attributes.f_22284_, 2.0);
    public static final EntityType<Monster> DROWNED = monster("drowned", 0.6f, 1.95f,
            Attributes.f_22277_, 35.0, Attributes.f_22279_, 0.23, Attributes.f_22281_, 3.0, Attributes.f_22284_, 2.0);
    public static final EntityType<Monster> SKELETON = monster("skeleton", 0.6f, 1.99f, Attributes.f_22279_, 0.25);
    public static final EntityType<Monster> STRAY = monster("stray", 0.6f, 1.99f, Attributes.f_22279_, 0.25);
    public static final EntityType<Monster> WITHER_SKELETON = monster("wither_skeleton", 0.7f, 2.4f, Attributes.f_22279_, 0.25);
    public static final EntityType<Monster> CREEPER = monster("creeper", 0.6f, 1.7f, Attributes.f_22279_, 0.25);
    public static final EntityType<Monster> SPIDER = monster("spider", 1.4f, 0.9f, Attributes.f_22276_, 16.0, Attributes.f_22279_, 0.3);
    public static final EntityType<Monster> CAVE_SPIDER = monster("cave_spider", 0.7f, 0.5f, Attributes.f_22276_, 12.0, Attributes.f_22279_, 0.3);
    public static final EntityType<Monster> ENDERMAN = monster("enderman", 0.6f, 2.9f,
            Attributes.f_22276_, 40.0, Attributes.f_22279_, 0.3, Attributes.f_22281_, 7.0, Attributes.f_22277_, 64.0);
    public static final EntityType<Monster> WITCH = monster("witch", 0.6f, 1.95f, Attributes.f_22276_, 26.0, Attributes.f_22279_, 0.25);
    public static final EntityType<Monster> BLAZE = monster("blaze", 0.6f, 1.8f,
            Attributes.f_22281_, 6.0, Attributes.f_22279_, 0.23, Attributes.f_22277_, 48.0);
    public static final EntityType<Monster> PILLAGER = monster("pillager", 0.6f, 1.95f,
            Attributes.f_22279_, 0.35, Attributes.f_22276_, 24.0, Attributes.f_22281_, 5.0, Attributes.f_22277_, 32.0);
    public static final EntityType<Monster> VINDICATOR = monster("vindicator", 0.6f, 1.95f,
            Attributes.f_22279_, 0.35, Attributes.f_22276_, 24.0, Attributes.f_22281_, 5.0, Attributes.f_22277_, 12.0);
    public static final EntityType<Monster> SILVERFISH = monster("silverfish", 0.4f, 0.3f,
            Attributes.f_22276_, 8.0, Attributes.f_22279_, 0.25, Attributes.f_22281_, 1.0);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Supplier<Map<Attribute, Double>> attributes;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, float width, float height, Supplier<Map<Attribute, Double>> attributes) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.attributes = attributes;
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityFactory<T> factory, float width, float height,
                                                             Supplier<Map<Attribute, Double>> attributes) {
        EntityType<T> type = new EntityType<>(factory, width, height, attributes);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    private static EntityType<Monster> monster(String path, float width, float height, Object... attributeOverrides) {
        // Every hostile type built here creates a plain Monster, unlike Minecraft, where each
        // type's factory builds its own subclass (Zombie, Creeper, Enderman and so on).
        return register(path, Monster::new, width, height, () -> DefaultAttributes.monster(attributeOverrides));
    }

    /** create: a new entity of this type in the level (not yet added to it); null for types without a factory. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Default attributes (attribute -> base value) of entities of this type; null = living defaults. */
    public Map<Attribute, Double> defaultAttributes() {
        return attributes == null ? null : attributes.get();
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.toString().replace(':', '.');
        }
        return descriptionId;
    }

    /** getDescription: the translatable name of this type. */
    public Component m_20676_() {
        return Component.m_237115_(getDescriptionId());
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }
}
