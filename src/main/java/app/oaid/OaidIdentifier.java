/*
 * Loads a provider class by name through reflection and calls its getOAID method with the stored
 * context. The returned string is cached in oaid, passed to the listener if one is given, and
 * logged.
 */
package app.oaid;

import android.content.Context;

import app.obtedor.id.IdProviderBase;
import app.obtedor.id.IdRequest;
import app.trans.util.AmiiboLog;

public class OaidIdentifier extends IdProviderBase {
    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public void loadOaid(IdRequest listener) {
        try {
            Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = cls.newInstance();
            String oaid = (String)cls.getMethod("getOAID", Context.class).invoke(provider, this.context);
            this.oaid = oaid;
            if (listener != null) {
                listener.onOaidResult(oaid);
            }
            AmiiboLog.logDebug("Identifier", oaid);
        } catch (Exception ex) {
            // Provider missing or failing: the id stays unset
        }
        // Reached on both success and failure, so done alone does not show that oaid was obtained.
        this.done = true;
    }
}
