package com.velrodex.easy.cliao.utils;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.nets.PGService;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the server (PGService.uploadUrl) as one multipart POST, each file a part
 * "file". The reply is {code: "1", data: {info: [url, ...]}}. Blocking: callers run it off the
 * main thread.
 */
public class HttpAssist {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Uploads one file and returns the reply text, or "" when the upload failed. fileName is the
     * name sent for it ("" for the file's own); isVideo is not used by this upload.
     */
    public static String uploadFile(File file, String fileName, boolean isVideo) {
        try {
            return post(Collections.singletonList(file), fileName);
        } catch (IOException e) {
            return "";
        }
    }

    /** Uploads the files and returns the reply with their URLs, or null when the upload failed. */
    public static ImageEntity upload(List<File> files) {
        try {
            ImageEntity entity = new Gson().fromJson(post(files, ""), ImageEntity.class);
            return entity != null && "1".equals(entity.getCode()) && entity.getData() != null ? entity : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String post(List<File> files, String fileName) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            String name = fileName == null || fileName.isEmpty() ? file.getName() : fileName;
            body.addFormDataPart("file", name, RequestBody.create(STREAM, file));
        }
        Request request = new Request.Builder().url(PGService.uploadUrl()).post(body.build()).build();
        try (Response response = PGService.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload answered " + response.code());
            }
            return response.body().string();
        }
    }
}
