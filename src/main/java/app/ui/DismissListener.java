/*
 * Bridges a DialogDismissListener to the platform dismiss callback, running it each time the
 * dialog is dismissed, whatever the cause.
 */
package app.ui;

import android.content.DialogInterface;

import ui.DialogDismissListener;

final public class DismissListener implements DialogInterface.OnDismissListener {

    public final Runnable action;

    public DismissListener(DialogDismissListener runnable) {
        this.action = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        action.run();
    }
}
