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
 * Confirmation dialog for deleting a saved text; the caller learns the answer through
 * OnDeleteConfirmedListener.
 */
public class DeleteTextSavedDialog2 extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton, okButton;
    private OnDeleteConfirmedListener listener;

    public interface OnDeleteConfirmedListener {
        void onDeleteConfirmed();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_textsaved, null);

        cancelButton = view.findViewById(R.id.txt_CancelDialogDeleteTextSaved);
        okButton = view.findViewById(R.id.txt_OkDialogDeleteTextSaved);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (OnDeleteConfirmedListener) getActivity();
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
            case R.id.txt_CancelDialogDeleteTextSaved:
                dismiss();
                break;
            case R.id.txt_OkDialogDeleteTextSaved:
                // The dialog is dismissed before the callback runs.
                dismiss();
                listener.onDeleteConfirmed();
                break;
        }

    }

    /**
     * The listener is a plain field, so it is not restored when the fragment is recreated;
     * onCreateDialog then takes the host screen.
     */
    public void setListener(OnDeleteConfirmedListener listener) {
        this.listener = listener;
    }

}
