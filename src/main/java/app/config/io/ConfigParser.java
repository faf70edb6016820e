/*
 * Turns an HTTP request into a ResponseLoader that performs the fetch later.
 */
package app.config.io;

import app.http.HttpRequest;

public interface ConfigParser {

    ResponseLoader parse(HttpRequest request);

}
