/*
 * Asks for confirmation before deleting a note. Cancel only dismisses; OK dismisses and then calls
 * the listener's onConfirm. The dialog holds no data of its own. onCreateDialog inflates the
 * layout, wires both views and falls back to the host activity as listener, and onResume widens
 * the window to full screen width.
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

public class DeleteNoteDialog extends DialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView okView;

    /**
     * Set through setListener, or taken from the host screen when the system recreates the dialog.
     */
    private DeleteNoteListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        cancelView = view.findViewById(R.id.txt_CancelDialogDeleteNote);
        okView = view.findViewById(R.id.txt_OkDialogDeleteNote);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            // If setListener was not called and the host activity does not implement
            // DeleteNoteListener, this cast throws ClassCastException.
            listener = (DeleteNoteListener) getActivity();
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
            case R.id.txt_CancelDialogDeleteNote:
                dismiss();
                break;
            case R.id.txt_OkDialogDeleteNote:
                // The dialog is dismissed before the callback runs, so the listener acts after the
                // dialog has started closing.
                dismiss();
                // The argument is always an empty string. The listener must therefore know from
                // its own state which note to delete.
                listener.onConfirm("");
                break;
        }
    }

    public void setListener(DeleteNoteListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by whoever performs the delete. The dialog itself never touches the note.
     */
    public interface DeleteNoteListener {
        void onConfirm(String text);
    }
}
