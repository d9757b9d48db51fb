/*
 * Confirms the deletion of one saved text file whose name comes from the "NAMETEXTSAVED" argument.
 * onCreateDialog reads that name, wires cancel and OK to onClick, and falls back to the host
 * activity as listener. OK dismisses and then passes the name to onDelete. Arguments must be set
 * before the dialog is shown: if getArguments() returns null, the getString call throws.
 */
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

public class DeleteTextSavedDialog extends DialogFragment implements View.OnClickListener {
    /**
     * This is null when the argument bundle lacks the key, because Bundle.getString returns null
     * for a missing key. onDelete then receives null.
     */
    private String fileName;

    private TextView cancelView;
    private TextView okView;

    /**
     * This must be non-null by the time OK is tapped. It is set through setListener, or taken from
     * the host activity in onCreateDialog.
     */
    private DeleteTextSavedListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_textsaved, null);

        cancelView = view.findViewById(R.id.txt_CancelDialogDeleteTextSaved);
        okView = view.findViewById(R.id.txt_OkDialogDeleteTextSaved);

        Bundle bundle = getArguments();
        fileName = bundle.getString("NAMETEXTSAVED");

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            // If the host activity does not implement DeleteTextSavedListener and no listener was
            // set, this cast throws ClassCastException.
            listener = (DeleteTextSavedListener) getActivity();
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_CancelDialogDeleteTextSaved:
                dismiss();
                break;
            case R.id.txt_OkDialogDeleteTextSaved:
                // The dialog is dismissed first, so the callback runs while the dialog is closing.
                dismiss();
                // The file name read at creation is passed back unchanged.
                listener.onDelete(fileName);
                break;
        }
    }

    /**
     * Receives the name of the file the user agreed to delete.
     */
    public interface DeleteTextSavedListener{
        void onDelete(String fileName);
    }

    public void setListener(DeleteTextSavedListener listener) {
        this.listener = listener;
    }
}
