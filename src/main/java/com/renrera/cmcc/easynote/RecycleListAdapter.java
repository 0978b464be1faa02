/*
 * Shows recycled notes with the note card binding plus restore and delete buttons, and passes each
 * tap, with its row's adapter position, to the listener given to setOnItemActionListener.
 */
package com.renrera.cmcc.easynote;

import android.content.Context;
import android.view.View;

import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;

import java.util.List;

/** Rows of the recycle bin: a note card with a restore and a delete button. */
public class RecycleListAdapter extends NoteListAdapter {
    /**
     * The handlers read this when a button is clicked, so it can be set after rows are bound but
     * before any tap.
     */
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onDelete(int position);

        void onRestore(int position);
    }

    public RecycleListAdapter(Context context, List<NoteBean> data) {
        super(context, data);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        // item_recycle must hold tv_title and tv_content as well, because super.bind fills them.
        return R.layout.item_recycle;
    }

    @Override
    public void bind(final Holder holder, NoteBean note) {
        super.bind(holder, note);
        holder.itemView.findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so after a row above it is
                // removed the tap still names the current row.
                listener.onRestore(holder.getAdapterPosition());
            }
        });
        holder.itemView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }
}
