package app.net.error;

import okhttp3.Response;

public final class HttpException extends RuntimeException {

    private final Response response;

    public HttpException(Response response) {
        // Reads response.code() and response.message() for the message, so response must not be null.
        super("HTTP " + response.code() + ": " + response.message());
        this.response = response;
    }
}
