package com.garrano.si.observable;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on an RxJava subject. Each registration receives the events of its type sent after it,
 * on the sending thread.
 */
public class RxBus {
    private static RxBus sInstance = new RxBus();

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return sInstance;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    public <T> Subscription register(Class<T> type, Action1<T> action) {
        return mBus.ofType(type).subscribe(action);
    }
}
