/*
 * Stand-in for the app's API server (http://203.0.113.10/api/user/*.action and 203.0.113.1), which
 * can't be had: a small working replacement on this machine. Its state (accounts, categories,
 * standards, chapters, chapter texts, favourites, purchases, orders) is loaded from a JSON data
 * file, api-data.json beside it unless the system property api.data names another file, and
 * changes as the app calls it. start() points the JVM's http.proxyHost/http.proxyPort at it, so
 * the app's own addresses reach it unchanged.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ApiServer implements HttpHandler {
    private final HttpServer server;
    private final JsonObject data;
    /** Signed-in accounts by token. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private int nextId = 1000;

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ApiServer start() throws IOException {
        String file = System.getProperty("api.data");
        try (InputStream in = file != null ? new FileInputStream(file) : ApiServer.class.getResourceAsStream("/api-data.json")) {
            ApiServer api = new ApiServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
            return api;
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer = path.startsWith("/api/user/") && path.endsWith(".action")
                ? answer(path.substring(10, path.length() - 7), params, exchange) : null;
        byte[] body = (answer == null ? "{\"code\":404,\"msg\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized JsonObject answer(String action, Map<String, String> p, HttpExchange exchange) {
        JsonObject user = sessions.get(p.getOrDefault("token", ""));
        boolean needsLogin = !action.matches("login|getBzCategory|getBzListByCategoryId|searchBz|getBZInfoById|getVipInfo|downloadfirst|downloadSecond|getBuyList");
        if (needsLogin && user == null) {
            return result(2, "请先登录");
        }
        switch (action) {
            case "login": {
                JsonObject account = find("accounts", "account", p.get("account"));
                if (account == null || !str(account, "password").equals(p.get("password"))) {
                    return result(1, "账号或密码错误");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
                JsonObject out = result(0, "登录成功");
                out.addProperty("token", token);
                for (String key : new String[]{"userid", "account", "nickname", "isvip", "vipendTime", "companyid"}) {
                    out.add(key, account.get(key));
                }
                return out;
            }
            case "changePwd":
                if (!str(user, "userid").equals(p.get("userid")) || !str(user, "password").equals(p.get("oldpassword"))) {
                    return result(1, "原密码错误");
                }
                user.addProperty("password", p.get("newpassword"));
                return result(0, "密码修改成功，请重新登录");
            case "changePhone":
                if (!str(user, "password").equals(p.get("password"))) {
                    return result(1, "密码错误");
                }
                if (find("accounts", "account", p.get("userphone")) != null) {
                    return result(1, "该手机号已被使用");
                }
                user.addProperty("account", p.get("userphone"));
                return result(0, "手机号修改成功，请重新登录");
            case "logout":
                sessions.remove(p.get("token"));
                return result(0, "安全退出！");
            case "getBzCategory":
                return list("categoryList", select("categories", "cyPid", p.get("parentid")), 1);
            case "getBzListByCategoryId":
                return standardList(select("standards", "categoryId", p.get("categoryid")));
            case "searchBz": {
                JsonArray found = new JsonArray();
                String keyword = p.getOrDefault("keyword", "");
                for (JsonElement e : data.getAsJsonArray("standards")) {
                    JsonObject s = e.getAsJsonObject();
                    if ((p.get("categoryid") == null || str(s, "categoryId").equals(p.get("categoryid")))
                            && (str(s, "bzName").contains(keyword) || str(s, "bzNumber").contains(keyword))) {
                        found.add(s);
                    }
                }
                return standardList(found);
            }
            case "isbuy":
                return result(1, bought(str(user, "userid"), p.get("bzid")) ? "该标准已被购买" : "该标准未被购买");
            case "getBZInfoById": {
                JsonObject standard = find("standards", "bzID", p.get("bzid"));
                return standard == null ? result(1, "没有该标准") : with(result(0, "获取成功"), "result", standard);
            }
            case "getVipInfo":
                return with(result(0, "获取成功"), "userInfo", data.get("vip"));
            case "buythings": {
                JsonObject out = result(0, "下单成功");
                out.addProperty("pay_info", "out_trade_no=" + order(user, p) + "&subject=" + p.get("goodname") + "&total_fee=" + p.get("goodprice"));
                return out;
            }
            case "wxPaygetInfo": {
                JsonObject wx = data.getAsJsonObject("wxpay");
                JsonObject payInfo = new JsonObject();
                payInfo.addProperty("appid", str(wx, "appid"));
                payInfo.addProperty("partnerid", str(wx, "partnerid"));
                payInfo.addProperty("prepayid", "wx" + order(user, p));
                payInfo.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                payInfo.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                payInfo.addProperty("sign", md5("appid=" + str(wx, "appid") + "&noncestr=" + str(payInfo, "nonceStr")
                        + "&partnerid=" + str(wx, "partnerid") + "&prepayid=" + str(payInfo, "prepayid")
                        + "&timestamp=" + str(payInfo, "timeStamp") + "&key=" + str(wx, "key")));
                return with(result(0, "下单成功"), "payInfo", payInfo);
            }
            case "downloadfirst":
                return list("result", select("chapters", "bzId", p.get("bzid")), 1);
            case "downloadSecond": {
                JsonElement text = data.getAsJsonObject("texts").get(p.getOrDefault("zjid", ""));
                return text == null ? result(1, "暂无数据") : with(result(0, "获取成功"), "result", text);
            }
            case "getBuyList":
                return list("buyList", select("purchases", "userid", p.get("userid")), 1,
                        "用户还没有购买任何内容，快去购买吧！");
            case "deleteBuyrecord":
                return remove("purchases", "id", p.get("deleteid"), str(user, "userid")) ? result(0, "删除成功") : result(1, "删除失败");
            case "getFavlist":
                return favourites(str(user, "userid"), p.get("favtype"));
            case "addFav": {
                String type = p.getOrDefault("favtype", "");
                if (find(type.equals("zj") ? "chapters" : "standards", type.equals("zj") ? "zjId" : "bzID", p.get("favid")) == null) {
                    return result(1, "收藏失败");
                }
                for (JsonElement e : select("favourites", "userid", str(user, "userid"))) {
                    if (str(e.getAsJsonObject(), "favid").equals(p.get("favid")) && str(e.getAsJsonObject(), "favtype").equals(type)) {
                        return result(1, "已经收藏过了");
                    }
                }
                JsonObject fav = new JsonObject();
                fav.addProperty("userid", str(user, "userid"));
                fav.addProperty("favtype", type);
                fav.addProperty("favid", p.get("favid"));
                fav.addProperty("addTime", String.valueOf(System.currentTimeMillis()));
                data.getAsJsonArray("favourites").add(fav);
                return result(0, "收藏成功");
            }
            case "cancelFav":
                return remove("favourites", "favid", p.get("favid"), str(user, "userid")) ? result(0, "取消收藏成功") : result(1, "没有该收藏");
            default:
                return null;
        }
    }

    private JsonObject favourites(String userid, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : select("favourites", "userid", userid)) {
            JsonObject fav = e.getAsJsonObject();
            if (!str(fav, "favtype").equals(type)) {
                continue;
            }
            if (type.equals("bz")) {
                out.add(find("standards", "bzID", str(fav, "favid")));
            } else {
                JsonObject chapter = find("chapters", "zjId", str(fav, "favid"));
                JsonObject standard = find("standards", "bzID", str(chapter, "bzId"));
                JsonObject zj = new JsonObject();
                zj.addProperty("zjId", str(chapter, "zjId"));
                zj.addProperty("zjName", str(chapter, "zjName"));
                zj.addProperty("zjSn", str(standard, "bzNumber"));
                zj.addProperty("zjIcon", str(standard, "bzIcon"));
                zj.addProperty("zjOwner", str(standard, "bzOwner"));
                zj.addProperty("zjAddTime", str(fav, "addTime"));
                out.add(zj);
            }
        }
        return list("result", out, 5);
    }

    private boolean bought(String userid, String bzid) {
        for (JsonElement e : select("purchases", "userid", userid)) {
            if (str(e.getAsJsonObject(), "buytypeid").equals("bz") && str(e.getAsJsonObject(), "buyid").equals(bzid)) {
                return true;
            }
        }
        return false;
    }

    /** Records an unpaid order and gives its number. */
    private String order(JsonObject user, Map<String, String> p) {
        JsonObject order = new JsonObject();
        order.addProperty("orderid", String.valueOf(++nextId));
        order.addProperty("userid", str(user, "userid"));
        for (Map.Entry<String, String> param : p.entrySet()) {
            if (param.getKey().startsWith("good") || param.getKey().equals("vip_time")) {
                order.addProperty(param.getKey(), param.getValue());
            }
        }
        order.addProperty("paid", false);
        data.getAsJsonArray("orders").add(order);
        return str(order, "orderid");
    }

    private JsonObject standardList(JsonArray standards) {
        JsonObject out = list("bzList", standards, 1);
        out.addProperty("code", out.get("code").getAsString());
        return out;
    }

    /** A list answer under key, or emptyCode with emptyMsg when there is nothing to list. */
    private static JsonObject list(String key, JsonArray items, int emptyCode) {
        return list(key, items, emptyCode, "暂无数据");
    }

    private static JsonObject list(String key, JsonArray items, int emptyCode, String emptyMsg) {
        return items.size() == 0 ? result(emptyCode, emptyMsg) : with(result(0, "获取成功"), key, items);
    }

    private static JsonObject with(JsonObject out, String key, JsonElement value) {
        out.add(key, value);
        return out;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private JsonArray select(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray found = select(table, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private boolean remove(String table, String key, String value, String userid) {
        boolean removed = false;
        for (Iterator<JsonElement> it = data.getAsJsonArray(table).iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (str(row, key).equals(value) && str(row, "userid").equals(userid)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
