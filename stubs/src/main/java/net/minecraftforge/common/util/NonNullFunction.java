// Stand-in for Forge's NonNullFunction (stubs/): a Function of a non-null value.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
