// Stand-in for Forge's LazyOptional (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.util;

import java.util.Optional;

/** A value made on first use; invalidate() makes it empty for good. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    /**
     * The value is resolved and cached without any lock, whereas Forge's LazyOptional resolves
     * under a lock, so concurrent first callers share one supplied value.
     */
    private T getValue() {
        if (!isPresent()) {
            return null;
        }
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) {
                throw new IllegalStateException("Supplier should not return null value");
            }
        }
        return resolved;
    }

    public boolean isPresent() {
        return supplier != null && valid;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = getValue();
        if (v != null) {
            consumer.accept(v);
        }
    }

    public <U> Optional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        T v = getValue();
        return v == null ? Optional.empty() : Optional.ofNullable(mapper.apply(v));
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }

    public <X extends Throwable> T orElseThrow(NonNullSupplier<? extends X> exceptionSupplier) throws X {
        T v = getValue();
        if (v != null) {
            return v;
        }
        throw exceptionSupplier.get();
    }
}
