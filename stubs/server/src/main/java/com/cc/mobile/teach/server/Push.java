package com.cc.mobile.teach.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * Push of the backend stand-in: an MQTT broker (Moquette) on 127.0.0.1. The client subscribes to
 * the topic named by its clientId, which /app/v1/logins/mqtturl answers as the user's id, so a
 * message the server makes for a user is published to the topic named by that user's id.
 */
public final class Push {

    private final Server broker = new Server();

    Push(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(p), List.of());
    }

    public int port() {
        return broker.getPort();
    }

    /** Publishes {"pushType": type, "pushContent": content} (the client's push envelope) to the user. */
    public void toUser(String userId, String pushType, JsonElement content) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("pushType", pushType);
        envelope.add("pushContent", content);
        publish(userId, envelope.toString());
    }

    public void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "teach-server");
        TeachServer.log("push to " + topic + ": " + payload);
    }

    void stop() {
        broker.stopServer();
    }
}
