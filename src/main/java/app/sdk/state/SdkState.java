/*
 * Static flags read by SdkManager: whether init ran and its support result.
 */
package app.sdk.state;

public class SdkState {
    public static boolean enabled;
    public static boolean initialized;
}
