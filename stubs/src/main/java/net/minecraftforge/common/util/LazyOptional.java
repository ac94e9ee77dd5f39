// Stand-in for Forge's LazyOptional (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/** A value made on first use; invalidate() makes it empty for good and tells its listeners. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean valid = true;
    private final List<NonNullConsumer<LazyOptional<T>>> listeners = new ArrayList<>();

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

    private T getValue() {
        if (!valid || supplier == null) {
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

    public <U> LazyOptional<U> lazyMap(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public <U> Optional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(getValue())) : Optional.empty();
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        T v = getValue();
        return v != null && predicate.test(v) ? Optional.of(v) : Optional.empty();
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(getValue()) : Optional.empty();
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }

    public T orElseGet(NonNullSupplier<? extends T> other) {
        T v = getValue();
        return v != null ? v : other.get();
    }

    public <X extends Throwable> T orElseThrow(NonNullSupplier<? extends X> exceptionSupplier) throws X {
        T v = getValue();
        if (v != null) {
            return v;
        }
        throw exceptionSupplier.get();
    }

    public T orElseThrow() {
        T v = getValue();
        if (v == null) {
            throw new java.util.NoSuchElementException("No value present");
        }
        return v;
    }

    public void addListener(NonNullConsumer<LazyOptional<T>> listener) {
        if (isPresent()) {
            listeners.add(listener);
        } else {
            listener.accept(this);
        }
    }

    public void invalidate() {
        if (valid && supplier != null) {
            valid = false;
            for (NonNullConsumer<LazyOptional<T>> l : new ArrayList<>(listeners)) {
                l.accept(this);
            }
        }
    }

}
