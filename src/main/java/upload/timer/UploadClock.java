package upload.timer;

/**
 * One tick of the upload timer. While uploads are cancelled a tick runs onCancel instead of onTick.
 */
public abstract class UploadClock implements Runnable {

    /**
     * volatile so a change on one thread is seen on the next tick; static, so it switches every
     * clock at once.
     */
    public static volatile boolean cancelled;

    public static boolean isCancelled() {
        return cancelled;
    }

    public abstract void onCancel();

    public abstract void onTick();

    @Override
    public void run() {
        if (isCancelled()) {
            onCancel();
        } else {
            onTick();
        }
    }
}
