/*
 * Lists saved texts in a RecyclerView and lets the user toggle each row's selection. Tapping a row
 * flips the SavedText's selected flag, swaps the tick icon and reports the item to the registered
 * OnChooseListener. Selection state lives in the SavedText objects themselves, so the list passed
 * in carries the choices back to its owner.
 */
package com.weltatec.speechtexter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.model.SavedText;

import java.util.List;

/**
 * Each row reuses the item_text_saved layout that SavedTextAdapter also uses. The dot icon is
 * hidden and the choose icon is shown.
 */
public class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SavedText> items;
    private OnChooseListener listener;

    public ChooseAdapter(Context context, List<SavedText> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_text_saved, null);

        return new ChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SavedText item = items.get(position);

        ChooseHolder chooseHolder = (ChooseHolder) holder;

        // Visibility is set on every bind because the layout is shared with SavedTextAdapter,
        // where the dot is the visible control.
        chooseHolder.dotImage.setVisibility(View.GONE);
        chooseHolder.chooseImage.setVisibility(View.VISIBLE);
        chooseHolder.nameText.setText(item.getTitle());
        chooseHolder.dateText.setText(item.getDate());

        // The icon is redrawn from the item's flag on every bind, so a recycled holder never keeps
        // the previous row's tick.
        if (!item.getSelected()) {
            Glide.with(context).load(R.drawable.ic_no_choose).into(chooseHolder.chooseImage);
        } else {
            Glide.with(context).load(R.drawable.ic_choose).into(chooseHolder.chooseImage);
        }

        // Both branches update the model before calling the listener, so onChooseItem sees the new
        // selected value. For example, the first tap on an unselected row sets it true and reports
        // it, and a second tap sets it false and reports it again.
        chooseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.getSelected()) {
                    Glide.with(context).load(R.drawable.ic_choose).into(chooseHolder.chooseImage);
                    item.setSelected(true);
                    listener.onChooseItem(item);
                } else {
                    Glide.with(context).load(R.drawable.ic_no_choose).into(chooseHolder.chooseImage);
                    item.setSelected(false);
                    listener.onChooseItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must be called before any row is tapped, because the click handler calls the listener
     * without a check.
     */
    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public class ChooseHolder extends RecyclerView.ViewHolder {
        private TextView nameText, dateText;
        private ImageView dotImage, chooseImage;

        public ChooseHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_NameItemTextSaved);
            dateText = itemView.findViewById(R.id.txt_DateItemTextSaved);
            chooseImage = itemView.findViewById(R.id.imv_ChooseItemTextSaved);
            dotImage = itemView.findViewById(R.id.imv_DotItemTextSaved);
        }
    }

    /**
     * Called once per tap, for both selecting and deselecting, so the receiver reads getSelected
     * to tell which one happened.
     */
    public interface OnChooseListener {
        void onChooseItem(SavedText savedText);
    }
}
