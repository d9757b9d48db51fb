package com.weltatec.speechtexter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.model.DictionaryEntry;

import java.util.List;

/**
 * Shows dictionary entries, each pairing spoken text with the replacement the app uses, and
 * reports row clicks.
 */
public class DictionaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DictionaryEntry> entries;
    private OnItemClickListener itemClickListener;

    public DictionaryAdapter(Context context, List<DictionaryEntry> entries) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Tạo view từ item_dictionary và tạo viewholder từ view để phục vụ cho các thao tác vẽ
        View view = inflater.inflate(R.layout.item_dictionary, null);
        return new DictionaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each row's click hands back the entry bound at this position, captured as final for the
        // listener.
        final DictionaryEntry entry = entries.get(position);// Lấy ra từ điển cụ thể
        DictionaryHolder tempHolder = (DictionaryHolder) holder;
        tempHolder.yousayText.setText(entry.getSpokenText());// Vẽ phần yousay
        tempHolder.understandText.setText(entry.getReplacement());// Vẽ phần app understand

        // A new listener is set on every bind, so a recycled view always reports its current
        // entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lắng nghe sự kiện click trên view để lấy entry
                itemClickListener.onItemClick(entry);
            }
        });
    }

    @Override
    public int getItemCount() {

        return entries.size();
    }

    public class DictionaryHolder extends RecyclerView.ViewHolder {// Ánh xạ view
        private TextView yousayText, understandText;

        public DictionaryHolder(@NonNull View itemView) {
            super(itemView);
            yousayText = itemView.findViewById(R.id.txt_ItemYouSay);// Chuỗi yousay cần nói
            understandText = itemView.findViewById(R.id.txt_ItemAppUnderstanđ);// Chuỗi ứng dụng cảm nhận
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DictionaryEntry entry);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
