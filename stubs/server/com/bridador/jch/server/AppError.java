// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

/**
 * An answer the app shows instead of data: the envelope carries {@code status} (never 0) and
 * {@code message}, and no data. Status 1 = failure, 2 = not found / empty, 4 = token invalid.
 */
public class AppError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public static final int FAILED = 1;
    public static final int NOT_FOUND = 2;
    public static final int TOKEN_INVALID = 4;

    public final int status;

    public AppError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** Status 1 with the given message. */
    public static AppError failed(String message) {
        return new AppError(FAILED, message);
    }
}
