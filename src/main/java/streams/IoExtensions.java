package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class IoExtensions {
    /**
     * Every method here only forwards to BufferFactory or JvmStreams and adds no behavior of its
     * own.
     */
    public static final Sink blackholeSink() {
        return BufferFactory.blackholeSink();
    }

    public static final BufferedSink buffer(Sink receiver) {
        return BufferFactory.buffer(receiver);
    }

    public static final BufferedSource buffer(Source receiver) {
        return BufferFactory.buffer(receiver);
    }

    /**
     * Forwards the AssertionError check to JvmStreams unchanged.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
        return JvmStreams.isAndroidGetsocknameError(receiver);
    }

    /**
     * The socket overloads can throw IOException, while the stream overloads declare none.
     */
    public static final Sink sink(Socket receiver) throws IOException {
        return JvmStreams.sink(receiver);
    }

    public static final Sink sink(OutputStream receiver) {
        return JvmStreams.sink(receiver);
    }

    public static final Source source(InputStream receiver) {
        return JvmStreams.source(receiver);
    }

    public static final Source source(Socket receiver) throws IOException {
        return JvmStreams.source(receiver);
    }
}
