/*
 * One shared Gson reads dates as yyyy-MM-dd for every callback. T is read by reflection from the
 * direct superclass, so callers subclass with a concrete type, for example new
 * JsonCallback<APIResult<UploadFileModel>>() {}.
 */
package com.jaldatra.fitbutler.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/** Parses the answer with Gson into T, the type that the subclass gives. */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    @Override
    public T convertResponse(Response response) {
        // Throws ClassCastException when the direct superclass isn't parameterized, for example in
        // a further subclass that names no type. A type variable in its place yields no concrete
        // class for Gson to build.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(response.body().charStream(), type);
    }
}
