/*
 * Holds one shared Gson instance that writes null fields instead of leaving them out.
 */
package app.telemetry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonCodec {
    public static final Gson gson = (new GsonBuilder()).serializeNulls().create();

    static {
        new GsonBuilder().create();
    }

}
