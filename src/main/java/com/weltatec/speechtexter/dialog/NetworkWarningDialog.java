/*
 * Builds an AlertDialog holding only the network warning text, with an OK button that just closes
 * it; MainActivityStartTest expects it only when no mobile or wifi network is reported.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.weltatec.speechtexter.R;

/**
 * Warns that speech recognition needs a network connection.
 */
public class NetworkWarningDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setMessage(R.string.network_warning);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
