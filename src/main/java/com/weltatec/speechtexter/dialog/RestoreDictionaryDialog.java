package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltatec.speechtexter.R;

/**
 * Confirmation dialog for restoring the dictionary; the answer is reported through
 * OnRestoreConfirmedListener.
 */
public class RestoreDictionaryDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton, okButton;
    private OnRestoreConfirmedListener listener;

    public interface OnRestoreConfirmedListener {
        void onRestoreConfirmed();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_restore_dictionary, null);

        cancelButton = view.findViewById(R.id.txt_CancelDialogRestoreDictionary);
        okButton = view.findViewById(R.id.txt_OkDialogRestoreDictionary);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (OnRestoreConfirmedListener) getActivity();
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window win = getDialog().getWindow();
        // Set alert dialog width equal screen width
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_CancelDialogRestoreDictionary:
                dismiss();
                break;
            case R.id.txt_OkDialogRestoreDictionary:
                // The dismiss happens before the callback.
                dismiss();
                listener.onRestoreConfirmed();
                break;
        }

    }

    /**
     * Held only in a field, so the listener is lost if the fragment is recreated; onCreateDialog
     * then takes the host screen.
     */
    public void setListener(OnRestoreConfirmedListener listener) {
        this.listener = listener;
    }

}
