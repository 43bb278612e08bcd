/*
 * Shows settings entries as rows with an icon tinted to colorText and a title. A tap on a row is
 * passed to the registered OnItemClickListener with the view, the entry and its position, and is
 * ignored if no listener is set.
 */
package com.talnoria.videotekaonline.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.SettingsViewHolder;
import com.talnoria.videotekaonline.models.Settings;

import java.util.List;

public class AdapterSettings extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Settings> dataList;
    /**
     * The listener is read at tap time, so it can be set after the list is shown.
     */
    private OnItemClickListener mOnItemClickListener;

    public AdapterSettings(List<Settings> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so layout params from the item XML's root are not applied.
        // The lint warning is suppressed.
        return new SettingsViewHolder(LayoutInflater.from(context).inflate(R.layout.lsv_item_about, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final Settings data = dataList.get(i);
        SettingsViewHolder holder = (SettingsViewHolder) viewHolder;
        holder.image.setImageResource(data.iconapp);
        // Every icon is tinted with the same colour, whatever its original colours.
        holder.image.setColorFilter(ContextCompat.getColor(context, R.color.colorText));
        holder.title.setText(data.nameapp);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured at bind time.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, data, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // интерфейс обработчика нажатия на пункт настроек
    public interface OnItemClickListener {
        void onItemClick(View view, Settings obj, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
