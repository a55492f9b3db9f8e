/*
 * Writes each request and its response to Logger, except when Logger.enabled is set, in which case
 * the request is passed on untouched. The request side logs the URL, method, headers, content
 * type, length and body text. The response side adds the code, protocol and elapsed time. For
 * textual bodies it reads the whole body and returns a rebuilt response, so callers further up can
 * still read it.
 */
package com.zhy.http.okhttp;

import com.calrorio.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (Logger.enabled) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        logForRequest(request);
        // The measured time covers only chain.proceed, meaning the later interceptors plus the
        // network exchange. It is in nanoseconds.
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        return logForResponse(response, t2 - t1);
    }


    private void logForRequest(Request request) {
        try {
            String url = request.url().toString();
            String method = request.method();
            Headers headers = request.headers();

            // Placeholder strings stand in for absent parts, so the log entry always has six
            // fields.
            String headerString = "headers is NULL";
            if (headers != null && headers.size() > 0) {
                headerString = headers.toString().trim();
            }

            String contentType = "contentType is NULL";
            String contentLength = "contentLength : 0";

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    contentType = mediaType.toString();
                }
                contentLength = "contentLength : " + requestBody.contentLength();
            }

            String requestParameter = "requestParameter is NULL";
            // The rebuilt request carries the same body object as the original. Writing that body
            // into a Buffer and reading it back as UTF-8 gives the logged parameters.
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            RequestBody copyRequestBody = copy.body();
            if (copyRequestBody != null) {
                copyRequestBody.writeTo(buffer);
                requestParameter = buffer.readUtf8();
            }

            Logger.log(String.format("%s%n%s%n%s%n%s%n%s%n%s",
                    url, method, headerString, contentType, contentLength, requestParameter));

        } catch (Exception e) {
            // Any failure while building the log, such as an IOException from writeTo, is printed
            // and swallowed, so the request still proceeds.
            e.printStackTrace();
        }
    }


    private Response logForResponse(Response response, long tookMs) {
        String url = "url is NULL";
        String method = "method is NULL";
        String protocol = "protocol is NULL";
        String code = "code is NULL";
        String headerString = "headers is NULL";
        String contentType = "contentType is NULL";
        String contentLength = "contentLength : 0";
        String responseContent = "responseContent is NULL";
        ResponseBody responseBody = null;
        try {
            // The copy is used only to read metadata. Its body is the same object as the original
            // response's body.
            Response.Builder builder = response.newBuilder();
            Response cloneResponse = builder.build();

            url = cloneResponse.request().url().toString();
            method = cloneResponse.request().method();
            protocol = cloneResponse.protocol().toString();
            code = cloneResponse.code() + "";
            Headers headers = cloneResponse.headers();
            if (headers != null && headers.size() > 0) {
                headerString = headers.toString().trim();
            }

            ResponseBody body = cloneResponse.body();
            // Only bodies that declare a content type other than image, video, audio or octet-stream
            // are read and logged in full; the others are returned untouched, with placeholder text
            // in the log.
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    contentType = mediaType.toString();
                }
                if (mediaType != null && !isBinaryMedia(mediaType)) {
                    // bytes() reads the whole body into memory and consumes the stream, so the
                    // response must be rebuilt with a new body before it is returned.
                    byte[] bytes = body.bytes();
                    // Decodes with the charset declared in the content type and falls back to
                    // UTF-8. For example, text/html; charset=GBK is decoded as GBK.
                    responseContent = new String(bytes, mediaType.charset(Charset.forName("UTF-8")));

                    responseBody = ResponseBody.create(mediaType, bytes);
                    // The length reported is the byte count of the buffered copy, not any length
                    // declared by the server.
                    contentLength = "contentLength : " + responseBody.contentLength();

                    // tookMs holds nanoseconds from System.nanoTime, so dividing by 1e6 gives
                    // milliseconds. For example, 12,345,678 prints as 12.3ms.
                    Logger.log(String.format(Locale.getDefault(), "%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%.1fms",
                            code, protocol, url, method, headerString, contentType, contentLength, responseContent,
                            "reference value responseTime : ", tookMs / 1e6));

                    // 原响应体已被读取，用复制的响应体替换
                    return response.newBuilder().body(responseBody).build();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for binary or untyped bodies, a null body, or after an exception. The log shows
        // the fields filled before that point, with placeholders for the rest.
        Logger.log(String.format(Locale.getDefault(), "%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%.1fms", code, protocol, url, method, headerString, contentType,
                contentLength, responseContent, "reference value responseTime : ", tookMs / 1e6));

        return response;
    }

    /**
     * Treats a type of image, video or audio, or any subtype of octet-stream, as binary. For
     * example, image/png and application/octet-stream count as binary, but application/json does
     * not.
     */
    private static boolean isBinaryMedia(MediaType mediaType) {
        String type = mediaType.type();
        return "image".equals(type) || "video".equals(type) || "audio".equals(type)
                || "octet-stream".equals(mediaType.subtype());
    }


}
