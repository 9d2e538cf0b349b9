/*
 * Starts an HttpServer on a free local port that answers /live.txt with the given channel text,
 * then replaces the stored source list with one selected address pointing there. It returns the
 * server so the caller can stop it.
 */
package com.github.tvbox.osc;

import app.epg.AppSettings;

import com.github.tvbox.osc.bean.AddressItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Serves a channel list on 127.0.0.1 and stores it as the one source address selected, under the id given. */
public final class SelectedSource {
    public static HttpServer serve(String channels, String id) throws IOException {
        byte[] body = channels.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /live.txt has a handler. Other paths get the HttpServer default 404.
        server.createContext("/live.txt", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        AddressItem item = new AddressItem();
        item.setLiveUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/live.txt");
        item.setItemId(id);
        item.setSelected(true);
        // The stored list is replaced, not extended, so this source is the only one left.
        AppSettings.setItems(new ArrayList<>(List.of(item)));
        return server;
    }
}
