/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes an object of an endpoint interface whose methods call the REST API at a base URL over
 * HttpURLConnection, with JSON read and written by Jackson.
 */
public final class RestEndpoint implements InvocationHandler {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "judo-request");
        thread.setDaemon(true);
        return thread;
    });

    private final String baseUrl;

    private RestEndpoint(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static <T> T create(Class<T> api, String baseUrl) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new RestEndpoint(baseUrl)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        RequestMethod requestMethod = method.getAnnotation(RequestMethod.class);
        if (requestMethod == null || !requestMethod.async()) {
            return request(method, args, method.getGenericReturnType());
        }
        int last = args.length - 1;
        @SuppressWarnings("unchecked")
        Callback<Object> callback = (Callback<Object>) args[last];
        Type resultType = ((ParameterizedType) method.getGenericParameterTypes()[last]).getActualTypeArguments()[0];
        AsyncResult asyncResult = new AsyncResult() {
        };
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(new CacheInfo(), asyncResult));
        EXECUTOR.execute(() -> {
            try {
                Object result = request(method, args, resultType);
                main.post(() -> callback.onSuccess(result));
            } catch (JudoException e) {
                main.post(() -> callback.onError(e));
            }
            main.post(callback::onFinish);
        });
        return method.getReturnType() == AsyncResult.class ? asyncResult : null;
    }

    private Object request(Method method, Object[] args, Type resultType) {
        RawRestController.Rest rest = method.getAnnotation(RawRestController.Rest.class);
        HttpTransportLayer.HttpMethod httpMethod = method.getAnnotation(HttpTransportLayer.HttpMethod.class);
        String path = rest.value();
        Object body = null;
        boolean hasBody = false;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        try {
            for (int i = 0; args != null && i < args.length; i++) {
                String value = args[i] == null ? "" : String.valueOf(args[i]);
                path = path.replace("{" + i + "}", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
                for (Annotation annotation : parameterAnnotations[i]) {
                    if (annotation instanceof RawRestController.Post) {
                        body = args[i];
                        hasBody = true;
                    }
                }
            }
            String verb = httpMethod != null ? httpMethod.value() : hasBody ? "POST" : "GET";
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(verb);
            connection.setRequestProperty("Accept", rest.mimeType());
            if (verb.equals("POST")) {
                byte[] bytes = hasBody ? MAPPER.writeValueAsBytes(body) : new byte[0];
                connection.setRequestProperty("Content-Type", rest.mimeType());
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new JudoException("HTTP " + code + " for " + verb + " " + path);
            }
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                answer = buffer.toByteArray();
            }
            JavaType type = MAPPER.getTypeFactory().constructType(resultType);
            if (type.hasRawClass(void.class) || type.hasRawClass(Void.class)) {
                return null;
            }
            return MAPPER.readValue(answer, type);
        } catch (JudoException e) {
            throw e;
        } catch (Exception e) {
            throw new JudoException(method.getName() + ": " + e.getMessage(), e);
        }
    }
}
