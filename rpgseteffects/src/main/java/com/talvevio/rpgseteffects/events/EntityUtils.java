/*
 * Uses reflection to set the int field named hurtTime, declared on LivingEntity, to 0 for the
 * given entity. Any exception while finding or writing the field is swallowed.
 */
package com.talvevio.rpgseteffects.events;

import java.lang.reflect.Field;

import net.minecraft.world.entity.LivingEntity;

public class EntityUtils {

    public static void resetHurtResistantTime(LivingEntity entity) {
        try {
            Field field = LivingEntity.class.getDeclaredField("hurtTime");
            field.setAccessible(true);
            field.setInt(entity, 0);
        } catch (Exception ignored) {
            // Field not reachable; leave the entity unchanged
        }
    }
}
