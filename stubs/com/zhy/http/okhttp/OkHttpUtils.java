/*
 * Stand-in for the okhttputils library (served by no registry here): only the members this
 * project calls. post() builds a form POST through okhttp3, multipart when a file is added, reports
 * upload progress while the body is written, and delivers every callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean hasFile;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            // Every file part is sent as application/octet-stream. okhttputils picks the part's
            // type from the file name.
            files.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            hasFile = true;
            return this;
        }

        public RequestCall build() {
            RequestBody body;
            if (hasFile) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    files.addFormDataPart(param.getKey(), param.getValue());
                }
                body = files.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                body = form.build();
            }
            return new RequestCall(url, body);
        }
    }

    public static class RequestCall {
        private final String url;
        private final RequestBody body;

        RequestCall(String url, RequestBody body) {
            this.url = url;
            this.body = body;
        }

        /**
         * Every callback gets id 0, and onBefore and onAfter are never called. okhttputils passes
         * the id set on the builder, calls onBefore before sending and calls onAfter after the
         * result.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            RequestBody counted = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    final long total = contentLength();
                    BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                        long written;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            final float progress = written * 1.0f / total;
                            main.post(() -> callback.inProgress(progress, total, 0));
                        }
                    });
                    body.writeTo(counting);
                    counting.flush();
                }
            };
            CLIENT.newCall(new Request.Builder().url(url).post(counted).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed with code " + response.code());
                        }
                        final String text = response.body().string();
                        main.post(() -> callback.onResponse(text, 0));
                    } catch (final IOException e) {
                        main.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
