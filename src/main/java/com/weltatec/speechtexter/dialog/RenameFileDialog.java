/*
 * Asks for a new file name and passes it to the listener with ".txt" appended. onCreateDialog
 * wires cancel and OK and falls back to the host activity as listener, onResume widens the window,
 * and onClick validates the typed name. The field starts empty; nothing prefills the current name.
 * If setListener was not called, the host activity must implement RenameFileListener, or the cast
 * throws.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltatec.speechtexter.R;

public class RenameFileDialog extends DialogFragment implements View.OnClickListener {
    private EditText nameInput;
    private TextView cancelView;
    private TextView okView;
    /**
     * Appended to every accepted name, so the user types only the base name.
     */
    private String extension = ".txt";

    private RenameFileListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        // The layout's EditText is the only input. Its text is read again on each OK tap rather
        // than cached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_filetxt_home_main, null);
        nameInput = view.findViewById(R.id.edt_DialogEditFiletxtHomeMain);
        cancelView = view.findViewById(R.id.txt_CancelDialogEditFiletxtHomeMain);
        okView = view.findViewById(R.id.txt_OkDialogEditFiletxtHomeMain);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);


        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (RenameFileListener) getActivity();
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
            case R.id.txt_CancelDialogEditFiletxtHomeMain:
                dismiss();
                break;
            case R.id.txt_OkDialogEditFiletxtHomeMain:
                // Checks run in order: empty first, then fewer than 4 characters. Only the lower
                // bound is checked here. For example, "abc" is rejected, while "abcd" is sent on
                // as "abcd.txt".
                if(nameInput.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.file_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (nameInput.getText().length() < 4) {
                    Toast.makeText(getContext(), getResources().getString(R.string.the_file_name_must_be_4_to_20_characters_long), Toast.LENGTH_SHORT).show();
                } else {
                    // The success toast appears before onRename runs, so it shows regardless of
                    // what the listener then does with the name.
                    Toast.makeText(getContext(), getResources().getString(R.string.rename_file_successfully), Toast.LENGTH_SHORT).show();
                    listener.onRename(nameInput.getText().toString() + extension);
                    dismiss();
                }
                break;
        }
    }

    public void setListener(RenameFileListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full name with the extension already attached.
     */
    public interface RenameFileListener {
        void onRename(String name);
    }
}
