/*
 * Binds each NoteBean's title and content into a card inflated from item_note; the recycle bin's
 * adapter extends it and reuses the same binding.
 */
package com.renrera.cmcc.easynote;

import android.content.Context;
import android.widget.TextView;

import com.cn.baselib.ui.BaseRecyclerAdapter;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;

import java.util.List;

/** Note cards showing title and content. */
public class NoteListAdapter extends BaseRecyclerAdapter<NoteBean> {

    public NoteListAdapter(Context context, List<NoteBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_note;
    }

    /**
     * Views are looked up on every bind, so any layout this adapter or a subclass uses must
     * contain tv_title and tv_content.
     */
    @Override
    public void bind(Holder holder, NoteBean note) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(note.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(note.getContent());
    }
}
