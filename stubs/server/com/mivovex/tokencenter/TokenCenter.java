/*
 * Stand-in for the app's sign-in server, the token center at
 * http://tms.example:8080/factory-token-center (see PublicPresenter), which can't be had here.
 * A JDK HTTP server on 127.0.0.1:8080 (stubs/hosts points the app's host names here) that keeps
 * users, their apps, request codes, verification codes, tokens, randoms and its RSA key pair in
 * memory, checks what it is sent and answers in the JSON the app parses: code (1 is success),
 * codeMessage and data. An unknown or stale jxtoken gets code -7, the app's "session expired".
 * Verification codes are not sent by SMS: lastCode(mobile) reads the one the server made.
 */
package com.mivovex.tokencenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

public class TokenCenter {
    public static final String HOST = "http://tms.example:8080";
    public static final String ROOT = "/factory-token-center";
    public static final String CUSTOMER_API = HOST + "/customer-api";
    public static final String FACTORY_API = HOST + "/factory-api";

    private static TokenCenter sRunning;

    private final SecureRandom mRandom = new SecureRandom();
    private final KeyPair mKeyPair;
    private final HttpServer mServer;
    private final Map<String, User> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mRequestCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mRandoms = new ConcurrentHashMap<>();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Map<String, User> mTokens = new ConcurrentHashMap<>();
    private final Map<String, Module> mModules = new ConcurrentHashMap<>();
    private final List<String> mRequests = new ArrayList<>();

    public static class User {
        public final String account;
        public final String mobile;
        String passwordMd5;
        public final List<String> appTypes;
        public final List<String> tabs;

        User(String account, String mobile, String password, List<String> appTypes, List<String> tabs) {
            this.account = account;
            this.mobile = mobile;
            this.passwordMd5 = md5(password);
            this.appTypes = appTypes;
            this.tabs = tabs;
        }
    }

    private static class Module {
        final String version;
        final byte[] file;

        Module(String version, byte[] file) {
            this.version = version;
            this.file = file;
        }
    }

    /** The running server, started on first use; each call forgets what earlier runs left. */
    public static synchronized TokenCenter start() throws Exception {
        if (sRunning == null) sRunning = new TokenCenter();
        sRunning.reset();
        return sRunning;
    }

    private TokenCenter() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        mKeyPair = generator.generateKeyPair();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Users: zhangsan (13800000001) has both apps, lisi (13800000002) the factory app only,
     *  wangwu (13800000003) the transport app without menus. Every password is 123456. */
    public void reset() {
        mUsers.clear();
        mRequestCodes.clear();
        mRandoms.clear();
        mCodes.clear();
        mTokens.clear();
        mModules.clear();
        synchronized (mRequests) {
            mRequests.clear();
        }
        addUser("zhangsan", "13800000001", "123456", Arrays.asList("20", "30"), Arrays.asList("home", "order"));
        addUser("lisi", "13800000002", "123456", Arrays.asList("30"), Arrays.asList("home"));
        addUser("wangwu", "13800000003", "123456", Arrays.asList("20"), new ArrayList<String>());
    }

    public User addUser(String account, String mobile, String password, List<String> appTypes, List<String> tabs) {
        User user = new User(account, mobile, password, appTypes, tabs);
        mUsers.put(account, user);
        return user;
    }

    /** Offers a module version for an app type (20 customer, 30 factory); a null file is listed
     *  but not served. */
    public void setModule(String appType, String version, byte[] file) {
        mModules.put(appType, new Module(version, file));
    }

    public String lastCode(String mobile) {
        return mCodes.get(mobile);
    }

    /** Ends every session, as when tokens expire. */
    public void expireTokens() {
        mTokens.clear();
    }

