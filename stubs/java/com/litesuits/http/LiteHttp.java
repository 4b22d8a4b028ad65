// Stands in for LiteHttp (not served): runs requests through HttpURLConnection on background
// threads and calls their listeners on the main thread.
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiteHttp {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void executeAsync(final StringRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    if (!request.params.isEmpty()) {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, String> p : request.params.entrySet()) {
                            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                        }
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                    }
                    code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                        in.close();
                    }
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    error = e;
                }
                final Response<String> response = new Response<>(body);
                final HttpException failure = error != null || code >= 400
                        ? new HttpException(error != null ? String.valueOf(error) : "HTTP " + code + " " + request.url, error) : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            request.listener.onFailure(failure, response);
                        } else {
                            request.listener.onSuccess(response.getResult(), response);
                        }
                    }
                });
            }
        });
    }
}
