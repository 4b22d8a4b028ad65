// Stands in for LiteHttp (not served): a failed request (HTTP status >= 400 or an IO error).
package com.litesuits.http.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
