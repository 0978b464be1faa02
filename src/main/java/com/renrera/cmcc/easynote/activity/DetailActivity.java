/*
 * Displays one stored note by its id and offers edit and recycle actions. The note is read in
 * onResume, after initView has set up the screen. Edit hands the id to AddActivity. Recycle writes
 * status 1 through the Rx DAO, then sends MainActivity's remove broadcast and closes.
 */
package com.renrera.cmcc.easynote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.cn.baselib.ui.BaseActivity;
import com.renrera.cmcc.easynote.NoteRepository;
import com.renrera.cmcc.easynote.NoteSubscriber;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;

import rx.android.schedulers.AndroidSchedulers;

/** Shows one note; it can be edited or moved to the recycle bin from here. */
public class DetailActivity extends BaseActivity {
    private NoteBean note;

    public static void start(Context context, long id) {
        context.startActivity(new Intent(context, DetailActivity.class).putExtra("id", id));
    }

    @Override
    public int getLayoutId() {
        // The note card layout serves as the whole screen and supplies the tv_title and tv_content
        // views filled in onResume.
        return R.layout.item_note;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so the text saved by AddActivity shows.
        note = NoteRepository.getSession(getApplicationContext()).getNoteBeanDao().load(getIntent().getLongExtra("id", -1L));
        ((TextView) findView(R.id.tv_title)).setText(note.getTitle());
        ((TextView) findView(R.id.tv_content)).setText(note.getContent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            AddActivity.start(this, note.getId());
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            // Status 1 moves the note to the recycle bin
            note.setStatus(1);
            // The row stays in the table with its text, and only its status column changes, so the
            // note can come back from the bin.
            NoteRepository.getNoteDao().update(note)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NoteSubscriber<NoteBean>() {
                        @Override
                        public void onNext(NoteBean value) {
                            // Runs only after the update has succeeded; value is the updated note,
                            // so its id is the one removed from the home list.
                            MainActivity.sendRemoveBroadcast(DetailActivity.this, value.getId());
                            finish();
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
