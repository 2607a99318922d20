/*
 * Builds an alert dialog with the privacy title and policy text. Its single positive button
 * dismisses it, and the fragment rebuilds it through onCreateDialog whenever it is shown.
 */
package com.kt.future_face;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the privacy text with a button that closes it.
 */
public class PrivacyDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy)
                .setMessage(R.string.privacy_policy)
                .setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
