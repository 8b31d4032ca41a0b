package com.melnodex.xgplayer.pay;

import com.elnorex.ad.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melnodex.xgplayer.pay.common.vo.LoginVO;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the account server. Each call of a service interface POSTs its one DTO as JSON to
 * serverUrl + "user/" + method name and parses the answer into the method's DataResponse type.
 * The logged-in user's token goes in the "token" header. A failed request gives a failed
 * response (success false) instead of throwing.
 */
public class HttpUtils {
    private static final Gson GSON = new Gson();

    public static <T> T getService(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> call(method, args[0])));
    }

    private static Object call(Method method, Object dto) throws ReflectiveOperationException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverUrl + "user/" + method.getName()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            LoginVO loginData = CacheUtils.getLoginData();
            if (loginData != null) {
                connection.setRequestProperty("token", loginData.getToken());
            }
            try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                GSON.toJson(dto, writer);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, method.getGenericReturnType());
            }
        } catch (IOException | JsonParseException e) {
            DataResponse<?> response = (DataResponse<?>) method.getReturnType().newInstance();
            response.message = "网络连接失败，请稍后重试";
            return response;
        }
    }
}
