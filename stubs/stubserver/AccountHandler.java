package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account back end ("/user/<call>", JSON in and out), keeping accounts in memory.
 * Answers {"success", "message", "data"}. Calls after login name the user by the "token" header.
 * Orders are unpaid until a test calls {@link #markOrderPaid}; a paid order belongs to the first
 * account that merges it.
 */
public class AccountHandler implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    /** Paid order number to the user that merged it (null until merged). */
    private final Map<String, String> paidOrders = new HashMap<>();

    private static class Account {
        String userName;
        transient String password; // not sent in the login answer
        String token;
        List<String> userFeatures = new ArrayList<>();
    }

    /** Only tests call this: the order now counts as paid for VIP. */
    public synchronized void markOrderPaid(String orderNo) {
        paidOrders.putIfAbsent(orderNo, null);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject in = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String call = exchange.getRequestURI().getPath().substring("/user/".length());
        String token = exchange.getRequestHeaders().getFirst("token");
        Account user = accounts.values().stream().filter(a -> token != null && token.equals(a.token)).findFirst().orElse(null);
        byte[] body = answer(call, in, user).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, JsonObject in, Account user) {
        switch (call) {
            case "register": {
                String userName = in.get("userName").getAsString();
                if (accounts.containsKey(userName)) {
                    return result(false, "该用户名已被注册", null);
                }
                Account account = new Account();
                account.userName = userName;
                account.password = in.get("password").getAsString();
                accounts.put(userName, account);
                return result(true, "注册成功", null);
            }
            case "login": {
                Account account = accounts.get(in.get("userName").getAsString());
                if (account == null || !account.password.equals(in.get("password").getAsString())) {
                    return result(false, "用户名或密码错误", null);
                }
                account.token = UUID.randomUUID().toString();
                return result(true, "登录成功", GSON.toJsonTree(account));
            }
            case "deleteUserBySelf":
                if (user == null || !user.password.equals(in.get("password").getAsString())) {
                    return result(false, "密码错误", null);
                }
                accounts.remove(user.userName);
                return result(true, "注销成功", null);
            case "mergeFeatureFromOrder":
                if (user == null) {
                    return result(false, "请先登录", null);
                }
                String orderNo = in.get("orderNo").getAsString();
                if (!paidOrders.containsKey(orderNo)) {
                    return result(false, "订单不存在或未支付", null);
                }
                String owner = paidOrders.putIfAbsent(orderNo, user.userName);
                if (owner != null && !owner.equals(user.userName)) {
                    return result(false, "该订单已被其他账号使用", null);
                }
                if (!user.userFeatures.contains("VIP")) {
                    user.userFeatures.add("VIP");
                }
                return result(true, "恢复成功", GSON.toJsonTree(user.userFeatures));
            default:
                return result(false, "未知接口", null);
        }
    }

    private static JsonObject result(boolean success, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("message", message);
        out.add("data", data);
        return out;
    }
}