    /** "METHOD path" of each request so far. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (mRequests) {
            mRequests.add(exchange.getRequestMethod() + " " + path);
        }
        Map<String, String> form = parseForm(exchange);
        try {
            if (path.startsWith(ROOT + "/so/")) {
                Module module = mModules.get(path.substring((ROOT + "/so/").length()));
                if (module == null || module.file == null) send(exchange, 404, "application/octet-stream", new byte[0]);
                else send(exchange, 200, "application/octet-stream", module.file);
                return;
            }
            if (path.equals(ROOT + "/download.png")) {
                send(exchange, 200, "image/png", downloadImage());
                return;
            }
            JSONObject answer;
            switch (path) {
                case ROOT + "/token/firstHandshake":
                    answer = handshake();
                    break;
                case ROOT + "/token/issue":
                    answer = issue(form);
                    break;
                case ROOT + "/token/random":
                    answer = random(form);
                    break;
                case ROOT + "/sendVerificationCode":
                    answer = sendCode(form);
                    break;
                case ROOT + "/factory/forgetPassword":
                    answer = forgetPassword(form);
                    break;
                case ROOT + "/androidSo":
                    answer = checkToken(exchange) == null ? expired() : androidSo();
                    break;
                case ROOT + "/androidUrl":
                    JSONObject url = new JSONObject();
                    url.put("androidUrl", HOST + ROOT + "/download.png");
                    answer = ok(url);
                    break;
                case "/customer-api/user":
                case "/factory-api/user":
                    User user = checkToken(exchange);
                    answer = user == null ? expired() : ok(userModel(user));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject handshake() {
        String requestCode = newId();
        mRequestCodes.put(requestCode, "");
        JSONObject data = new JSONObject();
        data.put("requestCode", requestCode);
        data.put("publicKey", Base64.getEncoder().encodeToString(mKeyPair.getPublic().getEncoded()));
        return ok(data);
    }

    private JSONObject issue(Map<String, String> form) throws Exception {
        String requestCode = form.get("requestCode");
        if (requestCode == null || !mRequestCodes.containsKey(requestCode)) {
            return error(3, "请求码无效,请重新登录");
        }
        String username = form.get("username");
        User user = findUser(username);
        if (user == null) return error(4, "账号不存在");
        String password = form.get("password");
        String code = form.get("verificationCode");
        if (password != null && !password.isEmpty()) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
            String md5 = new String(cipher.doFinal(Base64.getDecoder().decode(password)), StandardCharsets.UTF_8);
            if (!md5.equalsIgnoreCase(user.passwordMd5)) return error(5, "账号或密码错误");
        } else if (code != null && !code.isEmpty()) {
            if (!code.equals(mCodes.get(user.mobile))) return error(6, "验证码错误");
            mCodes.remove(user.mobile);
        } else {
            return error(7, "请输入密码或验证码");
        }
        String token = newId();
        mTokens.put(token, user);
        mRequestCodes.put(requestCode, token);
        JSONArray apps = new JSONArray();
        for (String type : user.appTypes) {
            JSONObject app = new JSONObject();
            app.put("id", type);
            app.put("type", type);
            app.put("appId", "com.drarilin." + ("20".equals(type) ? "customer" : "factory"));
            app.put("rootInterfaceUrl", "20".equals(type) ? CUSTOMER_API : FACTORY_API);
            apps.add(app);
        }
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("apps", apps);
        return ok(data);
    }

    private JSONObject random(Map<String, String> form) {
        String requestCode = form.get("requestCode");
        if (requestCode == null || !mRequestCodes.containsKey(requestCode)) return expired();
        String random = newId();
        mRandoms.put(requestCode, random);
        return ok(random);
    }

    private JSONObject sendCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (findUser(mobile) == null) return error(8, "该手机号未注册");
        mCodes.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
        return ok("验证码已发送");
    }

    private JSONObject forgetPassword(Map<String, String> form) {
        String mobile = form.get("mobile");
        User user = findUser(mobile);
        if (user == null) return error(8, "该手机号未注册");
        String code = form.get("code");
        if (code == null || !code.equals(mCodes.get(mobile))) return error(6, "验证码错误");
        String pwd = form.get("pwd");
        if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) return error(9, "密码格式错误");
        mCodes.remove(mobile);
        user.passwordMd5 = pwd.toLowerCase();
        return ok("修改成功");
    }

    private JSONObject androidSo() {
        JSONArray modules = new JSONArray();
        for (Map.Entry<String, Module> item : mModules.entrySet()) {
            JSONObject module = new JSONObject();
            module.put("appType", item.getKey());
            module.put("soVersion", item.getValue().version);
            module.put("soUrl", HOST + ROOT + "/so/" + item.getKey());
            modules.add(module);
        }
        return ok(modules);
    }

    private JSONObject userModel(User user) {
        JSONObject model = new JSONObject();
        model.put("userId", "u-" + user.account);
        model.put("userName", user.account);
        model.put("userCnName", user.account.toUpperCase());
        model.put("tabs", user.tabs);
        model.put("roleTypeSet", Arrays.asList("driver"));
        model.put("carrierButtons", new ArrayList<String>());
        model.put("driverButtons", new ArrayList<String>());
        model.put("faceRecognition", "0");
        return model;
    }

    /** The user of a jxtoken "token.requestCode.random" whose random is the last one issued for
     *  that request code; each random serves once. */
    private User checkToken(HttpExchange exchange) {
        String jxtoken = exchange.getRequestHeaders().getFirst("jxtoken");
        if (jxtoken == null) return null;
        String[] parts = jxtoken.split("\\.", -1);
        if (parts.length != 3) return null;
        User user = mTokens.get(parts[0]);
        if (user == null || !parts[0].equals(mRequestCodes.get(parts[1]))) return null;
        if (!parts[2].equals(mRandoms.remove(parts[1]))) return null;
        return user;
    }

    private User findUser(String accountOrMobile) {
        if (accountOrMobile == null) return null;
        for (User user : mUsers.values()) {
            if (accountOrMobile.equals(user.account) || accountOrMobile.equals(user.mobile)) return user;
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("codeMessage", "成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("codeMessage", message);
        return answer;
    }

    private static JSONObject expired() {
        return error(-7, "登录已过期,请重新登录");
    }

    private String newId() {
        return new BigInteger(64, mRandom).toString(16);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 200x200 PNG: a blue square on white. */
    private static byte[] downloadImage() throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 200; y++) {
            raw.write(0);
            for (int x = 0; x < 200; x++) {
                boolean inside = x >= 40 && x < 160 && y >= 40 && y < 160;
                raw.write(inside ? new byte[]{0x1E, 0x6F, (byte) 0xD9} : new byte[]{-1, -1, -1});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        writeChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(200).putInt(200).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }
        writeChunk(png, "IDAT", compressed.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                if (at <= 0) continue;
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
