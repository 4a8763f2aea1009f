package com.dorvivio.android.font.simprosys.stylishfonts2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ApiClientFonts;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fontserver.FontServer;

/** Test helpers: servers on this machine that the app's base URL setting points at, and the host's state. */
class TestSupport {

    static FontServer fontServer(File folder) throws IOException {
        FontServer server = new FontServer(folder, 0);
        System.setProperty(ApiClientFonts.BASE_URL_PROPERTY, server.getUrl());
        return server;
    }

    /** A server that answers every request with this JSON. */
    static HttpServer answering(String json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ApiClientFonts.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** FileProvider caches its roots in a static map, which outlives each test's own folders. */
    static void resetFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
