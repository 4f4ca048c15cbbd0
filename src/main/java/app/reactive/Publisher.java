/*
 * Declares the one entry point through which a subscriber attaches to a source of T values.
 */
package app.reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
