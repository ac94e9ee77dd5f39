// Stand-in for Minecraft's MobEffectInstance (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** An active effect: type, remaining duration (-1 = infinite), amplifier and display flags. */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration (-1 = infinite) */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return ambient;
    }

    /** isVisible (particles) */
    public boolean m_19572_() {
        return visible;
    }

    /** showIcon */
    public boolean m_19575_() {
        return showIcon;
    }

    /** isInfiniteDuration */
    public boolean m_267633_() {
        return duration == INFINITE_DURATION;
    }

    private boolean hasRemainingDuration() {
        return m_267633_() || duration > 0;
    }

    private boolean isLongerThan(MobEffectInstance other) {
        if (m_267633_()) return !other.m_267633_();
        return !other.m_267633_() && duration > other.duration;
    }

    /** update: merge a newly added instance of the same effect into this one; true if anything changed. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // This stub keeps no hidden weaker effect. A higher amplifier simply replaces the old
        // values, and a longer instance with a lower amplifier is dropped. Minecraft instead
        // stores that one to resume once the stronger effect runs out.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.isLongerThan(this)) {
            duration = other.duration;
            changed = true;
        }
        if ((!other.ambient && ambient) || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick: apply the effect when due, count down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        // The onUpdate callback is never run in this stub. Minecraft runs it when a hidden effect
        // takes over at the end of the duration.
        if (hasRemainingDuration()) {
            int t = m_267633_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(t, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267633_()) --duration;
        }
        return hasRemainingDuration();
    }

    /** getDescriptionId */
    public String m_19576_() {
        return effect.m_19481_();
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        if ((duration > 32147 || o.duration > 32147) && ambient == o.ambient) {
            return Boolean.compare(ambient, o.ambient);
        }
        return Integer.compare(duration, o.duration);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration
                && m.amplifier == amplifier && m.ambient == ambient;
    }

    @Override
    public int hashCode() {
        return ((effect.hashCode() * 31 + duration) * 31 + amplifier) * 31 + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        return m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: "
                + (m_267633_() ? "infinite" : String.valueOf(duration));
    }
}
