/*
 * Collects a pair of phrases and hands them to a listener: what the user says, and what the app
 * should understand. onCreateDialog inflates the layout, wires the OK and cancel views to onClick,
 * and falls back to the host activity as listener. onResume widens the window, and onClick
 * validates the fields and reports them. If setListener was not called, the host activity must
 * implement AddDictionaryListener, or the cast throws ClassCastException.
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

public class AddDictionaryDialog extends DialogFragment implements View.OnClickListener {
    private EditText yourSayInput;
    private EditText appUnderstandInput;
    private TextView okView;
    private TextView cancelView;

    /**
     * Set through setListener, or taken from the host screen when the system recreates the
     * dialog; OK with both fields filled calls onAdd on it.
     */
    private AddDictionaryListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_dictionary, null);
        yourSayInput = view.findViewById(R.id.edt_DialogAddYouSay);
        appUnderstandInput = view.findViewById(R.id.edt_DialogAddAppUnderstand);
        okView = view.findViewById(R.id.txt_OkDialogAddDictionary);
        cancelView = view.findViewById(R.id.txt_CancelDialogAddDictionary);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // No positive or negative buttons are set on the builder. The layout's own OK and cancel
        // views do that job through onClick.
        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (AddDictionaryListener) getActivity();
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the full-screen width is applied again each time the
        // dialog returns to the foreground.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_CancelDialogAddDictionary:
                dismiss();
                break;
            case R.id.txt_OkDialogAddDictionary:
                // Both fields must be non-empty. Text made only of spaces counts as filled,
                // because nothing is trimmed. On failure only a toast is shown and the dialog
                // stays open so the user can correct it.
                if(appUnderstandInput.getText().toString().isEmpty() || yourSayInput.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.the_dictionary_must_not_be_blank), Toast.LENGTH_SHORT).show();
                } else {
                    // The first field's text goes first and the second field's text second,
                    // matching the parameter order of onAdd.
                    listener.onAdd(yourSayInput.getText().toString(), appUnderstandInput.getText().toString());
                    Toast.makeText(getContext(), getResources().getString(R.string.add_dictionary_successfuly), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
        }
    }

    public void setListener(AddDictionaryListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the two field texts exactly as typed, the yourSay field first.
     */
    public interface AddDictionaryListener {
        void onAdd(String say, String understand);
    }
}
