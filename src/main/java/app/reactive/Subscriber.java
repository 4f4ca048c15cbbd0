/*
 * Declares callbacks that receive a subscription, items of T, an error or completion.
 */
package app.reactive;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
