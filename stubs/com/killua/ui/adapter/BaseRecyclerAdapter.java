// Stand-in for the killua UI library, a private module no registry serves.
package com.killua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the killua UI library's list adapter: keeps the items, tells the list of each
 * change, and reports a tapped row's item to the OnItemClickListener. Subclasses make the rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final LayoutInflater mLayoutInflater;
    private final List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public BaseRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, current, getItem(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The live list, in display order.
     */
    public List<T> getAllDatas() {
        return datas;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void addItem(T item) {
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    /**
     * Inserts items from position when atPosition is set, else appends them.
     */
    public void addAllItem(List<T> items, boolean atPosition, int position) {
        int start = atPosition ? position : datas.size();
        datas.addAll(start, items);
        notifyItemRangeInserted(start, items.size());
    }

    public void reMoveItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }
}
