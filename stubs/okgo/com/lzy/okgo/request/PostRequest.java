/* Stand-in for OkGo's POST request: a form, or multipart with a File; non-2xx is an error. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private final HttpParams params = new HttpParams();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params.values.putAll(params.values);
        return this;
    }

    public PostRequest<T> params(Map<String, String> params) {
        this.params.put(params);
        return this;
    }

    public PostRequest<T> params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).post(body()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<>(null, e, 0));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try (raw) {
                    // Any status outside 2xx becomes an error here and never reaches
                    // convertResponse, unlike OkGo, which sends only 404 and 5xx to onError and
                    // hands other codes to convertResponse.
                    response = raw.isSuccessful()
                            ? new Response<>(callback.convertResponse(raw), null, raw.code())
                            : new Response<>(null, new IOException("HTTP " + raw.code() + " " + raw.message()), raw.code());
                } catch (Throwable e) {
                    response = new Response<>(null, e, raw.code());
                }
                deliver(callback, response);
            }
        });
    }

    private RequestBody body() {
        boolean multipart = params.values.values().stream()
                .flatMap(List::stream).anyMatch(value -> value instanceof File);
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.values.forEach((key, values) -> values.forEach(value -> {
            if (value instanceof File) {
                File file = (File) value;
                // The file part gets no content type in this stub, unlike OkGo, which guesses one
                // from the file name.
                parts.addFormDataPart(key, file.getName(), RequestBody.create(file, null));
            } else if (multipart) {
                parts.addFormDataPart(key, String.valueOf(value));
            } else {
                form.add(key, String.valueOf(value));
            }
        }));
        return multipart ? parts.build() : form.build();
    }

    private void deliver(AbsCallback<T> callback, Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
