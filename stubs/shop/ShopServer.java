package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's REST server behind Utils/API.java (Constant.BASE_URL), which can't be had
 * here, with SyberPay's part: a plain payment gateway stand-in whose payments stay unpaid.
 * The catalogue comes from stubs/shop/catalogue.json; users and orders are kept in memory while it
 * runs. Every JSON answer is {"data": ..., "meta": {"code", "status", "message"}}, but the SyberPay one.
 */
public class ShopServer {

    private static final String BASE = "/api/v1/";
    private static final Pattern USER_ORDERS = Pattern.compile("GET user/([^/]+)/orders");
    private static final Pattern PAYMENT_PAGE = Pattern.compile("GET pay/([^/]+)");

    private final JsonObject catalogue;
    private final Map<String, JsonObject> items = new HashMap<>();
    private final JsonArray packages = new JsonArray();
    private final JsonArray users = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private HttpServer server;

    public ShopServer(Path cataloguePath) throws IOException {
        catalogue = new JsonParser().parse(new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                items.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
            }
        }
        // The catalogue names a package's items by id; the answer holds the items themselves.
        for (JsonElement element : catalogue.getAsJsonArray("packages")) {
            JsonObject aPackage = element.getAsJsonObject().deepCopy();
            JsonArray packageItems = new JsonArray();
            for (JsonElement id : aPackage.getAsJsonArray("items")) {
                packageItems.add(items.get(id.getAsString()));
            }
            aPackage.add("items", packageItems);
            packages.add(aPackage);
        }
    }

    /**
     * Serves on this machine's loopback address; port 0 takes a free port.
     *
     * @return the base URL to point the app at
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(form(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        Matcher userOrders = USER_ORDERS.matcher(route);
        Matcher paymentPage = PAYMENT_PAGE.matcher(route);
        JsonObject pageOrder = paymentPage.matches() ? findBy(orders, "id", paymentPage.group(1)) : null;
        JsonElement answer;
        if (route.equals("GET categories")) {
            answer = ok(catalogue.get("categories"), "Categories");
        } else if (route.equals("GET packages")) {
            answer = ok(packages, "Packages");
        } else if (route.equals("GET settings/shipping-cost")) {
            JsonObject setting = new JsonObject();
            setting.add("shipping_cost", catalogue.get("shipping_cost"));
            answer = ok(setting, "Shipping cost");
        } else if (route.equals("GET user/profile")) {
            JsonObject user = findBy(users, "id", params.get("auth_id"));
            answer = user == null ? fail("No user has that id") : ok(user, "Profile");
        } else if (route.equals("POST user/profile/update")) {
            answer = updateProfile(params.get("phone"), params.get("name"));
        } else if (userOrders.matches()) {
            JsonArray found = new JsonArray();
            for (JsonElement order : orders) {
                if (userOrders.group(1).equals(order.getAsJsonObject().get("auth_id").getAsString())) {
                    found.add(order);
                }
            }
            answer = ok(found, "Orders");
        } else if (route.equals("POST orders/new")) {
            answer = newOrder(params);
        } else if (route.equals("POST orders/pay")) {
            answer = startPayment(params, exchange.getRequestHeaders().getFirst("Host"));
        } else if (pageOrder != null) {
            send(exchange, 200, "text/html", "<html><body><h1>SyberPay</h1><p>Order " + pageOrder.get("id").getAsString()
                    + ", amount " + pageOrder.get("amount").getAsString() + ": " + pageOrder.get("status").getAsString()
                    + "</p></body></html>");
            return;
        } else {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    /**
     * A new phone makes a new user, a known one is renamed.
     */
    private JsonObject updateProfile(String phone, String name) {
        if (isEmpty(phone) || isEmpty(name)) {
            return fail("The name and the phone are required");
        }
        JsonObject user = findBy(users, "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("phone", phone);
            users.add(user);
        }
        user.addProperty("name", name);
        return ok(user, "Profile saved");
    }

    private JsonObject newOrder(Map<String, String> params) {
        for (String field : new String[]{"receiver_name", "receiver_phone", "receiver_address", "event", "event_date"}) {
            if (isEmpty(params.get(field))) {
                return fail("The " + field + " is required");
            }
        }
        if (findBy(users, "id", params.get("auth_id")) == null) {
            return fail("No user has that id");
        }
        if ("current".equals(params.get("package_type"))) {
            if (findBy(packages, "id", params.get("package_id")) == null) {
                return fail("No package has that id");
            }
        } else if ("new".equals(params.get("package_type"))) {
            if (isEmpty(params.get("package_name")) || isEmpty(params.get("items"))) {
                return fail("A new package needs a name and items");
            }
            for (String id : params.get("items").split(",")) {
                if (!items.containsKey(id.trim())) {
                    return fail("No item has the id " + id.trim());
                }
            }
        } else {
            return fail("Unknown package type");
        }
        JsonObject order = new JsonObject();
        params.forEach(order::addProperty);
        order.addProperty("id", String.valueOf(orders.size() + 1));
        order.addProperty("status", "unpaid");
        orders.add(order);
        return ok(order, "Order created");
    }

    /**
     * SyberPay's part: starts a payment for a known order and hands its payment page, which stays
     * unpaid.
     */
    private JsonObject startPayment(Map<String, String> params, String host) {
        JsonObject order = findBy(orders, "id", params.get("orderId"));
        JsonObject answer = new JsonObject();
        if (order == null) {
            answer.addProperty("responseCode", "0");
            answer.addProperty("responseMessage", "No order has that id");
        } else {
            order.addProperty("amount", params.get("amount"));
            answer.addProperty("responseCode", "1");
            answer.addProperty("responseMessage", "Payment started");
            answer.addProperty("paymentUrl", "http://" + host + BASE + "pay/" + order.get("id").getAsString());
        }
        return answer;
    }

    private static JsonObject findBy(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data, String message) {
        return answer(data, "200", "success", message);
    }

    private static JsonObject fail(String message) {
        return answer(null, "422", "fail", message);
    }

    private static JsonObject answer(JsonElement data, String code, String status, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("status", status);
        meta.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("meta", meta);
        return answer;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Starts the stand-in on the port given (8080 by default) until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Shop stand-in at " + new ShopServer(Paths.get("stubs/shop/catalogue.json")).start(port));
    }
}
