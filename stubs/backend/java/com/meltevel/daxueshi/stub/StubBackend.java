/*
 * Stand-in for the app's backend server, which can't be had here (see README.md): a small HTTP server
 * on 127.0.0.1 that answers the endpoints of contract/http/ApiService.java as VideoModel calls them.
 * Categories, majors and videos come from backend.json beside it, and it serves its own files (the
 * placeholder image and video); users, tokens, plays, cards and messages live in memory.
 */
package com.meltevel.daxueshi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubBackend {
    private static final int PAGE_SIZE = 6;
    private static final int HOT_SIZE = 5;

    private final HttpServer server;
    private final String url;
    private final JsonObject data;
    private final Map<String, Account> accounts = new HashMap<>();
    /** token to the mobile number it was given to */
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> endedTokens = new HashSet<>();
    /** sold card number to its plays; a card leaves when it is redeemed */
    private final Map<String, Integer> cards = new HashMap<>();

    private static class Account {
        String pwd;
        String qq;
        String card;
        int plays;
        final List<JsonObject> messages = new ArrayList<>();
    }

    /** A refusal, answered as its errcode and msg. */
    private static class Refusal extends Exception {
        final int errcode;

        Refusal(int errcode, String msg) {
            super(msg);
            this.errcode = errcode;
        }
    }

    private StubBackend() throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (JsonElement video : data.getAsJsonArray("videos")) {
            video.getAsJsonObject().addProperty("video_image", url + "files/placeholder.png");
        }
    }

    /** Starts a stand-in with a fresh state on a free port of 127.0.0.1. */
    public static StubBackend start() throws IOException {
        StubBackend backend = new StubBackend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's requests go to. */
    public String url() {
        return url;
    }

    /** Sells a membership card: the one way a card number becomes valid. */
    public synchronized void sellCard(String number, int plays) {
        cards.put(number, plays);
    }

    /** Takes every category off the menu. */
    public synchronized void withdrawCategories() {
        data.add("categories", new JsonArray());
    }

    /** The plays left to the user of this mobile number. */
    public synchronized int playsOf(String mobile) {
        return accounts.get(mobile).plays;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            try (InputStream in = StubBackend.class.getResourceAsStream(path)) {
                byte[] file = in == null ? null : readAll(in);
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) {
                    exchange.getResponseBody().write(file);
                }
            }
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject content = new JsonObject();
            if (!body.trim().isEmpty()) {
                JsonElement sent = new JsonParser().parse(body).getAsJsonObject().get("content");
                content = sent.isJsonPrimitive() ? new JsonParser().parse(sent.getAsString()).getAsJsonObject() : sent.getAsJsonObject();
            }
            JsonElement result;
            synchronized (this) {
                result = answer(path, content, exchange.getRequestHeaders().getFirst("accessToken"));
            }
            answer.addProperty("errcode", ErrorCode.Success);
            answer.addProperty("msg", "成功");
            answer.add("content", result);
        } catch (Refusal refusal) {
            answer.addProperty("errcode", refusal.errcode);
            answer.addProperty("msg", refusal.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("errcode", ErrorCode.Err_REQUEST_INVALID);
            answer.addProperty("msg", "请求无效");
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject content, String token) throws Refusal {
        switch (path) {
            case "/Api/User/register":
                return register(content);
            case "/Api/User/login":
                return login(content);
            case "/Api/User/logout":
                userOf(token);
                tokens.remove(token);
                endedTokens.add(token);
                return null;
            case "/Api/User/info": {
                JsonObject info = new JsonObject();
                info.addProperty("user_count", accounts.get(userOf(token)).plays);
                return info;
            }
            case "/Api/User/editPwd":
                return editPwd(accounts.get(userOf(token)), content);
            case "/Api/User/message": {
                JsonArray messages = new JsonArray();
                List<JsonObject> all = accounts.get(userOf(token)).messages;
                for (int i = all.size() - 1; i >= 0; i--) {
                    messages.add(all.get(i));
                }
                return messages;
            }
            case "/Api/User/enableCard":
                return enableCard(content);
            case "/Api/Video/lists":
                return videoPage(content.get("page").getAsInt());
            case "/Api/Video/getUrl": {
                withPlays(token);
                video(string(content, "video_id"));
                JsonObject link = new JsonObject();
                link.addProperty("video_url", url + "files/video.mp4");
                return link;
            }
            case "/Api/Video/subtract": {
                Account account = withPlays(token);
                JsonObject video = video(string(content, "video_id"));
                account.plays--;
                video.addProperty("play_count", video.get("play_count").getAsInt() + 1);
                return null;
            }
            case "/Api/Video/searchTop":
                return hotVideos();
            case "/Api/Video/search":
                return search(string(content, "search_name"));
            case "/Api/Category/menu": {
                JsonArray menu = new JsonArray();
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    menu.add(named(category.getAsJsonObject()));
                }
                return menu;
            }
            case "/Api/Category/lists":
                return groups(string(content, "category_id"));
            case "/Api/Category/detail":
                return major(string(content, "category_id"));
            default:
                throw new Refusal(ErrorCode.Err_REQUEST_NO_EXIST, "接口不存在");
        }
    }

    private JsonElement register(JsonObject content) throws Refusal {
        String mobile = required(content, "user_mobile");
        String pwd = required(content, "user_pwd");
        if (accounts.containsKey(mobile)) {
            throw new Refusal(ErrorCode.Err_DATA_INVALID, "该手机号已注册");
        }
        Account account = new Account();
        account.pwd = pwd;
        account.qq = string(content, "user_qq");
        account.card = string(content, "user_card");
        accounts.put(mobile, account);
        message(account, "注册成功，欢迎使用。购买并激活会员卡后即可观看视频。");
        return tokenFor(mobile);
    }

    private JsonElement login(JsonObject content) throws Refusal {
        String mobile = required(content, "user_mobile");
        Account account = accounts.get(mobile);
        if (account == null) {
            throw new Refusal(ErrorCode.Err_WRONG_PHONE_NUMBER, "该手机号未注册");
        }
        if (!account.pwd.equals(string(content, "user_pwd"))) {
            throw new Refusal(ErrorCode.Err_WRONG_PASSWORD, "密码错误");
        }
        return tokenFor(mobile);
    }

    private JsonElement editPwd(Account account, JsonObject content) throws Refusal {
        if (!account.pwd.equals(string(content, "pwd_old"))) {
            throw new Refusal(ErrorCode.Err_WRONG_PASSWORD, "原密码错误");
        }
        String pwd = required(content, "pwd");
        if (!pwd.equals(string(content, "pwd_confirm"))) {
            throw new Refusal(ErrorCode.Err_WRONG_DATA, "两次输入的密码不一致");
        }
        account.pwd = pwd;
        return null;
    }

    private JsonElement enableCard(JsonObject content) throws Refusal {
        Account account = accounts.get(required(content, "user_mobile"));
        if (account == null) {
            throw new Refusal(ErrorCode.Err_WRONG_PHONE_NUMBER, "该手机号未注册");
        }
        Integer plays = cards.remove(required(content, "card_num"));
        if (plays == null) {
            throw new Refusal(ErrorCode.Err_DATA_INVALID, "会员卡号无效或已被使用");
        }
        account.plays += plays;
        message(account, "会员卡激活成功，增加" + plays + "次播放次数。");
        return null;
    }

    private JsonElement videoPage(int page) {
        JsonArray videos = data.getAsJsonArray("videos");
        JsonArray result = new JsonArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, videos.size()); i++) {
            result.add(videos.get(i));
        }
        return result;
    }

    private JsonElement hotVideos() {
        List<JsonElement> videos = new ArrayList<>();
        data.getAsJsonArray("videos").forEach(videos::add);
        videos.sort((a, b) -> b.getAsJsonObject().get("play_count").getAsInt() - a.getAsJsonObject().get("play_count").getAsInt());
        JsonArray result = new JsonArray();
        videos.stream().limit(HOT_SIZE).forEach(result::add);
        return result;
    }

    private JsonElement search(String name) {
        JsonArray result = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (name != null && video.getAsJsonObject().get("video_name").getAsString().contains(name)) {
                result.add(video);
            }
        }
        return result;
    }

    private JsonElement groups(String categoryId) throws Refusal {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                JsonArray groups = new JsonArray();
                for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                    JsonObject item = named(group.getAsJsonObject());
                    JsonArray majors = new JsonArray();
                    for (JsonElement major : group.getAsJsonObject().getAsJsonArray("majors")) {
                        majors.add(named(major.getAsJsonObject()));
                    }
                    item.add("list", majors);
                    groups.add(item);
                }
                return groups;
            }
        }
        throw new Refusal(ErrorCode.Err_REQUEST_NO_EXIST, "分类不存在");
    }

    private JsonElement major(String categoryId) throws Refusal {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement major : group.getAsJsonObject().getAsJsonArray("majors")) {
                    if (major.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                        JsonObject detail = major.getAsJsonObject().deepCopy();
                        detail.add("category_pid", group.getAsJsonObject().get("category_id"));
                        return detail;
                    }
                }
            }
        }
        throw new Refusal(ErrorCode.Err_REQUEST_NO_EXIST, "专业不存在");
    }

    private JsonObject video(String videoId) throws Refusal {
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("video_id").getAsString().equals(videoId)) {
                return video.getAsJsonObject();
            }
        }
        throw new Refusal(ErrorCode.Err_REQUEST_NO_EXIST, "视频不存在");
    }

    private static JsonObject named(JsonObject category) {
        JsonObject item = new JsonObject();
        item.add("category_id", category.get("category_id"));
        item.add("category_name", category.get("category_name"));
        return item;
    }

    /** The mobile number whose live token this is. */
    private String userOf(String token) throws Refusal {
        if (token != null && endedTokens.contains(token)) {
            throw new Refusal(ErrorCode.Err_Disable_Token, "登录已失效，请重新登录");
        }
        String mobile = token == null ? null : tokens.get(token);
        if (mobile == null) {
            throw new Refusal(ErrorCode.Err_No_Token, "请先登录");
        }
        return mobile;
    }

    /** The account of this live token, which must have plays left. */
    private Account withPlays(String token) throws Refusal {
        Account account = accounts.get(userOf(token));
        if (account.plays <= 0) {
            throw new Refusal(-1, "播放次数已用完，请购买播放次数");
        }
        return account;
    }

    private JsonObject tokenFor(String mobile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        JsonObject user = new JsonObject();
        user.addProperty("access_token", token);
        return user;
    }

    private static void message(Account account, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message_content", text);
        message.addProperty("message_created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        account.messages.add(message);
    }

    private static String string(JsonObject content, String key) {
        JsonElement value = content.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject content, String key) throws Refusal {
        String value = string(content, key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(ErrorCode.Err_WRONG_DATA, "缺少参数 " + key);
        }
        return value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
