package app.net.error;

import wl.d0_2;

public final class HttpException extends RuntimeException {

    private final d0_2 response;

    public HttpException(d0_2 response) {
        // Reads response.n() and response.z() for the message, so response must not be null.
        super("HTTP " + response.n() + ": " + response.z());
        this.response = response;
    }
}
