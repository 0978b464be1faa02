package com.cn.baselib.utils;

import rx.Subscription;

/** Stand-in for the maker's RxJava utilities. */
public class RxUtils {

    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
