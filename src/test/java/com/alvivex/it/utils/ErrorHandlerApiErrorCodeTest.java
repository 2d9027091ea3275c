/*
 * Plain JUnit checks, without Robolectric, of ErrorHandler.getAPIErrorCode on Retrofit errors
 * built by httpError. A JSON error body with a code field gives that code. An HTML body, a network
 * error or an exception that is not a RetrofitError each give -1.
 */
package com.alvivex.it.utils;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;

/** The app's error code read from a failed API call: only an HTTP error with an error body has one. */
public class ErrorHandlerApiErrorCodeTest {
    /**
     * Only labels the errors; no request is sent to it.
     */
    private static final String URL = "http://127.0.0.1/api/snapshots/1/calligraphy";

    @Test
    public void apiErrorCode() {
        assertEquals(40406, ErrorHandler.getAPIErrorCode(httpError(404, "application/json", "{\"code\":40406,\"message\":\"ended\"}")));
        // The body is not JSON, so even an HTTP error yields -1.
        assertEquals(-1, ErrorHandler.getAPIErrorCode(httpError(502, "text/html", "<html>Bad Gateway</html>")));
        assertEquals(-1, ErrorHandler.getAPIErrorCode(RetrofitError.networkError(URL, new IOException("connection refused"))));
        assertEquals(-1, ErrorHandler.getAPIErrorCode(new IllegalStateException("not an API call")));
    }

    private static RetrofitError httpError(int status, String mimeType, String body) {
        // A response with an empty reason, no headers and the body as UTF-8 bytes under the given
        // MIME type.
        Response response = new Response(URL, status, "", Collections.emptyList(), new TypedByteArray(mimeType, body.getBytes(StandardCharsets.UTF_8)));
        // The GsonConverter lets the error convert its body; Object.class is the body type it is
        // given.
        return RetrofitError.httpError(URL, response, new GsonConverter(new Gson()), Object.class);
    }
}
