/*
 * Lists saved texts with their title and date and routes row actions to a SavedTextListener. A
 * long press on any row calls onItemLongClick. Tapping a row's dot icon opens a
 * TextSavedBottomDialog for that text, with the adapter as the dialog's listener. The adapter then
 * forwards the dialog's onDelete name to onDeleteRequested, so the owner does the deletion itself.
 */
package com.weltatec.speechtexter.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatec.speechtexter.AppKeys;
import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.dialog.TextSavedBottomDialog;
import com.weltatec.speechtexter.model.SavedText;

import java.util.List;

/**
 * Acts as a relay between each bottom dialog and the owner's SavedTextListener, which must be set
 * before any long press or delete.
 */
public class SavedTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextSavedBottomDialog.TextSavedListener {
    private Context context;
    private LayoutInflater inflater;
    private List<SavedText> items;
    private SavedTextListener listener;

    public SavedTextAdapter(Context context, List<SavedText> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_text_saved, null);
        return new SavedTextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SavedText item = items.get(position);
        SavedTextHolder savedTextHolder = (SavedTextHolder) holder;
        savedTextHolder.nameText.setText(item.getTitle());
        savedTextHolder.dateText.setText(item.getDate());

        // Returning true consumes the long press, so it is not also handled as a normal click. The
        // listener gets no item and no position.
        savedTextHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick();
                return true;
            }
        });

        // Builds a new dialog on each tap and passes the title and content as Bundle arguments
        // under the AppKeys constants. The cast requires the context given to the constructor to
        // be an AppCompatActivity, or the tap throws ClassCastException.
        savedTextHolder.dotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TextSavedBottomDialog dialog = new TextSavedBottomDialog();
                Bundle bundle = new Bundle();
                bundle.putString(AppKeys.NAME_TEXT_SAVED, item.getTitle());
                bundle.putString(AppKeys.MY_TEXT,item.getContent());
                dialog.setArguments(bundle);
                dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),AppKeys.DIALOG);
                // Registers this adapter so the dialog's delete action reaches onDelete below.
                dialog.setListener(SavedTextAdapter.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSavedTextListener(SavedTextListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the title the dialog reports straight through, so the owner must find the text to
     * delete by that name.
     */
    @Override
    public void onDelete(String name) {
        listener.onDeleteRequested(name);
    }

    public class SavedTextHolder extends RecyclerView.ViewHolder {
        private TextView nameText, dateText;
        private ImageView dotImage;

        public SavedTextHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_NameItemTextSaved);
            dateText = itemView.findViewById(R.id.txt_DateItemTextSaved);
            dotImage = itemView.findViewById(R.id.imv_DotItemTextSaved);
        }
    }

    /**
     * Implemented by the screen that owns the list, which handles the long press and the actual
     * deletion by name.
     */
    public interface SavedTextListener {
        void onItemLongClick();

        void onDeleteRequested(String name);
    }
}
