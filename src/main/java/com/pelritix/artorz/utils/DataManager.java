/*
 * A single shared event bus. post wraps a type code and a payload into a two-element array and
 * pushes it to every current subscriber. toObservable gives a typed stream that keeps only
 * matching events. Because it is a PublishSubject, a subscriber sees only events posted after it
 * subscribed.
 */
package com.pelritix.artorz.utils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxBus: events are posted with a type code, and each subscriber receives those of its type and
 * class.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();
    /**
     * SerializedSubject lets post be called from several threads without overlapping onNext calls.
     */
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static DataManager getInstance() {
        return instance;
    }

    public void post(int eventType, Object event) {
        bus.onNext(new Object[]{eventType, event});
    }

    public <T> Observable<T> toObservable(final int eventType, final Class<T> eventClass) {
        return bus.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                // Both the code and the class must match: event 1281 posted with Boolean true
                // reaches only toObservable(1281, Boolean.class). A null payload fails isInstance,
                // so null events are dropped.
                return (Integer) event[0] == eventType && eventClass.isInstance(event[1]);
            }
        }).map(new Func1<Object[], T>() {
            @Override
            public T call(Object[] event) {
                return eventClass.cast(event[1]);
            }
        });
    }
}
