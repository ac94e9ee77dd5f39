// Stand-in for Forge's CapabilityToken (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously ({@code new CapabilityToken<>(){}}) to carry the capability's type. */
public abstract class CapabilityToken<T> {
    /** The type's name, e.g. {@code net.minecraftforge.items.IItemHandler}. */
    protected final String getType() {
        Type t = getClass().getGenericSuperclass();
        if (!(t instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
        }
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType inner) {
            arg = inner.getRawType();
        }
        return arg instanceof Class<?> c ? c.getName() : arg.getTypeName();
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
