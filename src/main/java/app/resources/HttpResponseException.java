/*
 * Unchecked exception whose message is either "HTTP <code> <message>" from a Retrofit response or
 * a fixed text used when a handler message cannot be sent.
 */
package app.resources;

import java.util.Objects;

import okhttp3.Response;

public final class HttpResponseException extends RuntimeException {
    public HttpResponseException(retrofit2.Response<?> response) {
        // A null response throws NullPointerException with "response == null" while the message is
        // built.
        super("HTTP " + Objects.requireNonNull(response, "response == null").code() + " " + response.message());
        Response payload = response.raw();
        int code = payload.code();
        String s = payload.message();
    }

    public HttpResponseException() {
        super("Could not send handler message");
    }
}
