/*
 * Has two unrelated roles, selected by what target holds. As a progress callback it adds a fixed
 * offset to each value before passing it on. As an accessibility command it sets a side sheet to
 * the state held in value.
 */
package app.commissioning.callbacks;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.callbacks.CommunicationManager;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateListener implements CommunicationManager.ProgressCallback, AccessibilityViewCommand {
    public final Object target;
    public final int value;

    public SideSheetStateListener(int value, Object target) {
        this.target = target;
        this.value = value;
    }

    /**
     * Example: offset 40 and an incoming 5 forward 45, so progress on a later firmware continues
     * after the chunks of earlier ones.
     */
    @Override
    public void onProgress(int value) {
        ((CommunicationManager.ProgressCallback) target).onProgress(this.value + value);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((SideSheetBehavior) target).setState(value);
        // Always reports that the command was handled.
        return true;
    }

}
