// Stands in for LiteHttp (not served): a request whose answer is read as a UTF-8 string.
// With params it is a POST of a form body, else a GET.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringRequest {

    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();
    public HttpListener<String> listener = new HttpListener<>();

    public StringRequest(String url) {
        this.url = url;
    }

    public StringRequest setHttpListener(HttpListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public StringRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
