// Stand-in for the app's backend HTTP API and its SSO sign-in page: a small server on 127.0.0.1
// that keeps accounts, tokens, contacts and invitations in memory, and records the pushes the real
// backend would send through FCM in an outbox. Start it with BackendServer.start(port) or
// `java backend.BackendServer <port>`.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {
    /** The port the app's server addresses (res/values/strings_server.xml) point at. */
    public static final int PORT = 18765;

    private static BackendServer running;

    /**
     * Pushes for the push service, oldest first: each is the data of one FCM message, with "to"
     * naming the recipient's user id.
     */
    public final List<Map<String, String>> outbox = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> emailsByToken = new HashMap<>();
    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final HttpServer server;
    /** The Discover tab's content and video-URL services. */
    public final DiscoverContent discover;

    /** One user of the backend, with its contacts keyed by their user id. */
    private static final class Account {
        String email, userId, username, firstName = "", lastName = "";
        final Map<String, Contact> contacts = new LinkedHashMap<>();
    }

    private static final class Contact {
        String status;
        boolean blocked;
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        discover = new DiscoverContent(port);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port once per process and returns it. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) running = new BackendServer(port);
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Backend stand-in on http://127.0.0.1:" + running.server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            synchronized (this) {
                route(exchange, path, query, body.isEmpty() ? new HashMap<>() : (Map<?, ?>) Json.parse(body));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", Json.write(Map.of("error", String.valueOf(e.getMessage()))));
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, Map<?, ?> json) throws IOException {
        if (path.equals("/sso/signup")) {
            signIn(exchange, query);
            return;
        }
        if (discover.routePublic(exchange, path)) return;
        if (path.equals("/terms")) {
            send(exchange, 200, "text/html", "<html><body><h1>Terms and conditions</h1></body></html>");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String email = authorization == null ? null : emailsByToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (email == null) {
            sendJson(exchange, 401, Map.of("error", "unknown or missing token"));
            return;
        }
        if (discover.routeSignedIn(exchange, path, query)) return;
        Account me = accountsByEmail.get(email);
        if (path.equals("/account/details")) {
            if (me == null) me = createAccount(email, query);
            Map<?, ?> profile = (Map<?, ?>) json.get("profile");
            if (profile != null) {
                if (profile.get("firstName") != null) me.firstName = (String) profile.get("firstName");
                if (profile.get("lastName") != null) me.lastName = (String) profile.get("lastName");
            }
            sendJson(exchange, 200, Map.of("chitchat", details(me)));
            return;
        }
        if (me == null) {
            sendJson(exchange, 404, Map.of("error", "no account for " + email));
            return;
        }
        switch (path) {
            case "/account": {
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("firstName", me.firstName);
                profile.put("lastName", me.lastName);
                profile.put("email", me.email);
                Map<String, Object> accounts = Map.of("accounts", List.of(Map.of("primaryAccount", Map.of("profile", profile))));
                sendJson(exchange, 200, Map.of("chitchat", details(me), "payload", accounts));
                return;
            }
            case "/profile/id":
                sendJson(exchange, 200, Map.of("profile", details(me)));
                return;
            case "/profile/ids": {
                List<Object> profiles = new ArrayList<>();
                for (Account account : accountsByEmail.values()) {
                    profiles.add(Map.of("user_id", account.userId, "username", encode(account.username)));
                }
                sendJson(exchange, 200, Map.of("profiles", profiles));
                return;
            }
            case "/rtm/token":
                sendJson(exchange, 200, Map.of("token", "rtm-" + me.userId + "-" + UUID.randomUUID()));
                return;
            case "/rtc/token":
                sendJson(exchange, 200, Map.of("token", "rtc-" + query.get("channel") + "-" + UUID.randomUUID()));
                return;
            case "/invite/send":
            case "/invite/status":
            case "/invite/block":
            case "/invite/unblock":
                invite(exchange, path, me, json);
                return;
            case "/push/call":
                push(me, (String) json.get("callee_user_id"), "call", Map.of());
                sendJson(exchange, 200, Map.of("sent", true));
                return;
            case "/push/chat":
                push(me, (String) json.get("recipient"), "chat", json);
                sendJson(exchange, 200, Map.of("sent", true));
                return;
            default:
                sendJson(exchange, 404, Map.of("error", "no endpoint " + path));
        }
    }

    /**
     * The sign-in page: without an email it shows a form asking for one; with an email it issues a
     * token for that account and redirects to the app's deep link.
     */
    private void signIn(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirect = query.getOrDefault("redirect_uri", "");
        String email = query.get("email");
        if (email == null || email.isEmpty()) {
            send(exchange, 200, "text/html", "<html><body><form action=\"/sso/signup\">"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect.replace("\"", "&quot;") + "\">"
                    + "<input type=\"email\" name=\"email\"><button>Sign in</button></form></body></html>");
            return;
        }
        String token = UUID.randomUUID().toString();
        emailsByToken.put(token, email);
        exchange.getResponseHeaders().set("Location", redirect + "?token=" + token + "&email=" + encode(email));
        send(exchange, 302, "text/html", "");
    }

    /** Creates the account with the user id and name given in the URL, or ones made up from the email. */
    private Account createAccount(String email, Map<String, String> query) {
        Account account = new Account();
        account.email = email;
        String userId = query.get("user_id");
        account.userId = userId == null || userId.isEmpty() || userId.equals("null")
                ? "user" + (accountsByEmail.size() + 1) : userId;
        String username = query.get("username");
        account.username = username == null || username.isEmpty() || username.equals("null")
                ? email.replaceFirst("@.*", "") : username;
        accountsByEmail.put(email, account);
        return account;
    }

    /**
     * Sending an invite makes the contact "invited" for the sender and "pending" for the
     * recipient. A status change sets the sender's side; accepting makes the other side
     * "confirmed" and declining makes it "declined". Blocking and unblocking set only the
     * sender's blocked flag. An invite is pushed to its recipient.
     */
    private void invite(HttpExchange exchange, String path, Account me, Map<?, ?> json) throws IOException {
        String otherId = (String) json.get("recipient");
        Account other = accountById(otherId);
        if (other == null) {
            sendJson(exchange, 404, Map.of("error", "no account " + otherId));
            return;
        }
        String status = path.equals("/invite/send") ? "invited"
                : path.equals("/invite/block") ? "blocked"
                : path.equals("/invite/unblock") ? "unblocked" : (String) json.get("status");
        Contact mine = contact(me, other.userId);
        if (status.equals("blocked") || status.equals("unblocked")) {
            // Blocking sets the flag and keeps the invitation's status, as the app's lists read it.
            mine.blocked = status.equals("blocked");
        } else {
            mine.status = status;
        }
        if (status.equals("invited")) {
            contact(other, me.userId).status = "pending";
            push(me, other.userId, "invited", Map.of());
        }
        if (status.equals("accepted")) contact(other, me.userId).status = "confirmed";
        if (status.equals("declined")) contact(other, me.userId).status = "declined";
        sendJson(exchange, 200, Map.of("account", other.userId, "status", status));
    }

    private void push(Account sender, String recipient, String type, Map<?, ?> fields) {
        Map<String, String> data = new LinkedHashMap<>();
        for (Map.Entry<?, ?> field : fields.entrySet()) data.put((String) field.getKey(), String.valueOf(field.getValue()));
        data.put("to", recipient);
        data.put("type", type);
        data.put("sender", sender.userId);
        data.put("title", sender.username);
        outbox.add(data);
    }

    private static Contact contact(Account account, String userId) {
        return account.contacts.computeIfAbsent(userId, id -> new Contact());
    }

    private Account accountById(String userId) {
        for (Account account : accountsByEmail.values()) {
            if (account.userId.equals(userId)) return account;
        }
        return null;
    }

    /** The account as the app reads it: username, user_id and contacts with both sides' status. */
    private Map<String, Object> details(Account account) {
        List<Object> contacts = new ArrayList<>();
        for (Map.Entry<String, Contact> entry : account.contacts.entrySet()) {
            Account other = accountById(entry.getKey());
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("account", entry.getKey());
            contact.put("status", entry.getValue().status);
            contact.put("blocked", entry.getValue().blocked);
            contact.put("username", other == null ? entry.getKey() : other.username);
            contacts.add(contact);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("username", account.username);
        details.put("user_id", account.userId);
        details.put("contacts", contacts);
        return details;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static void sendJson(HttpExchange exchange, int code, Object json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", Json.write(json));
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
