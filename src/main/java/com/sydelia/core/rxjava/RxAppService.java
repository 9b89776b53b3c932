package com.sydelia.core.rxjava;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide registry of request groups: every Rx*API call files its Subscription under the
 * id of the page (presenter) that made it, so the page's requests can be cancelled together.
 */
public class RxAppService {

    private static volatile RxAppService mInstance;

    private final Map<Integer, CompositeSubscription> groups = new HashMap<>();

    private RxAppService() {
    }

    public static RxAppService getInstance() {
        if (mInstance == null) {
            synchronized (RxAppService.class) {
                if (mInstance == null) {
                    mInstance = new RxAppService();
                }
            }
        }
        return mInstance;
    }

    /**
     * The group for this id, made on first use. A group that was unsubscribed is replaced by a
     * fresh one, because an unsubscribed CompositeSubscription would cancel every request added
     * to it at once.
     */
    public synchronized CompositeSubscription getCompositeSubscription(int id) {
        CompositeSubscription group = groups.get(id);
        if (group == null || group.isUnsubscribed()) {
            group = new CompositeSubscription();
            groups.put(id, group);
        }
        return group;
    }
}
