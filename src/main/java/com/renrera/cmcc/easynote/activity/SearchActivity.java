/*
 * Searches notes as the user types, matching the input against the title or the content, and shows
 * the matches in a list; tapping one opens DetailActivity. Every text change first cancels the
 * running query, then either clears the results for empty input or starts a new query. Results
 * arrive on the main thread and replace the list wholesale. The query has no status condition, so
 * it covers notes of every status. onDestroy cancels the last query and detaches the text watcher.
 */
package com.renrera.cmcc.easynote.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.renrera.cmcc.easynote.NoteItemDecoration;
import com.renrera.cmcc.easynote.NoteListAdapter;
import com.renrera.cmcc.easynote.NoteRepository;
import com.renrera.cmcc.easynote.NoteSubscriber;
import com.renrera.cmcc.easynote.bean.NoteBeanDao;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.ui.BaseRecyclerAdapter;
import com.cn.baselib.utils.DisplayUtils;
import com.cn.baselib.utils.RxUtils;
import com.cn.baselib.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends BaseActivity {
    private EditText searchInput;
    private RecyclerView resultList;
    private List<NoteBean> results = new ArrayList<>();
    private NoteListAdapter adapter;
    private Subscription subscription;
    private SearchTextWatcher textWatcher;

    @Override
    public int getStatusBarMode() {
        return 2;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        // From KitKat on, top padding equal to the status bar height keeps the toolbar's content
        // out of the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // ViewCompat.setElevation takes pixels, so this is 8 px and not 8 dp.
        ViewCompat.setElevation(toolbar, 8);
        setSupportActionBar(toolbar);
        setupBackButton();
        searchInput = (EditText) findView(R.id.et_search_key);
        // The watcher is kept in a field so onDestroy can remove this same instance.
        searchInput.addTextChangedListener(textWatcher = new SearchTextWatcher());
        resultList = (RecyclerView) findView(R.id.recyclerView);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        NoteItemDecoration decoration = new NoteItemDecoration(DisplayUtils.dpToPx(this, 10));
        resultList.addItemDecoration(decoration);
        adapter = new NoteListAdapter(this, results);
        adapter.setEmptyView(findView(R.id.emptyView));
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes results, which holds the matches currently shown.
                DetailActivity.start(SearchActivity.this, results.get(pos).getId());
            }
        });
    }

    /**
     * Wraps the key in % on both sides, so "abc" becomes "%abc%" and matches it anywhere in the
     * content or the title. Any % or _ the user types also acts as a LIKE wildcard.
     */
    private void searchNotes(String key) {
        // Matches notes whose content or title contains the key
        subscription = NoteRepository.getSession(getApplicationContext())
                .queryBuilder(NoteBean.class)
                .whereOr(NoteBeanDao.Properties.Content.like("%" + key + "%"),
                        NoteBeanDao.Properties.Title.like("%" + key + "%"))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<List<NoteBean>>() {
                    @Override
                    public void onNext(List<NoteBean> value) {
                        // Each result replaces the previous matches completely.
                        if (results.size() != 0) {
                            results.clear();
                        }
                        results.addAll(value);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribe(subscription);
        // Detaching the watcher stops later text events from starting queries after destruction.
        searchInput.removeTextChangedListener(textWatcher);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires on every edit. Cancelling the previous query first keeps an older, slower search
         * from overwriting newer results; typing "ab" cancels the "a" query when "b" arrives.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            RxUtils.unsubscribe(subscription);
            // Deleting the last character clears the list right away without querying, since "%%"
            // would match every note.
            if (TextUtils.isEmpty(s.toString())) {
                results.clear();
                adapter.notifyDataSetChanged();
            } else {
                searchNotes(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
