package app.obtedor.id;

import android.content.Context;

/**
 * Base of the vendor OAID providers; loadOaid blocks until the vendor answers.
 */
public abstract class IdProviderBase {
    protected Context context;
    protected String oaid;
    protected boolean done;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract String getOaid();

    public abstract void loadOaid(IdRequest request);
}
