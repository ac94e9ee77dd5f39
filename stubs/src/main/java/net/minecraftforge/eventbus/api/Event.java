// Stand-in for Forge's Event (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.eventbus.api;

/**
 * Base of every event. Cancelable events carry {@link Cancelable} (or override {@link #isCancelable()}),
 * events with a result carry {@link HasResult}. Both marks are inherited by subclasses.
 */
public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private static final ClassValue<boolean[]> MARKS = new ClassValue<>() {
        @Override
        protected boolean[] computeValue(Class<?> type) {
            boolean cancelable = false, result = false;
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                cancelable |= c.isAnnotationPresent(Cancelable.class);
                result |= c.isAnnotationPresent(HasResult.class);
            }
            return new boolean[] {cancelable, result};
        }
    };

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    public boolean isCancelable() {
        return MARKS.get(getClass())[0];
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public boolean hasResult() {
        return MARKS.get(getClass())[1];
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
