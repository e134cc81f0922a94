// Part of the stand-in server (see StandInServer): the endpoints of sign-in, sign-up, user info, welcome page, currency rates, push user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountApi {

    /** The key of the app's CodecTool, which encrypts the phone of a verification-code request. */
    private static final byte[] PHONE_KEY = "evrolixPhoneKey1".getBytes(StandardCharsets.UTF_8);

    private final StandInServer server;
    private final Random random = new Random();
    /** The verification code last sent to each phone; a sign-in with that phone uses it up. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Users' passwords by user id (kept off the user record, which the app is sent). */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final JsonArray welcomePage = new JsonArray();
    private final JsonArray currencies;
    private final String ratesTime = StandInServer.now();

    AccountApi(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seed("account").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject user = server.newUser(u.get("phone").getAsString());
            user.addProperty("nickName", u.get("nickName").getAsString());
            user.addProperty("gender", u.get("gender").getAsString());
            user.addProperty("isNewUser", "0");
            passwords.put(user.get("id").getAsString(), u.get("password").getAsString());
        }
        // The welcome page's ad files are served under /files/ like uploaded ones.
        for (JsonElement e : seed.getAsJsonArray("welcomePage")) {
            JsonObject ad = e.getAsJsonObject();
            server.files.put(ad.get("file").getAsString(), Base64.getDecoder().decode(ad.remove("data").getAsString()));
            welcomePage.add(ad);
        }
        currencies = server.seed("common").getAsJsonObject().getAsJsonArray("currencies");
        for (JsonElement c : currencies) {
            c.getAsJsonObject().addProperty("createTime", ratesTime);
        }

        server.register("GetWelcomePageInfo", request -> {
            if (welcomePage.size() == 0) {
                return Answer.fail("10010", "暂无欢迎页");
            }
            JsonArray ads = new JsonArray();
            for (JsonElement e : welcomePage) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("fileUrl", server.address() + "/files/" + ad.remove("file").getAsString());
                ads.add(ad);
            }
            return Answer.ok().with("welcomePage", ads);
        });
        server.register("GetCurrencyRateInfoList", request ->
                Answer.ok().with("updateTime", ratesTime).with("currencyOtherList", currencies));
        server.register("GetUserInfo", request -> Answer.ok().with("userInfo", info(request.requireUser())));
        server.register("GetQNUploadToken", request -> {
            request.requireUser();
            return Answer.ok().with("upToken", server.newUploadToken());
        });
        server.register("SaveUserCustomInfo", request -> {
            JsonObject user = request.requireUser();
            JsonObject custom = request.json("userCustom").getAsJsonObject();
            custom.addProperty("id", StandInServer.newId());
            user.add("userCustom", custom);
            return Answer.ok().with("userCustom", custom);
        });
        server.register("UpdateUserCustomInfo", request -> {
            JsonObject user = request.requireUser();
            JsonObject custom = user.getAsJsonObject("userCustom");
            if (!custom.has("id")) {
                throw new StandInServer.Fail("10009", "没有习惯设置");
            }
            for (Map.Entry<String, JsonElement> field : request.json("userCustom").getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("id")) {
                    custom.add(field.getKey(), field.getValue());
                }
            }
            return Answer.ok().with("userCustom", custom);
        });
        server.register("AddJpushSendUser", request -> {
            JsonObject user = request.requireUser();
            user.addProperty("registrationID", request.param("registrationID"));
            user.addProperty("tags", request.param("tags"));
            return Answer.ok();
        });

        server.register("PhoneVerificationCode", request -> {
            String phone = decryptPhone(request.param("phone"));
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[stand-in server] verification code for " + phone + ": " + code);
            return Answer.ok();
        });
        server.register("PhoneValidateLoginAndRegister", request -> signIn(phoneUser(request.param("phone"), request.param("code"))));
        server.register("PhoneValidateLogin", request -> signIn(phoneUser(request.param("phone"), request.param("code"))));
        server.register("PhoneSimpleRegister", request -> {
            String phone = request.param("phone");
            useCode(phone, request.param("code"));
            if (find("phone", phone) != null) {
                throw new StandInServer.Fail("10009", "该手机号已注册，请直接登录");
            }
            JsonObject user = server.newUser(phone);
            String platform = request.param("platformType");
            if (!"1".equals(platform)) {
                JsonObject social = request.json("userInfo").getAsJsonObject();
                bind(user, platform, social.get("account").getAsString());
                copyProfile(social, user);
            }
            return signIn(user);
        });
        server.register("TouristLogin", request -> {
            JsonObject user = server.newUser(null);
            user.addProperty("type", 101);
            return signIn(user);
        });
        server.register("UserLogin", request -> {
            String name = request.param("accountName");
            JsonObject user = find("account", name);
            if (user == null) {
                user = find("phone", name);
            }
            if (user == null || !String.valueOf(request.param("password")).equals(passwords.get(user.get("id").getAsString()))) {
                return Answer.fail("10008", "账户或密码错误");
            }
            return signIn(user);
        });
        server.register("JudgeAccount", request -> {
            JsonObject user = find(platformField(request.param("platformType")), request.param("account"));
            if (user == null) {
                return Answer.ok().with("isRegister", "1");
            }
            return signIn(user).with("isRegister", "2");
        });
        server.register("WeChatRegistNoPhone", request -> {
            JsonObject social = request.json("userInfo").getAsJsonObject();
            String platform = request.param("platformType");
            JsonObject user = find(platformField(platform), social.get("account").getAsString());
            if (user == null) {
                user = server.newUser(null);
                copyProfile(social, user);
                bind(user, platform, social.get("account").getAsString());
            }
            return signIn(user);
        });
        server.register("BindingSocialPlatform", request -> {
            JsonObject user = request.requireUser();
            bind(user, request.param("platformType"), request.param("id"));
            return Answer.ok().with("userInfo", info(user));
        });
    }

    /** The phone a CodecTool-encrypted text holds. */
    private static String decryptPhone(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHONE_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StandInServer.Fail("10009", "手机号有误");
        }
    }

    /** Refuses a phone no verification code was sent to, or another code than the one sent; a code serves one sign-in. */
    public void useCode(String phone, String code) {
        if (phone == null || !codes.containsKey(phone)) {
            throw new StandInServer.Fail("10009", "请先获取验证码");
        }
        if (!codes.get(phone).equals(code)) {
            throw new StandInServer.Fail("10009", "验证码错误");
        }
        codes.remove(phone);
    }

    /** The user with this (verified) phone, made anew if there is none. */
    private JsonObject phoneUser(String phone, String code) {
        useCode(phone, code);
        JsonObject user = find("phone", phone);
        return user != null ? user : server.newUser(phone);
    }

    public JsonObject find(String field, String value) {
        for (JsonObject user : server.users.values()) {
            if (value != null && user.has(field) && !user.get(field).isJsonNull() && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Social platforms as the app numbers them: 2 WeChat, 3 QQ, 4 Weibo. */
    private static String platformField(String platformType) {
        switch (String.valueOf(platformType)) {
            case "2": return "wx";
            case "3": return "qq";
            case "4": return "wb";
            default: throw new StandInServer.Fail("10009", "不支持的平台");
        }
    }

    /** Binds a social account to the user; one account binds to one user only. A visitor so bound is one no more. */
    private void bind(JsonObject user, String platformType, String account) {
        String field = platformField(platformType);
        JsonObject holder = find(field, account);
        if (holder != null && holder != user) {
            throw new StandInServer.Fail("10009", "该账号已绑定其他用户");
        }
        user.addProperty(field, account);
        user.addProperty("type", 0);
    }

    private static void copyProfile(JsonObject social, JsonObject user) {
        for (String field : new String[]{"nickName", "gender", "headImage"}) {
            if (social.has(field)) {
                user.add(field, social.get(field));
            }
        }
    }

    /** Signs the user in with a new token; isNewUser says "1" on the first sign-in only. */
    private Answer signIn(JsonObject user) {
        server.newToken(user);
        JsonObject info = info(user);
        user.addProperty("isNewUser", "0");
        return Answer.ok().with("errDesc", "登录成功").with("userInfo", info);
    }

    /** The user as the app is sent it. */
    public JsonObject info(JsonObject user) {
        return user.deepCopy();
    }
}
