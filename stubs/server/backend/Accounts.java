/*
 * Stand-in for the app's backend, account, profile and app-level endpoints (see HealthServer): accounts and their
 * family members, e-mail codes (the stand-in for e-mail is the server's output), profiles and avatars, countries,
 * pregnancy weeks, the agreement page and the app's release.
 */
package backend;

import com.daltalix.jumper_health.modle.CountryInfo;
import com.daltalix.jumper_health.modle.PregnancyWeekInfo;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.modle.UrlAddressInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.UserInfoService;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.HealthServer.Refusal;
import backend.HealthServer.Request;

public class Accounts {

    private final HealthServer server;
    /** Every user by id: the accounts (parentId 0) and their family members (parentId = the account's id). */
    private final Map<Long, UserInfo> users = new LinkedHashMap<>();
    /** The last code sent, by mailbox + "/" + type (0 register, 1 reset). */
    private final Map<String, String> codes = new HashMap<>();
    /** The mailboxes whose reset code was checked: they may set a new password once. */
    private final Set<String> resets = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final String babyImage;
    private final String agreement;
    private UpdateInfo release;

    Accounts(HealthServer server) throws IOException {
        this.server = server;
        babyImage = server.store("baby.png", png());
        agreement = server.store("agreement.html", ("<html><body><h1>Jumper Health user agreement</h1>"
                + "<p>Your records are kept for you and your family only.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        server.on("/user/registerUser", this::register);
        server.on("/user/loginUserInfo", this::login);
        server.on("/internaCodeInfo/sendCode", this::sendCode);
        server.on("/internaCodeInfo/checkCode", this::checkCode);
        server.on("/internaCodeInfo/resetPassword", this::resetPassword);
        server.on("/internaCodeInfo/updateUserInfo", this::updateUser);
        server.on("/user/addUser", this::addUser);
        server.on("/user/delUser", request -> {
            users.remove(user(request.getLong("userId")).id);
            return null;
        });
        server.on("/user/uploadHeadPortrait", this::avatar);
        server.on("/user/allHeadPortrait", this::avatar);
        server.on("/country/getCountry", request -> countries());
        server.on("/pregnancy/getPregnancy", request -> Collections.singletonList(week((int) request.getLong("week"))));
        server.on("/user/getUrlAddress", request -> {
            UrlAddressInfo info = new UrlAddressInfo();
            info.url = agreement;
            return Collections.singletonList(info);
        });
        server.on("/version/getVersion", request -> release == null ? null : Collections.singletonList(release));
    }

    /** The code last sent to the mailbox for the type (0 register, 1 reset), as its e-mail would show it. */
    public String code(String mailbox, int type) {
        synchronized (server) {
            return codes.get(mailbox.toLowerCase() + "/" + type);
        }
    }

    /** Gives the server the app's latest release: getVersion answers it, with the APK served at its downUrl. */
    public void release(int androidNum, byte[] apk) {
        UpdateInfo info = new UpdateInfo();
        info.androidNum = androidNum;
        info.androidName = "V" + androidNum;
        info.androidRemarks = "Release " + androidNum + "#Fixes and improvements";
        info.enAndroidRemarks = info.androidRemarks;
        info.appType = 1;
        info.updateTime = System.currentTimeMillis();
        info.createDate = new Date(info.updateTime).toString();
        info.downUrl = server.store("jumper_health_" + androidNum + ".apk", apk);
        synchronized (server) {
            release = info;
        }
    }

    private UserInfo account(String mailbox) {
        for (UserInfo user : users.values()) {
            if (user.parentId == 0 && mailbox != null && mailbox.equalsIgnoreCase(user.mailbox)) {
                return user;
            }
        }
        return null;
    }

    private UserInfo user(long id) throws Refusal {
        UserInfo user = users.get(id);
        if (user == null) {
            throw new Refusal("No such user");
        }
        return user;
    }

    private List<?> register(Request request) throws Refusal {
        String mailbox = request.get("mailbox");
        if (account(mailbox) != null) {
            throw new Refusal("This e-mail is already registered");
        }
        UserInfo user = new UserInfo();
        user.id = server.newId();
        user.mailbox = mailbox;
        user.passWord = request.get("password");
        user.registerTime = user.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.put(user.id, user);
        profile(user, request);
        return null;
    }

    private List<?> login(Request request) throws Refusal {
        UserInfo user;
        if (request.params.containsKey("userid")) {
            user = user(request.getLong("userid"));
        } else {
            user = account(request.get("mailBox"));
            if (user == null || !user.passWord.equals(request.get("password"))) {
                throw new Refusal("Wrong e-mail or password");
            }
        }
        UserInfoService answer = server.gson.fromJson(server.gson.toJson(shown(user)), UserInfoService.class);
        answer.tolistpo = new ArrayList<>();
        for (UserInfo member : users.values()) {
            if (member.parentId == user.id) {
                answer.tolistpo.add(shown(member));
            }
        }
        return Collections.singletonList(answer);
    }

    /** A copy of the user without the password, with the age from the birthday, as the server gives it out. */
    private UserInfo shown(UserInfo user) {
        UserInfo copy = server.gson.fromJson(server.gson.toJson(user), UserInfo.class);
        copy.passWord = null;
        if (user.birthday != null && user.birthday.matches("\\d+-\\d+-\\d+")) {
            copy.age = Period.between(LocalDate.parse(user.birthday, DateTimeFormatter.ofPattern("y-M-d")), LocalDate.now()).getYears();
        }
        return copy;
    }

    private List<?> sendCode(Request request) throws Refusal {
        String mailbox = request.get("mailBox");
        int type = (int) request.getLong("type");
        if (type == 0 && account(mailbox) != null) {
            throw new Refusal("This e-mail is already registered");
        }
        if (type == 1 && account(mailbox) == null) {
            throw new Refusal("No account has this e-mail");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mailbox.toLowerCase() + "/" + type, code);
        System.out.println("[e-mail to " + mailbox + "] Your Jumper Health verification code is " + code);
        return null;
    }

    private List<?> checkCode(Request request) throws Refusal {
        String mailbox = request.get("mailBox");
        int type = (int) request.getLong("type");
        String code = code(mailbox, type);
        if (code == null || !code.equals(request.get("code"))) {
            throw new Refusal("Wrong verification code");
        }
        if (type == 1) {
            resets.add(mailbox.toLowerCase());
        }
        return null;
    }

    private List<?> resetPassword(Request request) throws Refusal {
        String mailbox = request.get("mailBox");
        UserInfo user = account(mailbox);
        if (user == null || !resets.contains(mailbox.toLowerCase())) {
            throw new Refusal("Check the e-mail with its code first");
        }
        if (!request.get("password").equals(request.get("repeatPassword"))) {
            throw new Refusal("The passwords differ");
        }
        resets.remove(mailbox.toLowerCase());
        codes.remove(mailbox.toLowerCase() + "/1");
        user.passWord = request.get("password");
        return null;
    }

    private List<?> updateUser(Request request) throws Refusal {
        UserInfo user = user(request.getLong("userId"));
        profile(user, request);
        user.headPortrait = request.params.getOrDefault("headPortrait", user.headPortrait);
        user.pregnancyStatus = (int) request.getLong("pregnancyStatus");
        user.expectedDate = request.params.getOrDefault("expectedDate", user.expectedDate);
        user.lastMenstruation = request.params.getOrDefault("lastMenstruation", user.lastMenstruation);
        if (request.params.containsKey("country")) {
            user.country = request.getLong("country");
        }
        return null;
    }

    private List<?> addUser(Request request) throws Refusal {
        UserInfo parent = user(request.getLong("parentId"));
        UserInfo member = new UserInfo();
        member.id = server.newId();
        member.parentId = parent.id;
        member.headPortrait = request.get("headPortrait");
        member.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        profile(member, request);
        users.put(member.id, member);
        return Collections.singletonList(shown(member));
    }

    /** The profile fields that registration, adding a member and the profile update all send. */
    private static void profile(UserInfo user, Request request) {
        user.nickName = request.get("nickName");
        user.sex = (int) request.getLong("sex");
        user.birthday = request.get("birthday");
        user.height = request.getFloat("height");
    }

    private List<?> avatar(Request request) throws Refusal {
        byte[] file = request.files.get("file");
        if (file == null) {
            throw new Refusal("No file");
        }
        return Collections.singletonList(Collections.singletonMap("url", server.store(request.fileNames.get("file"), file)));
    }

    private static final String[] COUNTRIES = {"China", "United States", "Spain", "Portugal", "Ukraine", "Czech Republic", "France", "Vietnam"};

    private static List<CountryInfo> countries() {
        List<CountryInfo> list = new ArrayList<>();
        for (int i = 0; i < COUNTRIES.length; i++) {
            CountryInfo country = new CountryInfo();
            country.id = i + 1;
            country.name = COUNTRIES[i];
            list.add(country);
        }
        return list;
    }

    /** The baby through the weeks: week, length (cm), weight (g), head width (cm), and what happens. */
    private static final Object[][] WEEKS = {
            {0, 0f, 0f, 0f, "The weeks count from the first day of your last period; the baby is not there yet."},
            {4, 0.2f, 0f, 0f, "The embryo settles in the womb and the placenta begins to form."},
            {8, 1.6f, 1f, 0f, "The heart beats, and the arms, legs, fingers and toes take shape."},
            {12, 5.4f, 14f, 2.1f, "All the organs are formed; from now on the baby grows."},
            {16, 11.6f, 100f, 3.5f, "The baby moves its arms and legs, and you may soon feel it."},
            {20, 25.6f, 300f, 4.8f, "Halfway: the baby hears sounds and its movements can be felt."},
            {24, 30f, 600f, 6f, "The lungs develop and the baby sleeps and wakes in turns."},
            {28, 37.6f, 1000f, 7.2f, "The eyes open and the baby gains weight quickly."},
            {32, 42.4f, 1700f, 8.2f, "The baby practises breathing and turns head down."},
            {36, 47.4f, 2600f, 8.8f, "The baby is nearly ready and settles low in the pelvis."},
            {40, 51.2f, 3400f, 9.3f, "Your due date: the baby is ready to be born."}};

    private PregnancyWeekInfo week(int week) {
        week = Math.max(0, Math.min(40, week));
        Object[] row = WEEKS[week / 4];
        Object[] next = WEEKS[Math.min(WEEKS.length - 1, week / 4 + 1)];
        float part = (week % 4) / 4f;
        PregnancyWeekInfo info = new PregnancyWeekInfo();
        info.week = week;
        info.fetalHeight = String.format(Locale.US, "%.1fcm", between(row[1], next[1], part));
        info.fetalWeight = String.format(Locale.US, "%.0fg", between(row[2], next[2], part));
        info.bothNeck = String.format(Locale.US, "%.1fcm", between(row[3], next[3], part));
        info.weekDescription = (String) row[4];
        info.imageUrl = babyImage;
        return info;
    }

    private static float between(Object from, Object to, float part) {
        return (Float) from + ((Float) to - (Float) from) * part;
    }

    /** A small baby picture: a pink disc on white. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                boolean inside = (x - 16) * (x - 16) + (y - 16) * (y - 16) < 144;
                image.setRGB(x, y, inside ? new Color(240, 160, 180).getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
