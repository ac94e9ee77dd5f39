// Stand-in for Minecraft's AbstractArrow (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An arrow. Each server tick it moves by its motion (gravity 0.05); the first living entity (not its owner)
 * in its path is hit, else the flat ground at Level.GROUND_HEIGHT. Hitting an entity deals
 * ceil(speed * base damage) and discards the arrow; hitting the ground sticks it there.
 */
public class AbstractArrow extends Projectile {
    /**
     * Only DISALLOWED exists in this stub; Minecraft's Pickup also has ALLOWED and CREATIVE_ONLY.
     */
    public enum Pickup { DISALLOWED }

    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
        setOnGround(false);
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** setCritArrow */
    public void m_36762_(boolean crit) {
        critArrow = crit;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        // An arrow on the client never moves in this stub, unlike Minecraft's arrow, which also
        // moves client-side.
        if (inGround || m_213877_() || m_9236_() == null || m_9236_().f_46443_) return;
        Vec3 from = m_20182_();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion.x, motion.y, motion.z);

        AABB path = m_20191_().expandTowards(motion.x, motion.y, motion.z).m_82400_(0.3);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, path)) {
            if (e == m_19749_() || !e.m_6084_()) continue;
            double d = e.m_20182_().distanceToSqr(from);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        if (nearest != null) {
            hit(new EntityHitResult(nearest));
            return;
        }
        if (to.y <= Level.GROUND_HEIGHT) {
            double t = motion.y == 0 ? 0 : (from.y - Level.GROUND_HEIGHT) / -motion.y;
            Vec3 at = from.add(motion.x * t, motion.y * t, motion.z * t);
            hit(new HitResult(new Vec3(at.x, Level.GROUND_HEIGHT, at.z), HitResult.Type.BLOCK));
            return;
        }
        setPos(to.x, to.y, to.z);
        m_20334_(motion.x * 0.99, motion.y * 0.99 - 0.05, motion.z * 0.99);
    }

    @Override
    protected void onHit(HitResult result) {
        if (m_213877_()) return;
        if (result instanceof EntityHitResult entityHit) {
            Entity target = entityHit.m_82443_();
            double speed = getDeltaMovement().length();
            int damage = (int) Math.ceil(Math.max(speed * baseDamage, 0.0));
            if (critArrow) damage += random.nextInt(damage / 2 + 2);
            Entity owner = m_19749_();
            target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage);
            // The stub discards the arrow even when the hurt call fails, unlike Minecraft's arrow,
            // which bounces back off a target it could not damage.
            m_146870_();
        } else {
            Vec3 at = result.m_82450_();
            setPos(at.x, at.y, at.z);
            m_20334_(0, 0, 0);
            inGround = true;
            setOnGround(true);
        }
    }
}
