/*
 * Exposes Okio's factory functions as static methods taking the receiver as first argument, so
 * callers wrap streams and sockets into Okio sources and sinks and then buffer them.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class IoExtensions {
    /**
     * Every method here only forwards to Okio and adds no behavior of its
     * own.
     */
    public static final Sink blackholeSink() {
        // Returns a sink that discards all bytes written to it.
        return Okio.blackhole();
    }

    public static final BufferedSink buffer(Sink receiver) {
        // Writes go to the returned BufferedSink's buffer and reach the receiver only when it is
        // flushed or closed.
        return Okio.buffer(receiver);
    }

    public static final BufferedSource buffer(Source receiver) {
        return Okio.buffer(receiver);
    }

    /**
     * Forwards the AssertionError check to Okio unchanged.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
        return Okio.isAndroidGetsocknameError(receiver);
    }

    /**
     * Socket variants declare IOException, while the stream variants do not.
     */
    public static final Sink sink(Socket receiver) throws IOException {
        return Okio.sink(receiver);
    }

    public static final Sink sink(OutputStream receiver) {
        return Okio.sink(receiver);
    }

    public static final Source source(InputStream receiver) {
        return Okio.source(receiver);
    }

    public static final Source source(Socket receiver) throws IOException {
        return Okio.source(receiver);
    }
}
