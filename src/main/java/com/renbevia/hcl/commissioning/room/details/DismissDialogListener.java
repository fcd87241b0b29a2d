/*
 * Closes the dialog whatever button index it receives.
 */
package com.renbevia.hcl.commissioning.room.details;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = RoomDetailsRegularFragment.DEFAULT_FLAG;
        // Closes the dialog without any other action.
        dialogInterface.dismiss();
    }
}
