/*
 * Builds and shows AlertDialogs and one fragment dialog, wrapping caller Runnables as button
 * listeners (ClickAction) or Kotlin functions (RunnableAction). Each AlertDialog path ends in
 * showDialog, which creates and shows the dialog, enlarges its message and turns any failure into
 * a logged warning and a null return. The kind number passed with each Runnable decides whether
 * that callback may be null.
 */
package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ui.DialogDismissListener;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.logger.Logger;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsChoiceFragment;

import java.util.Locale;

public final class DialogHelper {

    /**
     * onConfirm is wrapped with kind 0, which runs it without a null check, while onAbort uses
     * kind 1, which skips a null. Both are handed to RoomDetailsChoiceFragment as Kotlin
     * functions.
     */
    public static void showDeleteDeviceDialog(FragmentManager fragmentManager, Runnable onConfirm, Runnable onAbort) {
        DialogFragment deleteDeviceDialog = new RoomDetailsChoiceFragment(
                new RunnableAction(onConfirm, 0),
                new RunnableAction(onAbort, 1)
        );
        // show throws IllegalStateException once the FragmentManager has saved its state; the
        // dialog is then dropped and only a debug line is logged.
        try {
            deleteDeviceDialog.show(fragmentManager, "delete_device_dialog");
        } catch (IllegalStateException ignored) {
            Logger.print(Logger.LogType.DEBUG, "Tried to show fragment with tagdelete_device_dialogbut fragment is not yet attached");
        }
    }

    public static void showConfirmDialog(FragmentActivity activity, String groupName, String deviceName, Runnable onConfirm, Runnable onAbort) {
        // The template receives the group name as its first argument and the device name as its
        // second, formatted with the default locale.
        String text = String.format(Locale.getDefault(), activity.getString(R.string.device_remove_text_template), groupName, deviceName);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setTitle(R.string.device_remove_title);
        // Not cancelable means back and outside taps do not dismiss.
        builder.setMessage(text);
        builder.setCancelable(false);
        // Kind 9 falls to the default branch and kind 1 runs unguarded, so both onConfirm and
        // onAbort must be non-null here.
        builder.setPositiveButton(R.string.group_remove_button, new ClickAction(onConfirm, 9));
        builder.setNegativeButton(R.string.dialog_button_cancel, new ClickAction(onAbort, 1));
        showDialog(builder);
    }

    public static AlertDialog createDialog(
            Context context,
            int dialogThemeResId,
            @StringRes int titleId,
            @StringRes int textId,
            @StringRes int positiveLabelId,
            Runnable onPositiveAction,
            @StringRes int negativeLabelId,
            Runnable onNegativeAction,
            DialogDismissListener onDismiss
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialogThemeResId);
        // A zero resource id means that part is left out. For example, showErrorMessageWithAction
        // passes 0 for the negative label, so that dialog has only its positive button.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (textId != 0) {
            builder.setMessage(textId);
        }
        if (positiveLabelId != 0) {
            // Both button wrappers (kinds 0 and 4) skip a null Runnable, so a button may be shown
            // with no action attached.
            builder.setPositiveButton(positiveLabelId, new ClickAction(onPositiveAction, 0));
        }
        if (negativeLabelId != 0) {
            builder.setNegativeButton(negativeLabelId, new ClickAction(onNegativeAction, 4));
        }
        if (onDismiss != null) {
            builder.setOnDismissListener(new DismissListener(onDismiss));
        }
        builder.setCancelable(false);
        return showDialog(builder);
    }


    public static AlertDialog showDialog(AlertDialog.Builder builder) {
        // The message is resized only after show, once the dialog's content view exists. Any
        // exception from create or show reaches the caller as a null return.
        try {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            DialogHelper.enlargeMessageText(alertDialog);
            return alertDialog;
        } catch (Exception exception) {
            Logger.log(Logger.LogType.WARNING, "Failed to show dialog");
            return null;
        }
    }

    public static AlertDialog showMessageDialog(Context context, String message, Runnable onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(R.string.dialog_title_info);
        builder.setMessage(message);
        // Kind 5 tolerates a null onConfirm, in which case OK only closes the dialog.
        builder.setPositiveButton(R.string.dialog_button_ok, new ClickAction(onConfirm, 5));
        return showDialog(builder);
    }

    public static void showErrorMessage(Context context, @StringRes int messageStringId) {
        DialogHelper.showErrorMessageWithAction(context, messageStringId, null);
    }

    public static void showErrorMessageWithAction(Context context, @StringRes int messageStringId, Runnable onConfirm) {
        DialogHelper.createDialog(context, R.style.AlertDialogTheme, R.string.dialog_title_info, messageStringId, R.string.dialog_button_ok, onConfirm, 0, null, null);
    }

    /**
     * Show dialog with three buttons.
     */
    public static void showThreeButtonDialog(Context context, Runnable middle, Runnable positive, Runnable negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2132017154);
        builder.setTitle(R.string.dialog_title_ota_download_error);
        builder.setMessage(R.string.dialog_description_ota_download_error);
        // positive and middle use kinds 6 and 7, which call run without a null check, whereas
        // negative uses kind 8 and may be null.
        builder.setPositiveButton(R.string.button_retry, new ClickAction(positive, 6));
        // The neutral button carries the middle action.
        builder.setNeutralButton(R.string.button_cloud_procedure_retry, new ClickAction(middle, 7));
        builder.setNegativeButton(R.string.button_cancel, new ClickAction(negative, 8));
        builder.setCancelable(false);
        showDialog(builder);
    }

    public static void enlargeMessageText(AlertDialog dialog) {
        TextView messageTextview = dialog.findViewById(android.R.id.message);
        if (messageTextview != null) {
            messageTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }
}
