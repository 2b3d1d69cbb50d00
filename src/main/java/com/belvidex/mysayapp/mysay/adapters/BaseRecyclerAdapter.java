package com.belvidex.mysayapp.mysay.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one list of items. Subclasses only create their holders; binding an item is the
 * holder's populate. The list given to updateList is kept as it is (not copied), so a caller that
 * changes that list and calls notifyDataSetChanged sees the change.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter<T>.ViewHolder> {

    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public void updateList(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Populates the row, and when a listener is set, reports the row's clicks and long clicks to
     * it with the row's item. Without a listener the row's own click handling is left alone.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final T item = items.get(position);
        holder.populate(item);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, item, false));
            holder.itemView.setOnLongClickListener(v -> {
                onItemClickListener.onItemClick(v, item, true);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, boolean isLongClick);
    }

    /**
     * Binds the subclass's views through its ViewBinding when created.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void populate(T item) {
        }
    }
}
