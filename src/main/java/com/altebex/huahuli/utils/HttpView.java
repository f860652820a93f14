/*
 * Builds the full GET URL on the caller's thread, then run() performs the request on its own
 * thread and reports back through the caller's Handler. Callers only construct it and call
 * getHttp. Each instance is single-use, because a Thread can be started only once.
 */
package com.altebex.huahuli.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.altebex.huahuli.R;
import com.altebex.huahuli.view.LocalStorage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

/**
 * 后台请求：子线程 GET 后台地址 + path + 参数（有 phone_token 时带上）。
 * 回复经 handler 送回：200 为 code，其他状态为 888（后台的提示），网络异常为 404。
 */
public class HttpView extends Thread {
    private final StringBuilder url;
    private final Handler handler;
    private final int code;

    public HttpView(Context context, Handler handler, String path, List<NameValuePair> params, int code) {
        url = new StringBuilder(context.getString(R.string.api_url) + path);
        for (NameValuePair p : params) {
            // Every pair gets a trailing '&', so the token, or nothing, follows. For example, path
            // "user/send_code?" with mobile 138… gives "…user/send_code?mobile=138…&".
            url.append(p.getName()).append('=').append(Uri.encode(p.getValue())).append('&');
        }
        String phone_token = (String) LocalStorage.get("phone_token");
        // The token is read now, so a login or logout after construction does not affect this
        // request.
        if (phone_token != null) url.append("phone_token=").append(Uri.encode(phone_token));
        this.handler = handler;
        this.code = code;
    }

    public void getHttp() {
        start();
    }

    /**
     * The status decides which stream holds the body.
     */
    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            int status = conn.getResponseCode();
            // The "\\A" delimiter makes next() return the whole body; an empty body has no token,
            // so "" is sent instead.
            Scanner body = new Scanner(status == 200 ? conn.getInputStream() : conn.getErrorStream(), "UTF-8").useDelimiter("\\A");
            // Any non-200 status is sent as 888, whatever code the caller chose.
            handler.sendMessage(handler.obtainMessage(status == 200 ? code : 888, body.hasNext() ? body.next() : ""));
        } catch (IOException e) {
            // Covers connection failures, which callers show as a network error.
            handler.sendEmptyMessage(404);
        }
    }
}
