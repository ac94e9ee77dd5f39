// Stand-in for Forge's NonNullConsumer (stubs/): a Consumer of a non-null value.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
