/*
 * Click listener for a dialog button that only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Kind 1, the notification dialog's "OK": dismisses the dialog.
 */
public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogNegativeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog regardless of which button was pressed or of the kind.
        dialog.dismiss();
    }
}
