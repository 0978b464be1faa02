/*
 * Edits one NoteBean: when started with an id it loads that note into the two fields, and
 * otherwise it fills a fresh one. Saving copies both fields into the note and then inserts or
 * updates it through the Rx DAO. Once the write reports back on the main thread, it sends
 * MainActivity's refresh broadcast and closes; after a failed write the screen stays open.
 */
package com.renrera.cmcc.easynote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.utils.ToastUtils;
import com.renrera.cmcc.easynote.NoteRepository;
import com.renrera.cmcc.easynote.NoteSubscriber;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;

import rx.android.schedulers.AndroidSchedulers;

/** Writes a new note (id -1) or edits the note with the given id. */
public class AddActivity extends BaseActivity {
    private EditText titleInput;
    private EditText contentInput;
    /**
     * Starts as an empty note whose id is null, which later makes save insert instead of update.
     */
    private NoteBean note = new NoteBean();

    public static void start(Context context, long id) {
        context.startActivity(new Intent(context, AddActivity.class).putExtra("id", id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackButton();
        titleInput = (EditText) findView(R.id.et_title);
        contentInput = (EditText) findView(R.id.et_content);
        // A missing extra also reads as -1, so the screen then opens as a new note.
        long id = getIntent().getLongExtra("id", -1L);
        if (id != -1L) {
            // Loading replaces the fresh note, so the note keeps its stored id and status and a
            // later save updates that row in place.
            note = NoteRepository.getSession(getApplicationContext()).getNoteBeanDao().load(id);
            titleInput.setText(note.getTitle());
            contentInput.setText(note.getContent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_save) {
            return super.onOptionsItemSelected(item);
        }
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        // Only both empty is refused: a title with empty content, or content with no title, is
        // saved.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ToastUtils.show(getApplicationContext(), "标题和内容不能都为空！");
            return true;
        }
        note.setTitle(title);
        note.setContent(content);
        // A new note has no id yet: it is inserted, with status 0.
        (note.getId() == null ? NoteRepository.getNoteDao().insert(note) : NoteRepository.getNoteDao().update(note))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<NoteBean>() {
                    @Override
                    public void onNext(NoteBean value) {
                        MainActivity.sendRefreshBroadcast(AddActivity.this, 3);
                        finish();
                    }
                });
        return true;
    }
}
