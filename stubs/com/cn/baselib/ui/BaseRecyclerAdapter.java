package com.cn.baselib.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the maker's list adapter: rows over the caller's own list,
 * an item click listener and an empty view shown while the list is empty.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {
    private Context context;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setEmptyView(emptyView);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setEmptyView(emptyView);
            }
        });
    }

    public abstract int getItemLayoutId();

    public abstract void bind(Holder holder, T item);

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
