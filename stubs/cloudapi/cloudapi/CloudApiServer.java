/*
 * Stand-in for the vendor's cloud API: the /api/VirtualControllers/ endpoints that the app's
 * DtmApi calls, served on 127.0.0.1 from cloud-data.json and the state that calls change. For
 * tests and local runs only; it refuses every licence and trial request.
 */
package cloudapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudApiServer {

    public static final String PREFIX = "/api/VirtualControllers/";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Set<String> POSTS = new HashSet<>(Arrays.asList("Register", "Press", "UploadToken",
            "RegisterMobileCode", "StartRegisterEmail", "StartChangeRegisteredEmail", "StartTransferMobileCode"));

    private final HttpServer http;
    private final JsonNode data;
    private final Map<String, ObjectNode> receivers = new LinkedHashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final List<JsonNode> presses = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> emails = new HashMap<>();
    private final Map<String, Pending> pendingRegistrations = new HashMap<>();
    private final Map<String, Pending> pendingChanges = new HashMap<>();

    /** An email request waiting for its confirmation, which comes on the second status query. */
    private static final class Pending {
        final String email;
        boolean asked;

        Pending(String email) {
            this.email = email;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private CloudApiServer(int port, JsonNode data) throws IOException {
        this.data = data;
        for (JsonNode receiver : data.get("receivers")) {
            String qr = receiver.get("qr").asText();
            receivers.put(qr, (ObjectNode) receiver);
            Set<String> ids = new HashSet<>();
            receiver.path("devices").forEach(d -> ids.add(d.asText()));
            devices.put(qr, ids);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    /** Starts on the given port (0: a free one) with cloud-data.json from the class path, else from stubs/cloudapi/. */
    public static CloudApiServer start(int port) throws IOException {
        InputStream in = CloudApiServer.class.getResourceAsStream("/cloud-data.json");
        if (in == null) {
            return start(port, Paths.get("stubs", "cloudapi", "cloud-data.json"));
        }
        try (InputStream data = in) {
            return new CloudApiServer(port, MAPPER.readTree(data));
        }
    }

    public static CloudApiServer start(int port, Path dataFile) throws IOException {
        return new CloudApiServer(port, MAPPER.readTree(Files.readAllBytes(dataFile)));
    }

    /** Runs alone: args are the port (default 8080) and optionally the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CloudApiServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Cloud API stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    // State for tests.

    /** Each press event received, with the Status it was answered. */
    public synchronized List<JsonNode> presses() {
        return new ArrayList<>(presses);
    }

    /** FCM tokens by device id. */
    public synchronized Map<String, String> tokens() {
        return new HashMap<>(tokens);
    }

    public synchronized Set<String> registeredDevices(String qr) {
        return new HashSet<>(devices.get(qr));
    }

    public synchronized void unregister(String qr, String deviceId) {
        devices.get(qr).remove(deviceId);
    }

    public synchronized void setLive(String qr, boolean live) {
        receivers.get(qr).put("live", live);
    }

    public synchronized void setInputStatus(String qr, int inputStatus) {
        receivers.get(qr).put("inputStatus", inputStatus);
    }

    /** The receiver's buttons as served, for a test to add, change or remove one. */
    public synchronized ArrayNode buttons(String qr) {
        return (ArrayNode) receivers.get(qr).get("buttons");
    }

    public synchronized void setAppCompatibilityIndex(int index) {
        ((ObjectNode) data).put("appCompatibilityIndex", index);
    }

    // HTTP.

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] answer;
        try {
            List<String> path = new ArrayList<>();
            for (String part : exchange.getRequestURI().getRawPath().substring(PREFIX.length()).split("/")) {
                if (!part.isEmpty()) path.add(URLDecoder.decode(part, "UTF-8"));
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String name = path.isEmpty() ? "" : path.get(0);
            if (POSTS.contains(name) != exchange.getRequestMethod().equals("POST")) {
                throw new HttpError(405, exchange.getRequestMethod() + " " + name);
            }
            JsonNode body = MAPPER.readTree(exchange.getRequestBody());
            answer = MAPPER.writeValueAsBytes(answer(name, path, query, body));
        } catch (HttpError e) {
            code = e.code;
            answer = MAPPER.writeValueAsBytes(e.getMessage());
        } catch (RuntimeException | IOException e) {
            code = 400;
            answer = MAPPER.writeValueAsBytes(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object answer(String name, List<String> path, Map<String, String> query, JsonNode body) {
        String device = query.get("virtualControllerSerialNumber");
        switch (name) {
            case "Receivers": {
                ArrayNode list = MAPPER.createArrayNode();
                receivers.forEach((qr, receiver) -> {
                    if (devices.get(qr).contains(path.get(1))) {
                        list.addObject().put("Qr", qr).put("ReceiverName", receiver.get("name").asText());
                    }
                });
                return list;
            }
            case "Settings": {
                ObjectNode receiver = receiver(path.get(1));
                ObjectNode settings = MAPPER.createObjectNode();
                settings.put("ReceiverName", receiver.get("name").asText());
                settings.put("SerialNumber", receiver.get("serialNumber").asInt());
                settings.set("Buttons", receiver.get("buttons"));
                return settings;
            }
            case "Status":
                return status(receiver(path.get(1)).get("live").asBoolean());
            case "GetControlBinding": {
                ObjectNode receiver = receiver(query.get("receiverGuid"));
                ObjectNode bindings = status(true);
                bindings.set("ControlBindings", receiver.get("bindings"));
                bindings.put("InputStatus", receiver.get("inputStatus").asInt());
                return bindings;
            }
            case "GetContactInformation": {
                JsonNode contact = receiver(query.get("receiverGuid")).get("contact");
                ObjectNode info = contact == null ? MAPPER.createObjectNode() : contact.deepCopy();
                return info.put("IsEnabledContactInformation", contact != null);
            }
            case "Register":
                for (ObjectNode receiver : receivers.values()) {
                    if (receiver.get("code").asText().equals(path.get(1))) {
                        devices.get(receiver.get("qr").asText()).add(path.get(2));
                        return MAPPER.createObjectNode().put("Id", receiver.get("serialNumber").asInt())
                                .put("Name", receiver.get("name").asText());
                    }
                }
                throw new HttpError(404, "No receiver has the code " + path.get(1));
            case "Press": {
                ArrayNode results = MAPPER.createArrayNode();
                for (JsonNode event : body) {
                    ObjectNode result = ((ObjectNode) event.deepCopy()).put("Status", press(event));
                    results.add(result);
                    presses.add(result);
                }
                return results;
            }
            case "UploadToken":
                tokens.put(body.get("VirtualControllerSerialNumber").asText(), body.get("Token").asText());
                return MAPPER.createObjectNode().put("Status", "Ok");
            case "AppCompatibilityIndex":
                return data.get("appCompatibilityIndex");
            case "GetFreeDaysRemaining":
                return 0;
            case "RegisterMobileCode":
                return false;
            case "GetRegistrationInfo":
            case "StartTransferMobileCode":
                return status(1);
            case "GetTransferMobileCodeStatus":
                return status(2);
            case "StartRegisterEmail":
                pendingRegistrations.put(body.get("VirtualControllerSerialNumber").asText(), new Pending(body.get("Email").asText()));
                return status(0);
            case "StartChangeRegisteredEmail":
                pendingChanges.put(body.get("VirtualControllerSerialNumber").asText(), new Pending(body.get("TargetEmail").asText()));
                return status(0);
            case "GetRegisterEmailStatus":
                return status(confirmStep(pendingRegistrations, device));
            case "GetChangeRegisteredEmailStatus":
                return status(confirmStep(pendingChanges, device));
            case "GetBasicRegistrationInfo": {
                // There is no mail to send an authorization code with.
                String email = emails.get(device);
                boolean sendCode = Boolean.parseBoolean(query.get("sendAuthorizationCodeToEmail"));
                return MAPPER.createObjectNode().put("Email", email).put("SendCodeStatus", email != null && !sendCode ? 0 : 1);
            }
            default:
                throw new HttpError(404, "Unknown endpoint " + name);
        }
    }

    private ObjectNode receiver(String qr) {
        ObjectNode receiver = receivers.get(qr);
        if (receiver == null) throw new HttpError(404, "Unknown receiver " + qr);
        return receiver;
    }

    private static ObjectNode status(Object status) {
        return MAPPER.createObjectNode().putPOJO("Status", status);
    }

    private String press(JsonNode event) {
        ObjectNode receiver = receivers.get(event.path("ReceiverGuid").asText());
        if (receiver == null) return "NotFound";
        if (!devices.get(receiver.get("qr").asText()).contains(event.path("VirtualControllerSerialNumber").asText())) {
            return "NotActivated";
        }
        for (JsonNode button : receiver.get("buttons")) {
            if (button.get("Number").asText().equals(event.path("ButtonNumber").asText())) {
                return button.get("Channels").size() == 0 ? "NoChannels" : "Ok";
            }
        }
        return "NotFound";
    }

    /** 3 (waiting) on the first query after a start, then 0 (confirmed); 2 when nothing was started. */
    private int confirmStep(Map<String, Pending> pending, String device) {
        Pending request = pending.get(device);
        if (request == null) return emails.containsKey(device) ? 0 : 2;
        if (!request.asked) {
            request.asked = true;
            return 3;
        }
        pending.remove(device);
        emails.put(device, request.email);
        return 0;
    }
}
