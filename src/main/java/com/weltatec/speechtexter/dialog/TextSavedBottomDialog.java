/*
 * Offers actions for one saved text in a sheet along the bottom of the screen. It shows the file
 * name and offers open, share, delete and cancel. The name and content come from the
 * "NAMETEXTSAVED" and "MYTEXT" arguments read in onCreateDialog. Open starts MainActivity with
 * both values as extras. Share writes the text to a file in external storage and offers it through
 * a chooser. Delete forwards the name to the listener. The listener is assigned only by
 * setListener, so setListener must be called before delete can be tapped.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.view.activity.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextSavedBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView nameView;
    private String fileName;
    private String text;

    private TextView openView;
    private TextView cancelView;
    private TextView shareView;
    private TextView deleteView;

    private TextSavedListener listener;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The class is a BottomSheetDialogFragment but returns a plain AlertDialog, so it gets no
        // sheet behaviour. onResume pins the dialog to the bottom instead.
        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_dialog_in_item_text_saved, null);
        nameView = view.findViewById(R.id.txt_NameFileBottomDialogTextSaved);
        openView = view.findViewById(R.id.imv_OpenBottomDialogTextSaved);
        cancelView = view.findViewById(R.id.txt_CancelBottomDialogTextSaved);
        shareView = view.findViewById(R.id.txt_ShareBottomDialogTextSaved);
        deleteView = view.findViewById(R.id.txt_DeleteBottomDialogTextSaved);

        Bundle bundle = getArguments();
        fileName = bundle.getString("NAMETEXTSAVED");
        text = bundle.getString("MYTEXT");
        nameView.setText(fileName);

        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        openView.setOnClickListener(this);

        builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Bottom gravity combined with full width makes the dialog sit along the screen's bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_CancelBottomDialogTextSaved:
                dismiss();
                break;
            case R.id.txt_DeleteBottomDialogTextSaved:
                listener.onDelete(fileName);
                dismiss();
                break;
            case R.id.imv_OpenBottomDialogTextSaved:
                // The dialog is dismissed before the activity starts, so it does not stay behind
                // the opened text.
                dismiss();
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("MYTEXT", text);
                intent.putExtra("NAMETEXTSAVED", fileName);
                // If MainActivity is already in the task, the activities above it are closed
                // instead of a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.txt_ShareBottomDialogTextSaved:
                try {
                    // write into file
                    String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.speechtexter);
                    // mkdirs creates the app folder when needed. Its result is not read, so a
                    // failed creation surfaces as FileNotFoundException when the stream opens.
                    new File(fullPath).mkdirs();
                    // The saved file's own name is reused, so sharing the same text again
                    // overwrites the earlier copy.
                    File fileSave = new File(fullPath + File.separator + fileName);
                    try (FileOutputStream outputStream = new FileOutputStream(fileSave)) {
                        // getBytes encodes with the platform default charset.
                        outputStream.write(text.getBytes());
                    }
                    // The chooser opens only after a successful write. On an IO error the stack
                    // trace is printed and nothing is shared, but the dialog still closes below.
                    share(String.valueOf(fileSave));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
        }
    }

    public void setListener(TextSavedListener listener) {
        this.listener = listener;
    }

    private void share(String file) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.speechtexter));
        // The authority string must match the FileProvider authority declared for the app exactly,
        // or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.weltatec.speechtexter", new File(file)));
        share.setType("*/*");
        startActivity(Intent.createChooser(share, ""));
    }

    /**
     * Receives the name of the saved text the user chose to delete.
     */
    public interface TextSavedListener{
        void onDelete(String fileName);
    }
}
