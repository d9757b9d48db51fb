/*
 * Builds an AlertDialog with the app name as its title and the version text as its message; OK
 * only closes it.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.weltatec.speechtexter.BuildConfig;
import com.weltatec.speechtexter.R;

/**
 * Shows the app's name and version.
 */
public class InfoDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setTitle(R.string.app_name);
        // BuildConfig.VERSION_NAME fills the placeholder of R.string.version, so the message
        // follows the build's versionName.
        builder.setMessage(getString(R.string.version, BuildConfig.VERSION_NAME));
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
