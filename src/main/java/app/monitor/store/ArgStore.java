package app.monitor.store;

import app.stat.ut.AppEnvironment;

import com.alibaba.mtl.log.model.LogField;

import java.util.Map;

/**
 * Stores the arguments of an uploaded batch as one log: its page, event id, pages and monitor
 * points (ARG1, ARG2) and ARG3 become the log's fields, the rest its extra fields.
 */
public class ArgStore {

    /**
     * One shared instance; it holds no state.
     */
    public static final ArgStore instance = new ArgStore();

    public static ArgStore getInstance() {
        return instance;
    }

    public void store(Map<String, String> args) {
        // A missing field goes on as null; the whole map is also passed as the extras, named
        // fields included.
        AppEnvironment.record(args.get(LogField.PAGE.toString()), args.get(LogField.EVENTID.toString()), args.get(LogField.ARG1.toString()),
                args.get(LogField.ARG2.toString()), args.get(LogField.ARG3.toString()), args);
    }
}
