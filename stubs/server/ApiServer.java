// 后台的替身：app 的后台在这里无法获得，这是本机 127.0.0.1 上的一个小 HTTP 服务（只用 JDK 的 com.sun.net.httpserver）。
// 运行：java stubs/server/ApiServer.java [端口] [账户文件]，默认 8080 和 stubs/server/accounts.txt。
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    /** 一行一个账户：mobile, password, phone_token, v_status, can_borrow_amount, is_apply_borrow */
    public final List<String[]> accounts = new ArrayList<>();
    /** 手机号 → 最近发送的验证码 */
    public final Map<String, String> codes = new HashMap<>();
    public HttpServer http;

    public static ApiServer start(int port, String file) throws IOException {
        ApiServer server = new ApiServer();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (!line.trim().isEmpty()) server.accounts.add(line.trim().split("\\s*,\\s*"));
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/accounts.txt");
    }

    public synchronized String[] account(int column, String value) {
        for (String[] a : accounts) if (a[column].equals(value)) return a;
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String mobile = q.getOrDefault("mobile", "");
        String[] a = account(0, mobile);
        String body = "接口不存在";
        int status = 400;
        switch (ex.getRequestURI().getPath()) {
            case "/home/index":
                status = 200;
                body = "{\"urls\":{\"get_info\":\"user/get_info\"}}";
                break;
            case "/user/get_info":
                a = account(2, q.getOrDefault("phone_token", ""));
                body = "登录已失效，请重新登录";
                if (a != null) {
                    status = 200;
                    body = String.format("{\"v_status\":\"%s\",\"can_borrow_amount\":\"%s\",\"is_apply_borrow\":\"%s\"}", a[3], a[4], a[5]);
                }
                break;
            case "/user/send_code":
                body = "该手机号未注册";
                if (a != null) {
                    codes.put(mobile, String.format("%06d", new SecureRandom().nextInt(1000000)));
                    System.out.println("验证码 " + mobile + ": " + codes.get(mobile));//代替短信网关
                    status = 200;
                    body = "验证码已发送";
                }
                break;
            case "/user/forget_pass":
                body = "验证码错误";
                if (a != null && q.getOrDefault("code", "").equals(codes.get(mobile))) {
                    codes.remove(mobile);
                    a[1] = q.getOrDefault("password", "");
                    status = 200;
                    body = "密码修改成功";
                }
                break;
            default:
                status = 404;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
