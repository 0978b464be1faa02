/*
 * Lists the notes with status 1 and lets the user delete one for good, restore one to status 0, or
 * delete every listed note at once. The notes list is shared by RecycleListAdapter and the DAO
 * callbacks, and those callbacks run on the main thread. A single delete or restore finds its note
 * again in onNext by object, because the row's position can shift while the DAO call is pending. A
 * restore also sends a refresh broadcast with mode 1, so MainActivity reloads its list. Only the
 * load query is kept in a field and cancelled in onDestroy.
 */
package com.renrera.cmcc.easynote.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrera.cmcc.easynote.NoteItemDecoration;
import com.renrera.cmcc.easynote.NoteRepository;
import com.renrera.cmcc.easynote.NoteSubscriber;
import com.renrera.cmcc.easynote.RecycleListAdapter;
import com.renrera.cmcc.easynote.bean.NoteBeanDao;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;
import com.renrera.dialog.helper.DialogHelper;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.ui.BaseClickListener;
import com.cn.baselib.utils.DisplayUtils;
import com.cn.baselib.utils.RxUtils;
import com.cn.baselib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RecycleActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<NoteBean> notes = new ArrayList<>();
    private RecycleListAdapter adapter;
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackButton();
        FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
        fab.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // An empty list shows a toast instead of the confirmation dialog.
                if (notes.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "回收站里没有内容！");
                } else {
                    // clearRecycleBin runs from the click listener given to the confirmation
                    // dialog.
                    DialogHelper.showConfirmDialog(RecycleActivity.this, "确认清空回收站？该操作不可逆！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearRecycleBin();
                        }
                    });
                }
            }
        });

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = new NoteItemDecoration(DisplayUtils.dpToPx(this, 10));
        recyclerView.addItemDecoration(decoration);
        adapter = new RecycleListAdapter(this, notes);
        adapter.setEmptyView(findView(R.id.emptyView));
        recyclerView.setAdapter(adapter);
        // Both callbacks receive the adapter position of the tapped row, which indexes notes.
        adapter.setOnItemActionListener(new RecycleListAdapter.OnItemActionListener() {
            @Override
            public void onDelete(final int position) {
                deleteNote(position);
            }

            @Override
            public void onRestore(final int position) {
                restoreNote(position);
            }
        });
        loadRecycledNotes();
    }

    /**
     * Deletes every note now in the list in one transaction. Because the list holds the status 1
     * query result, this empties the recycle bin in the database. The list is cleared only once
     * the delete reports success.
     */
    private void clearRecycleBin() {
        NoteRepository.getNoteDao().deleteInTx(notes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<Void>() {
                    @Override
                    public void onNext(Void value) {
                        notes.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void deleteNote(final int position) {
        // The row leaves the list only after the delete succeeds.
        final NoteBean bean = notes.get(position);
        NoteRepository.getNoteDao().delete(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<Void>() {
                    @Override
                    public void onNext(Void value) {
                        // Looks the note up again, because earlier removals may have moved it
                        // since the tap. For example, a row tapped at position 3 is at 2 if the
                        // note at 1 was removed first.
                        int position = notes.indexOf(bean);
                        notes.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so they report their new
                        // positions.
                        adapter.notifyItemRangeChanged(position, notes.size() - position);
                    }
                });
    }

    private void restoreNote(final int position) {
        final NoteBean bean = notes.get(position);
        // Status 0 moves the note out of the recycle bin
        bean.setStatus(0);
        NoteRepository.getNoteDao().update(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<NoteBean>() {
                    @Override
                    public void onNext(NoteBean value) {
                        int position = notes.indexOf(bean);
                        notes.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, notes.size() - position);
                        // Mode 1 makes MainActivity reload its status 0 list, which now includes
                        // the restored note.
                        MainActivity.sendRefreshBroadcast(RecycleActivity.this, 1);
                    }
                });
    }


    /**
     * Loads the status 1 notes on the main thread's side. Each result replaces the list contents
     * and refreshes the whole adapter.
     */
    private void loadRecycledNotes() {
        // Status 1: notes in the recycle bin
        subscription = NoteRepository.getSession(getApplicationContext())
                .queryBuilder(NoteBean.class)
                .where(NoteBeanDao.Properties.Status.eq(1))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<List<NoteBean>>() {
                    @Override
                    public void onNext(List<NoteBean> value) {
                        if (notes.size() != 0) {
                            notes.clear();
                        }
                        notes.addAll(value);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load query, so a late result does not reach the adapter after destruction.
        RxUtils.unsubscribe(subscription);
    }
}
