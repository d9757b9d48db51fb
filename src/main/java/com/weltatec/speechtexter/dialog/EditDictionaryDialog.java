/*
 * Edits or deletes one dictionary entry, prefilled from the "YOUSAY" and "APPUNDERSTAND"
 * arguments. onCreateDialog keeps those values as originals and shows them in the two fields.
 * onClick then reports either an edit, with the new texts plus the original phrase as the key, or
 * a delete of the original phrase, and dismisses afterwards. The fields are passed on as typed,
 * including empty ones. Without setListener, the host activity must implement
 * EditDictionaryListener.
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

public class EditDictionaryDialog extends DialogFragment implements View.OnClickListener {
    private EditText sayInput;
    private EditText understandInput;
    private TextView okView;
    private TextView cancelView;
    private TextView deleteView;

    /**
     * This keeps the entry's identity even after the user changes the first field; both callbacks
     * use it to find the entry.
     */
    private String originalSay;
    private String originalUnderstand;

    private EditDictionaryListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_dictionary, null);
        sayInput = view.findViewById(R.id.edt_DialogEditYouSay);
        understandInput = view.findViewById(R.id.edt_DialogEditAppUnderstand);
        okView = view.findViewById(R.id.txt_OkDialogEditDictionay);
        cancelView = view.findViewById(R.id.txt_CancelDialogEditDictionary);
        deleteView = view.findViewById(R.id.txt_DeleteDialogEditDictionay);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // If the arguments are missing, getArguments() returns null and the next line throws. A
        // missing key leaves the field empty and the original null.
        Bundle bundle = getArguments();
        originalSay = bundle.getString("YOUSAY");
        originalUnderstand = bundle.getString("APPUNDERSTAND");
        sayInput.setText(originalSay);
        understandInput.setText(originalUnderstand);

        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (EditDictionaryListener) getActivity();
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

    public void setListener(EditDictionaryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_CancelDialogEditDictionary:
                dismiss();
                break;
            case R.id.txt_DeleteDialogEditDictionay:
                // Delete uses the original phrase, not the field text, so anything typed before
                // tapping delete does not change which entry is removed.
                listener.onDelete(originalSay);
                // The toast is shown while the fragment is still attached, before dismiss, so
                // getContext and getResources are still usable.
                Toast.makeText(getContext(), getResources().getString(R.string.deleted_dictionary), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.txt_OkDialogEditDictionay:
                // Example: an entry "hi" → "hello" edited to "hey" → "hello" produces
                // onEdit("hey", "hello", "hi").
                listener.onEdit(sayInput.getText().toString(), understandInput.getText().toString(), originalSay);
                Toast.makeText(getContext(), getResources().getString(R.string.edit_dictitonary_successfuly), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }

    /**
     * onEdit gets the input fields' text; onDelete gets the phrase the dialog was opened for.
     */
    public interface EditDictionaryListener{
        void onEdit(String say, String understand, String originalSay);
        void onDelete(String say);
    }
}
