/*
 * Declares accessors for share options and a file; each body throws a NullPointerException.
 */
package share.bridge;

import java.io.File;

public class ShareHelper {
    public ShareBridge.ShareOptions getOptions() {
        throw null;
    }

    public File getFile() {
        throw null;
    }
}
