// Stand-in for Minecraft's HitResult (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.phys;

/** Where a projectile hit: a location plus the kind of hit. */
public class HitResult {
    public enum Type { BLOCK, ENTITY }

    protected final Vec3 location;
    private final Type type;

    public HitResult(Vec3 location, Type type) {
        this.location = location;
        this.type = type;
    }

    /** getType */
    public Type m_6662_() {
        return type;
    }

    /** getLocation */
    public Vec3 m_82450_() {
        return location;
    }
}
