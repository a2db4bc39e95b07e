/*
 * Collects a POST in mutable fields through chained setters, then build() picks the body type from
 * whether any file was added and wraps the OkHttp Request in a RequestCall. build reads the
 * current contents each time, so it can be called again after more fields are added.
 */
package com.tallera.utils.okhttp.builder;

import com.tallera.utils.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects a POST: the url, form fields and files. With files the body is multipart/form-data,
 * otherwise an application/x-www-form-urlencoded form.
 */
public class PostFormBuilder {
    private String url;
    /**
     * Keeps fields in the order first added; adding an existing key replaces its value but keeps
     * its place.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * A list rather than a map, so several parts may share one field name.
     */
    private List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * name is the form field; filename is sent to the server and also picks the part's content
     * type.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Each entry of files becomes one part named key, with the entry's key as its file name.
     */
    public PostFormBuilder addFiles(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            this.files.add(new FileInput(key, entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field instead of being dropped.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        } else {
            // FORM makes the body multipart/form-data; without it OkHttp's multipart builder
            // defaults to multipart/mixed.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (FileInput input : files) {
                // Each file becomes a part carrying its field name and file name; the file's bytes
                // are read when the body is written, not here.
                multipart.addFormDataPart(input.name, input.filename,
                        RequestBody.create(MediaType.parse(guessMimeType(input.filename)), input.file));
            }
            body = multipart.build();
        }
        // A null or malformed url fails here, when build runs, rather than when the request is
        // sent.
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }

    private static String guessMimeType(String filename) {
        // Guesses only from the file name's extension, e.g. a.png gives image/png; an unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(filename);
        return type == null ? "application/octet-stream" : type;
    }

    private static class FileInput {
        String name;
        String filename;
        File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
