/*
 * Shows the notes whose status is 0 in a two-column staggered grid and keeps that grid current
 * through local broadcasts. The notes list is shared by the adapter, the query callback and
 * RefreshReceiver. It is changed in place and the adapter is told about each change. Other screens
 * call sendRefreshBroadcast to trigger a full reload through loadNotes, or sendRemoveBroadcast to
 * drop one row by id. Drawer entries start their target after a 270 ms delay while the drawer
 * closes. onDestroy cancels the latest query and unregisters the receiver that initView
 * registered.
 */
package com.renrera.cmcc.easynote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renrera.cmcc.cmiclib.JumpUmcActivity;
import com.renrera.cmcc.easynote.NoteListAdapter;
import com.renrera.cmcc.easynote.NoteRepository;
import com.renrera.cmcc.easynote.NoteSubscriber;
import com.renrera.cmcc.easynote.bean.NoteBeanDao;
import com.renrera.cmcc.easynote.bean.NoteBean;
import com.renrera.cmic.pocketnote.R;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.ui.BaseRecyclerAdapter;
import com.cn.baselib.utils.AppUtils;
import com.cn.baselib.utils.ContextHolder;
import com.cn.baselib.utils.DisplayUtils;
import com.cn.baselib.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView recyclerView;
    /**
     * Passed to NoteListAdapter and indexed by adapter position in the item click handler, so its
     * order must match what the adapter shows.
     */
    private List<NoteBean> notes = new ArrayList<>();
    private NoteListAdapter noteAdapter;
    /**
     * Holds the latest load query so onDestroy can cancel it; each loadNotes call overwrites it.
     */
    private Subscription loadSubscription;
    private LocalBroadcastManager broadcastManager;
    private RefreshReceiver refreshReceiver;

    /**
     * Adds the spacing on the left and right of each card and twice the spacing below it. Two
     * neighbouring columns therefore sit 2 * spacing apart, which matches the vertical gap. For
     * example, with a spacing of 10 px, each card gets 10 px on each side and 20 px below.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        public ItemSpacingDecoration(int spacingPx) {
            spacing = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // In the two-span grid, positions 0 and 1 fill the top row, so only they get the
            // doubled top gap that the other rows get from the card above.
            if (position == 0 || position == 1) {
                outRect.top = spacing * 2;
            }
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing * 2;
        }
    }

    @Override
    public int getStatusBarMode() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ContextHolder.init(getApplicationContext());
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddActivity.start(MainActivity.this, -1L);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findView(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to whether the drawer is open right now.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findView(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Two vertical spans, so cards of different heights stack in each column without lining up
        // in rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(DisplayUtils.dpToPx(this, 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(decoration);
        noteAdapter = new NoteListAdapter(this, notes);
        noteAdapter.setEmptyView(findView(R.id.emptyView));
        recyclerView.setAdapter(noteAdapter);

        noteAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos is an adapter position used directly as an index into notes.
                DetailActivity.start(MainActivity.this, notes.get(pos).getId());
            }
        });
        // The receiver is registered before the first load, and only senders in this process reach
        // it through LocalBroadcastManager; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.note_list.refresh");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        refreshReceiver = new RefreshReceiver();
        broadcastManager.registerReceiver(refreshReceiver, filter);
        loadNotes();
    }

    /**
     * Runs a query for status 0 and delivers the result on the main thread, where the list and
     * adapter are touched. Each result replaces the whole list.
     */
    private void loadNotes() {
        // Status 0: notes that are not in the recycle bin
        loadSubscription = NoteRepository.getSession(getApplicationContext())
                .queryBuilder(NoteBean.class)
                .where(NoteBeanDao.Properties.Status.eq(0))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoteSubscriber<List<NoteBean>>() {
                    @Override
                    public void onNext(List<NoteBean> value) {
                        if (notes.size() != 0) {
                            notes.clear();
                        }
                        notes.addAll(value);
                        // A full reload can change any position, so the whole adapter is refreshed
                        // rather than single items.
                        noteAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Runs on the main thread, as LocalBroadcastManager delivers there. A missing refresh_mode
     * reads as 0 and falls to the default branch, which does nothing.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int refreshMode = intent.getIntExtra("refresh_mode", 0);
            // Modes 1 and 3 reload the whole list, mode 2 removes the note with the given id
            switch (refreshMode) {
                case 1:
                case 3:
                    loadNotes();
                    break;
                case 2:
                    // A missing key reads as 0L, which then matches only a note whose id is 0.
                    long id = intent.getLongExtra("key", 0L);
                    int position = findPositionById(id);
                    // -1 means the id is not in the current list, for example when the list has
                    // not loaded yet, so nothing changes.
                    if (position != -1) {
                        notes.remove(position);
                        noteAdapter.notifyItemRemoved(position);
                        // Rebinds the items that shifted up. For example, with 5 notes and
                        // position 1 removed, 4 remain and the range (1, 3) covers positions 1 to
                        // 3.
                        noteAdapter.notifyItemRangeChanged(position, notes.size() - position);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Linear scan that returns the index of the first note with this id, or -1 when none
         * matches.
         */
        private int findPositionById(long id) {
            int index = -1;
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getId() == id) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * Modes 1 and 3 make the receiver reload from the database. Mode 2 sent through here carries
     * no key, so the receiver looks up id 0.
     */
    public static void sendRefreshBroadcast(Context context, int refreshMode) {
        Intent intent = new Intent();
        intent.setAction("action.note_list.refresh");
        intent.putExtra("refresh_mode", refreshMode);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    /**
     * Uses the same action as sendRefreshBroadcast with mode 2, so the receiver removes the note
     * with this id from the list without querying again.
     */
    public static void sendRemoveBroadcast(Context context, long id) {
        Intent intent = new Intent();
        intent.setAction("action.note_list.refresh");
        intent.putExtra("key", id);
        intent.putExtra("refresh_mode", 2);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer, and only a back press with the drawer closed
        // goes to AppUtils.handleBackPressed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AppUtils.handleBackPressed(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = false;
        // Only the search item is handled here; any other item goes to the superclass, whose
        // result is returned.
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Created along with the activity on the main thread, so the runnables posted by the drawer
     * handlers run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();
        // Each branch only posts its action 270 ms ahead and returns. The drawer is closed below
        // in the same call, before any posted action runs. An id that matches no branch just
        // closes the drawer.
        if (id == R.id.nav_login) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpUmcActivity.start(MainActivity.this, "YOUR_UMC_APP_ID", "YOUR_UMC_APP_KEY");
                }
            }, 270L);
        } else if (id == R.id.nav_recycle_bin) {
            startActivityDelayed(RecycleActivity.class);
        } else if (id == R.id.nav_share_app) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shares a text made of a fixed prefix followed by the app name.
                    AppUtils.shareText(MainActivity.this, "分享自" + getString(R.string.app_name));
                }
            }, 270L);
        } else if (id == R.id.nav_about) {
            startActivityDelayed(AboutActivity.class);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped drawer item as the selected one.
        return true;
    }

    /**
     * Starts the given activity 270 ms after the call, using the shared handler.
     */
    private void startActivityDelayed(final Class activityClass) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, activityClass));
            }
        }, 270L);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the query stops a late result from reaching the adapter after destruction.
        RxUtils.unsubscribe(loadSubscription);
        broadcastManager.unregisterReceiver(refreshReceiver);
    }


}
