/*
 * Sets the same pixel spacing around every row of a RecyclerView, and gives only the first row
 * that spacing on top as well.
 */
package com.renrera.cmcc.easynote;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing around the rows of a vertical list: the first row also gets it above. */
public class NoteItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public NoteItemDecoration(int spacingPx) {
        spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 8, row 0 gets 8 above and 8 below, and every later row gets 0 above and 8
        // below, so rows sit 8 apart.
        outRect.set(spacing, parent.getChildAdapterPosition(view) == 0 ? spacing : 0, spacing, spacing);
    }
}
