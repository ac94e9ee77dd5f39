// Stand-in for Forge's NonNullSupplier (stubs/): a Supplier that never answers null.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
