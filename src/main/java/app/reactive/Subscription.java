/*
 * Declares how a subscriber asks for a count of items or cancels.
 */
package app.reactive;

public interface Subscription {
    void request(long n);

    void cancel();
}
