// Stands in for LiteHttp (not served): the answer to a request (the body, also on failure).
package com.litesuits.http.response;

public class Response<T> {

    private final T result;

    public Response(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
