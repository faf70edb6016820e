/*
 * Returns a random version-4 UUID as 32 hex characters with its hyphens removed.
 */
package app.trans.util;

import java.util.UUID;

public class UuidUtils {
    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
