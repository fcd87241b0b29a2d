/*
 * Adapts a Runnable to a dialog button click listener: onClick ignores the dialog and the button
 * index and runs the action, and kind only decides whether a null action is tolerated.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClickAction implements DialogInterface.OnClickListener {
    public final Runnable action;
    /**
     * This is read only by onClick, where it picks the null handling and never a different action.
     */
    public final int kind;

    public ClickAction(Runnable action, int kind) {
        this.kind = kind;
        this.action = action;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0, 4, 5 and 8 skip a null action. Kinds 1, 2, 3, 6, 7 and every other value call
        // run directly, so they need a non-null action or the click throws NullPointerException.
        switch (this.kind) {
            case 0: {
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            case 1: {
                this.action.run();
                break;
            }
            case 2: {
                this.action.run();
                break;
            }
            case 3: {
                this.action.run();
                break;
            }
            case 4: {
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            case 5: {
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            case 6: {
                this.action.run();
                break;
            }
            case 7: {
                this.action.run();
                break;
            }
            case 8: {
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            default:
                this.action.run();
        }
    }
}
