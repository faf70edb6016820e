/*
 * Creates a new single-use HttpConnection for every request handed to parse.
 */
package app.http;

import app.config.io.ConfigParser;
import app.config.io.ResponseLoader;

public class DefaultConnectionFactory implements ConfigParser {

    @Override
    public ResponseLoader parse(HttpRequest request) {
        return new HttpConnection(request);
    }
}
