/*
 * Performs a fetch with a caller-given timeout, returning the response or throwing IOException.
 */
package app.config.io;

import java.io.IOException;

import app.http.HttpResponse;

public interface ResponseLoader {
    HttpResponse fetch(int timeout) throws IOException;
}
