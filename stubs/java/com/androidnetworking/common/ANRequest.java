// Stand-in for Fast Android Networking (not served here): real HTTP with OkHttp; only the members this app calls.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static OkHttpClient defaultClient;

    private final String url;
    private final boolean post;
    private final String contentType;
    private final byte[] byteBody;
    private final Map<String, String> bodyParameters;
    private final Object tag;
    private final OkHttpClient client;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(PostRequestBuilder b) {
        url = b.url;
        post = true;
        contentType = b.contentType;
        byteBody = b.byteBody;
        bodyParameters = b.bodyParameters;
        tag = b.tag;
        client = b.client;
        dirPath = null;
        fileName = null;
    }

    private ANRequest(DownloadBuilder b) {
        url = b.url;
        post = false;
        contentType = null;
        byteBody = null;
        bodyParameters = new LinkedHashMap<>();
        tag = b.tag;
        client = null;
        dirPath = b.dirPath;
        fileName = b.fileName;
    }

    public void getAsString(final StringRequestListener listener) {
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = readBody(response);
                    deliver(() -> listener.onResponse(body));
                } catch (ANError e) {
                    deliver(() -> listener.onError(e));
                } catch (IOException e) {
                    deliver(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public Single<String> getStringSingle() {
        return Single.fromCallable(() -> {
            try {
                return readBody(newCall().execute());
            } catch (IOException e) {
                throw new ANError(e);
            }
        });
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        final DownloadProgressListener progress = downloadProgressListener;
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new ANError(response.code(), body.string());
                    File dir = new File(dirPath);
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    final long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long d = done;
                            if (progress != null) deliver(() -> progress.onProgress(d, total));
                        }
                    }
                    deliver(listener::onDownloadComplete);
                } catch (ANError e) {
                    deliver(() -> listener.onError(e));
                } catch (IOException e) {
                    deliver(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    private Call newCall() {
        Request.Builder rb = new Request.Builder().url(url);
        if (tag != null) rb.tag(tag);
        if (post) rb.post(requestBody());
        return (client != null ? client : defaultClient()).newCall(rb.build());
    }

    private RequestBody requestBody() {
        if (!bodyParameters.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        return RequestBody.create(type, byteBody != null ? byteBody : new byte[0]);
    }

    private static String readBody(Response response) throws IOException, ANError {
        try (ResponseBody body = response.body()) {
            String text = body.string();
            if (!response.isSuccessful()) throw new ANError(response.code(), text);
            return text;
        }
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return defaultClient;
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] byteBody;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        // OkHttp runs each call as it comes; there is no queue to order.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored here as in the post builder, whereas the library uses it to
         * order requests in its executor queue.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
