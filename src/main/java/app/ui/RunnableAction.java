/*
 * Wraps a Runnable as a Kotlin Function0 whose invoke runs the action and always returns null.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Execute function in Runnable
 */
public final class RunnableAction implements Function0 {
    public final Runnable action;
    public final int kind;

    public RunnableAction(Runnable action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public Object invoke() {
        Object result;
        // Kind 0 calls run directly and needs a non-null action; every other kind skips a null
        // action.
        switch (this.kind) {
        default:
            Runnable runnable = this.action;
            if (runnable != null) {
                runnable.run();
            }

            result = null;
            break;
        case 0:
            this.action.run();
            result = null;
        }

        return result;
    }
}
