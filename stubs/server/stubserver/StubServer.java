/*
 * Replacement for the app's servers, which can't be had (the lending APIs, the transmit gateway and the OCR service),
 * with plain stand-ins for the AccountKit sign-in, the OCR reader and the two face checks. One local HTTP server on
 * the JDK's com.sun.net.httpserver, all state in memory; the client reaches it through the okhttputils.host setting,
 * so only URL paths count.
 *
 * Wire formats, followed by both sides:
 * - API (api.lender / api.lending / api.loanapp): a JSON body (postJson; other params in the query), a form or a
 *   multipart body, or a GET query; the header "Authorization" carries the token a login answered. The answer is
 *   CryptUtils.encrypt(envelope): a 16-character iv, then Base64 of AES-CBC of
 *   {"code": "0" on success, "1" when refused, "msg": why, "data": the answer}.
 * - Transmit gateway (/center/transmit/1.3.0/<Method>): form fields "iv" and "data", data being Base64 of AES-CBC with
 *   that iv of the JSON params, user_id and session_id (from User.union_login) among them. The answer is the same
 *   envelope as plain JSON.
 * - OCR (/faceid/...): multipart biz_token and ocr_data; the answer is plain JSON {"result": 1001 when read, else
 *   1002, "image_size": bytes}. The stand-in reads a card only for a biz token it issued and a non-empty file.
 * - AccountKit stand-in: the code it is given is taken as the signed-in mobile number.
 * - An image uploaded to /upload/image is served back at /files/<n>.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wdjk.jrweidlib.utils.CryptUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String NEWEST_VERSION = "1.1";
    static final Set<String> SECTIONS = Set.of("/profile/bank", "/profile/contact", "/profile/idcard",
            "/profile/person_info", "/profile/work", "/raise/social", "/raise/tax_card", "/raise/work_proof");
    static final String CONFIG = "{\"user_info\":{\"marital\":[\"single\",\"married\"],\"education\":[\"primary\","
            + "\"secondary\",\"bachelor\"]},\"work\":{\"identity\":[\"employee\",\"self-employed\"]},\"contact\":"
            + "{\"relation\":[\"parent\",\"spouse\",\"sibling\",\"friend\"]},\"bank\":[\"BCA\",\"BNI\",\"BRI\"],"
            + "\"pay_bank\":[\"BCA\",\"BNI\"]}";
    static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    public static class User {
        public final String id;
        public final String mobile;
        public String password;
        public String deviceToken;
        public JSONObject application;
        public final Map<String, JSONObject> profile = new LinkedHashMap<>();
        public final List<JSONObject> accounts = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();

        User(String id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
        }
    }

    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, User> sessions = new HashMap<>();
    public final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    public final Set<String> verified = ConcurrentHashMap.newKeySet();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    public final Set<String> bizTokens = new HashSet<>();
    public final Set<String> activations = new HashSet<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public volatile String config = CONFIG;
    public final JSONArray products = JSON.parseArray("[{\"product_id\":\"1\",\"name\":\"Cash 7\",\"loan_amount\":1000000,"
            + "\"loan_days\":7},{\"product_id\":\"2\",\"name\":\"Cash 14\",\"loan_amount\":2000000,\"loan_days\":14}]");
    public volatile Headers lastHeaders;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        lastHeaders = exchange.getRequestHeaders();
        byte[] out;
        int status = 200;
        try {
            JSONObject in = input(exchange);
            if (path.startsWith("/files/")) {
                out = images.get(path.substring(7));
                status = out == null ? 404 : 200;
            } else if (path.startsWith("/center/transmit/")) {
                out = answer(() -> gateway(path.substring(path.lastIndexOf('/') + 1), in), false);
            } else if (path.startsWith("/faceid/")) {
                byte[] file = (byte[]) in.get("ocr_data");
                int size = file == null ? 0 : file.length;
                // In this stub the result depends only on a biz token it issued and a non-empty
                // ocr_data part. The bytes are never examined, so any file passes. A real OCR
                // service reads the card from the image and fails on an image it cannot read.
                out = new JSONObject(true).fluentPut("result", bizTokens.contains(in.getString("biz_token")) && size > 0
                        ? 1001 : 1002).fluentPut("image_size", size).toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                Headers headers = exchange.getRequestHeaders();
                boolean get = "GET".equals(exchange.getRequestMethod());
                out = answer(() -> api(path, get, in, tokens.get(headers.getFirst("Authorization")),
                        headers.getFirst("Host")), true);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
            status = 500;
        }
        exchange.sendResponseHeaders(status, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private static JSONObject input(HttpExchange exchange) throws IOException {
        JSONObject in = new JSONObject();
        form(exchange.getRequestURI().getRawQuery(), in);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            in.putAll(JSON.parseObject(new String(raw, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(raw, StandardCharsets.UTF_8), in);
        } else if (type.startsWith("multipart/form-data")) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (name.find()) {
                    byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    in.put(name.group(1), part.substring(0, head).contains("filename=") ? value
                            : new String(value, StandardCharsets.UTF_8));
                }
            }
        }
        return in;
    }

    private static void form(String text, JSONObject in) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            in.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] answer(Supplier<Object> work, boolean encrypt) {
        JSONObject envelope = new JSONObject(true);
        try {
            Object data = work.get();
            envelope.fluentPut("code", "0").fluentPut("msg", "ok").fluentPut("data", data);
        } catch (Refused e) {
            envelope.fluentPut("code", "1").fluentPut("msg", e.getMessage());
        }
        String text = envelope.toJSONString();
        return (encrypt ? CryptUtils.encrypt(text) : text).getBytes(StandardCharsets.UTF_8);
    }

    private static void refuse(boolean refused, String msg) {
        if (refused) {
            throw new Refused(msg);
        }
    }

    private static boolean empty(Object value) {
        return value == null || value.toString().isEmpty() || value instanceof byte[] && ((byte[]) value).length == 0;
    }

    private static User auth(User user) {
        refuse(user == null, "Please log in");
        return user;
    }

    private JSONObject login(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return new JSONObject(true).fluentPut("token", token).fluentPut("mobile", user.mobile);
    }

    private boolean takeCode(String mobile, String code) {
        JSONObject issued = codes.get(mobile);
        boolean right = issued != null && issued.getString("code").equals(code);
        if (right) {
            codes.remove(mobile);
        }
        return right;
    }

    private void setPassword(User user, JSONObject in) {
        refuse(!in.getString("password").equals(in.getString("repassword")), "The passwords do not match");
        user.password = in.getString("password");
    }

    private JSONObject openOrder(User user) {
        for (JSONObject order : orders.values()) {
            if (order.getString("mobile").equals(user.mobile) && order.getString("status").equals("reviewing")) {
                return order;
            }
        }
        return null;
    }

    private JSONObject product(String id) {
        for (int i = 0; i < products.size(); i++) {
            if (products.getJSONObject(i).getString("product_id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        throw new Refused("Unknown product");
    }

    private Object api(String path, boolean get, JSONObject in, User user, String host) {
        String mobile = in.getString("mobile");
        switch (path) {
            case "/auth/register":
                refuse(empty(mobile) || users.containsKey(mobile), "This mobile number is taken");
                User created = new User("U" + (users.size() + 1), mobile, null);
                setPassword(created, in);
                users.put(mobile, created);
                return login(created);
            case "/auth/login":
                User known = users.get(mobile);
                refuse(known == null || !in.getString("password").equals(known.password), "Wrong mobile or password");
                return login(known);
            case "/auth/login_sms":
                refuse(!users.containsKey(mobile), "This mobile number is not registered");
                refuse(!takeCode(mobile, in.getString("code")), "Wrong verification code");
                return login(users.get(mobile));
            case "/auth/login_ak":
                String akMobile = in.getString("code");
                refuse(empty(akMobile), "Sign-in failed");
                // In this stub the code is never checked with AccountKit. Any non-empty code signs
                // in, and on its first use it creates an account with no password. The real
                // AccountKit flow exchanges the code with its service before any number is known.
                users.computeIfAbsent(akMobile, m -> new User("U" + (users.size() + 1), m, null));
                return login(users.get(akMobile));
            case "/auth/send_code":
                refuse(empty(mobile), "No mobile number");
                JSONObject sms = new JSONObject(true).fluentPut("type", in.getString("type"))
                        .fluentPut("lang", in.getString("lang")).fluentPut("code", String.format("%06d", random.nextInt(1000000)));
                codes.put(mobile, sms);
                // In this stub the code is only printed to the server console and kept in the
                // codes map; no SMS is ever sent. A real server delivers the code to the phone, so
                // here a test must read it from this output or from the map.
                System.out.println("SMS to " + mobile + ": " + sms);
                return null;
            case "/auth/verify_code":
                refuse(!takeCode(mobile, in.getString("code")), "Wrong verification code");
                verified.add(mobile);
                return null;
            case "/auth/reset_pwd":
                refuse(!users.containsKey(mobile) || !verified.remove(mobile), "Please verify your mobile number first");
                setPassword(users.get(mobile), in);
                return null;
            case "/user/change_password":
                setPassword(auth(user), in);
                return null;
            case "/user/check_password":
                refuse(!in.getString("password").equals(auth(user).password), "Wrong password");
                return null;
            case "/user/feedback":
                refuse(empty(in.getString("content")), "Please write your feedback");
                auth(user).feedback.add(in.getString("content"));
                return null;
            case "/user/repayment_account":
                refuse(auth(user).accounts.isEmpty(), "No repayment account yet");
                return user.accounts.get(user.accounts.size() - 1);
            case "/up/updatePushToken":
                auth(user).deviceToken = in.getString("device_token");
                return null;
            case "/up/new_activation":
                refuse(empty(in.getString("device_id")), "No device id");
                activations.add(in.getString("device_id"));
                return null;
            case "/index/me":
                JSONObject open = openOrder(auth(user));
                return new JSONObject(true).fluentPut("mobile", user.mobile).fluentPut("profile", user.profile.keySet())
                        .fluentPut("order_id", open == null ? null : open.getString("order_id"));
            case "/index/index":
                return new JSONObject(true).fluentPut("products", products)
                        .fluentPut("order", user == null ? null : openOrder(user));
            case "/index/apply":
                refuse(openOrder(auth(user)) != null, "You already have an open order");
                product(in.getString("product"));
                JSONObject order = new JSONObject(true).fluentPut("order_id", "O" + (orders.size() + 1))
                        .fluentPut("product", in.getIntValue("product")).fluentPut("period", in.getIntValue("period"))
                        .fluentPut("apply_source", in.getIntValue("apply_source")).fluentPut("status", "reviewing")
                        .fluentPut("mobile", user.mobile);
                orders.put(order.getString("order_id"), order);
                return order;
            case "/index/cancel":
                JSONObject cancelled = orders.get(in.getString("order_id"));
                refuse(cancelled == null || cancelled != openOrder(auth(user)), "Unknown order");
                cancelled.put("status", "cancelled");
                return null;
            case "/index/progress":
                auth(user);
                JSONObject latest = null;
                for (JSONObject each : orders.values()) {
                    latest = each.getString("mobile").equals(user.mobile) ? each : latest;
                }
                refuse(latest == null, "No order yet");
                return latest;
            case "/index/check_version":
                String[] sent = String.valueOf(in.getString("version")).split("\\.");
                String[] newest = NEWEST_VERSION.split("\\.");
                int compare = 0;
                for (int i = 0; compare == 0 && i < newest.length; i++) {
                    compare = Integer.compare(i < sent.length && sent[i].matches("\\d+") ? Integer.parseInt(sent[i]) : 0,
                            Integer.parseInt(newest[i]));
                }
                return new JSONObject(true).fluentPut("newest_version", NEWEST_VERSION).fluentPut("update", compare < 0);
            case "/index/config":
                return JSON.parse(config);
            case "/user/create_va":
                refuse(empty(in.getString("amount")), "No amount");
                // In this stub the account number is just eight random digits after 8808, and no
                // bank is involved. Nothing paid into the account would arrive anywhere, unlike a
                // real virtual account, which is issued by a bank.
                JSONObject account = new JSONObject(true).fluentPut("account_number",
                        String.format("8808%08d", random.nextInt(100000000))).fluentPut("bank_type", in.getString("bankType"))
                        .fluentPut("pay_type", in.getString("payType")).fluentPut("amount", in.getString("amount"));
                auth(user).accounts.add(account);
                return account;
            case "/user/virtual_account":
                refuse(auth(user).accounts.isEmpty(), "No virtual account yet");
                return new JSONObject().fluentPut("accounts", user.accounts);
            case "/index/biz_token":
                auth(user);
                String bizToken = UUID.randomUUID().toString();
                bizTokens.add(bizToken);
                return new JSONObject().fluentPut("biz_token", bizToken);
            case "/index/face_verify":
                // In this stub the check passes whenever delta, image_best and image_ref1 are all
                // present and non-empty. No faces are compared, so any images pass, while a real
                // face check compares the faces in the images.
                return new JSONObject().fluentPut("passed", !empty(in.get("delta")) && !empty(in.get("image_best"))
                        && !empty(in.get("image_ref1")));
            case "/index/st_face_verify":
                // In this stub any non-empty delta passes, and no image is looked at, unlike a
                // real face check.
                return new JSONObject().fluentPut("passed", !empty(in.get("delta")));
            case "/upload/image":
                refuse(empty(in.get("image")), "No image");
                auth(user);
                String id = String.valueOf(images.size() + 1);
                images.put(id, (byte[]) in.get("image"));
                return new JSONObject().fluentPut("url", "http://" + host + "/files/" + id);
            case "/user/up_repayment_certificate":
                auth(user).profile.put(path, in);
                return null;
            default:
                refuse(!SECTIONS.contains(path), "Unknown path " + path);
                if (get) {
                    refuse(!auth(user).profile.containsKey(path), "Not filled in yet");
                    return user.profile.get(path);
                }
                auth(user).profile.put(path, in);
                return null;
        }
    }

    private Object gateway(String method, JSONObject form) {
        JSONObject in = JSON.parseObject(CryptUtils.decrypt(form.getString("data"), form.getString("iv")));
        if (method.equals("User.union_login")) {
            User known = users.get(in.getString("mobile"));
            refuse(known == null, "Unknown mobile");
            String session = UUID.randomUUID().toString();
            sessions.put(session, known);
            return new JSONObject(true).fluentPut("user_id", known.id).fluentPut("session_id", session);
        }
        User user = sessions.get(in.getString("session_id"));
        refuse(user == null || !user.id.equals(in.getString("user_id")), "Please log in");
        switch (method) {
            case "Product.get_loan_list":
                return new JSONObject().fluentPut("list", products);
            case "Product.detail":
                return product(in.getString("id"));
            case "Product.apply":
                JSONObject product = product(in.getString("product_id"));
                int amount = in.getIntValue("loan_amount");
                refuse(amount <= 0 || amount > product.getIntValue("loan_amount"), "Amount out of range");
                user.application = new JSONObject(true).fluentPut("order_id", "P" + UUID.randomUUID().toString().substring(0, 8))
                        .fluentPut("product_id", product.getString("product_id")).fluentPut("name", product.getString("name"))
                        .fluentPut("loan_amount", amount).fluentPut("loan_days", in.getIntValue("loan_days"))
                        .fluentPut("type", in.getString("type")).fluentPut("status", "reviewing");
                return user.application;
            case "Product.get_loan_info":
                refuse(user.application == null, "No loan yet");
                return user.application;
            case "App.product_data_report":
                reports.add(in);
                return null;
            default:
                throw new Refused("Unknown method " + method);
        }
    }
}
