/*
 * Shows saved texts as a single-choice checkbox list for export. A tap reports the item to
 * OnExportSelectListener, records its position and rebinds every row, so only that row stays
 * checked.
 */
package com.weltatec.speechtexter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.model.SavedText;

import java.util.List;

public class ExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SavedText> items;
    private OnExportSelectListener listener;

    /**
     * -1 means nothing has been chosen yet, so no checkbox matches and every row starts unchecked.
     */
    private int selectedPosition = -1;

    public ExportAdapter(Context context, List<SavedText> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_export, null);
        return new ExportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final SavedText item = items.get(position);

        // Checked state comes only from selectedPosition, never from the view, so recycled holders
        // show the right state.
        if (selectedPosition == position) {
            ((ExportHolder) holder).checkBox.setChecked(true);
        } else {
            ((ExportHolder) holder).checkBox.setChecked(false);
        }

        ((ExportHolder) holder).checkBox.setText(item.getTitle());

        ((ExportHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the position is stored and notifyDataSetChanged
                // rebinds all rows. For example, tapping row 2 after row 0 unchecks row 0 and
                // checks row 2. The listener must be set before any tap.
                listener.onExportSelect(item);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnExportSelectListener(OnExportSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only the checkbox is looked up, and the checkbox's own text shows the title.
     */
    public class ExportHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameText;

        public ExportHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxExport);

        }
    }

    /**
     * Fires on every tap, including a repeat tap on the row that is already chosen.
     */
    public interface OnExportSelectListener {
        void onExportSelect(SavedText savedText);
    }
}
