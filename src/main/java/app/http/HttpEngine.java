/*
 * Hands each request to a DefaultConnectionFactory; openConnection and connect behave identically,
 * each returning a fresh, unexecuted loader.
 */
package app.http;

import app.config.io.ConfigParser;
import app.config.io.ResponseLoader;

public class HttpEngine {
    private ConfigParser factory;

    public HttpEngine() {
        this.factory = new DefaultConnectionFactory();
    }

    public ResponseLoader openConnection(HttpRequest request) {
        return factory.parse(request);
    }

    public ResponseLoader connect(HttpRequest request) {
        return factory.parse(request);
    }
}
