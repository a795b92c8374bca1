/*
 * Adapts an RxJava 1 Subscriber to a simpler callback pair. Each item goes to _onNext, and an
 * error goes to _onError as text, with a generic network message used when the throwable has none.
 * Completion does nothing.
 */
package com.bellavan.medic.checkroom.utils;

import android.content.Context;

import rx.Subscriber;

/**
 * Hands each result to _onNext and any failure, as a message, to _onError.
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    protected Context mContext;

    public ProgressSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Logs the full stack trace, because only the message text reaches the subclass.
        e.printStackTrace();
        String message = e.getMessage();
        // An exception can have a null or empty message, such as a bare timeout, so the user still
        // sees some text.
        if (message == null || message.isEmpty()) {
            message = "网络错误";
        }
        _onError(message);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
