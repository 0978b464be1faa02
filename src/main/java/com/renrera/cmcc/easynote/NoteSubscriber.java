/*
 * On a storage failure this only logs, so onNext never runs and the calling screen neither
 * refreshes nor closes.
 */
package com.renrera.cmcc.easynote;

import android.util.Log;

import rx.Subscriber;

/** The screens only handle onNext; completion is ignored and an error is logged. */
public abstract class NoteSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("NoteSubscriber", "note storage failed", e);
    }
}
