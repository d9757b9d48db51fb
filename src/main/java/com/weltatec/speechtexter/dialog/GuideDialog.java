/*
 * Builds the first-start guide as an AlertDialog, titled with the app name and styled like the
 * other dialogs. Pressing OK writes GUIDE=false to the settings preferences, and
 * MainActivityStartTest shows that the next start then has no guide.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.weltatec.speechtexter.R;

/**
 * Tells how to use the app on the first start; OK stores GUIDE false, so it is not shown again.
 */
public class GuideDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.guide);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so a start right after sees the flag; closing the
                // dialog any other way stores nothing.
                getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE)
                        .edit().putBoolean("GUIDE", false).commit();
            }
        });
        return builder.create();
    }
}
