/*
 * Renders the left navigation list with one of two row layouts, chosen by each item's type, and
 * highlights one row. The selected row is kept in the index field and compared with each row's
 * position during binding. A tap reports the item's name and position to OnNavigationItemClick,
 * then setSelected stores that position and redraws every row so the highlight moves.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.LeftNavigationViewHolder;
import com.talnoria.videotekaonline.models.Navigation;

import java.util.ArrayList;

/* Адаптер для левого навигационного бара.
 Создаем обработчик для разных типов макетов navigation_item
 */
public class AdapterNavigation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Selected row position. It starts at 0, so the first row is highlighted until setSelected or
     * a tap changes it.
     */
    private int index;
    private ArrayList<Navigation> list;
    private OnNavigationItemClick onNavigationItemClick;

    public AdapterNavigation(Context context, ArrayList<Navigation> data) {
        this.context = context;
        this.list = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        // Only viewType 1 uses navigation_item. Every other value uses navigation_item1.
        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.navigation_item, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.navigation_item1, viewGroup, false);
        }
        return new LeftNavigationViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 maps to 0.
        if (list.get(position).type == 1)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int index) {
        final Navigation navigation = list.get(index);
        final LeftNavigationViewHolder holder = (LeftNavigationViewHolder) viewHolder;
        // изображение в строке списка
        Glide.with(context).load(navigation.iconRes).into(holder.iconNavigation);
        // основной текст в строке списка
        holder.textNavigation.setText(navigation.name);

        // выбор итема - передаем обработчик
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected(index) below replaces this with the position, so the highlight
                // follows the position, not the item id.
                AdapterNavigation.this.index = navigation.id;
                if (onNavigationItemClick != null)
                    onNavigationItemClick.navclick(navigation.name, index);
                setSelected(index);
            }
        });

        // The row is painted in both branches, so a recycled row cannot keep another row's
        // highlight.
        if (AdapterNavigation.this.index == index)
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        else
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnNavigationItemClick(OnNavigationItemClick onNavigationItemClick) {
        this.onNavigationItemClick = onNavigationItemClick;
    }

    public void setSelected(int index) {
        this.index = index;
        // The whole data set is refreshed, because both the old and the new highlighted rows must
        // be rebound.
        notifyDataSetChanged();
    }

    public interface OnNavigationItemClick {
        void navclick(String name, int index);
    }

}
