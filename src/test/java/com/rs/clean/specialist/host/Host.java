package com.rs.clean.specialist.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * What the device and the network are for the app under Robolectric: the server stand-in
 * (stubs/StubServer.java) started as its own process with the app's hosts pointed at it, and
 * screenshots of what the user sees.
 */
public final class Host {
    private static String baseUrl;

    /** Starts the server stand-in once per JVM and points the app's hosts at it; returns its URL. */
    public static synchronized String startServer() throws Exception {
        // Only the first call starts a process; later calls in the same JVM reuse its URL.
        if (baseUrl == null) {
            Process server = new ProcessBuilder("java", "stubs/StubServer.java", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Destroys the server when the JVM exits, so it does not outlive the test run.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the server prints; if it exits first, readLine gives null and substring
            // throws.
            String first = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            baseUrl = "http://127.0.0.1:" + first.substring("port=".length()) + "/";
        }
        // Set on every call, so the properties hold even when the server was started earlier.
        System.setProperty("app.api.host", baseUrl);
        System.setProperty("astro.api.host", baseUrl);
        return baseUrl;
    }

    /** Draws the activity's window, and the dialog's over it if one is showing, to target/screenshots/name.png. */
    public static Bitmap screenshot(Activity activity, Dialog dialog, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // Dims the activity with black at alpha 0x99 (153/255, 60 %), then centres the dialog
            // over it.
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File out = new File("target/screenshots/" + name + ".png");
        // The result of mkdirs is ignored; a directory that cannot be made shows up as a failure
        // to open the stream.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }
}
