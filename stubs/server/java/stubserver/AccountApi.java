/*
 * Stand-in: part of the working replacement of the app's remote server, which can't be had here.
 * App state and config, sign-up, account transfer, referral, profile, countries, languages,
 * phone verification, images, and the media host's interests/regions lists; ping, resources.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State.Code;
import stubserver.State.Country;
import stubserver.State.User;
import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;

import static stubserver.Json.o;

final class AccountApi {
    private AccountApi() { }

    static void register(StubServer s) {
        s.get("/generic/v3/get_app_status", AccountApi::appState);
        s.post("/sign-up", AccountApi::signUp);
        s.get("/v3/generic/get_config", AccountApi::config);
        s.post("/v3/generic/get_deep_link_country_code", AccountApi::deepLinkCountry);
        s.get("/account/transfer/code", AccountApi::transferCode);
        s.post("/account/transfer/request", AccountApi::transferRequest);
        s.post("/v3/users/redeem-referral-code", AccountApi::redeem);
        s.post("/popup_seen/(\\d+)", r -> { r.st.popupsSeen.add(r.gi(1)); return o(); });
        s.get("/v3/users/get_user_profile", AccountApi::profile);
        s.post("/v2/users/update_profile", AccountApi::updateProfile);
        s.post("/v2/users/change_avatar", AccountApi::changeAvatar);
        s.post("/generic/upload_image", AccountApi::uploadImage);
        s.get("/content/([A-Za-z0-9]+)_(original|thumbnail)(\\.\\w+)?", AccountApi::image);
        s.get("/generic/get_countries", r -> o("status", true, "data", countries(r.userOrNull(), r)));
        s.post("/v3/users/update_countries", r -> o("status", true, "message", "", "countries", countries(r.user(), r)));
        s.post("/v3/users/update_user_country", AccountApi::selectCountry);
        s.get("/mob_show_account_language", r -> {
            User u = r.user();
            return o("language", u.language, "showallLang", u.showAllLang, "user_id", u.id);
        });
        s.post("/mob_edit_account_language", AccountApi::editLanguage);
        s.post("/v2/users/generate_phone_code", AccountApi::phoneCode);
        s.post("/v2/users/validate_phone_code", AccountApi::validatePhone);
        s.get("/cache/([^/]*)/interests\\.json", r -> {
            List<Object> out = Json.list();
            for (String[] c : r.st.interests) out.add(o("id", Integer.parseInt(c[0]), "title", c[1]));
            return out;
        });
        s.get("/cache/([^/]*)/regions_1\\.json", r -> {
            List<Object> out = Json.list();
            Country c = r.st.countries.get(r.g(1).toUpperCase());
            if (c != null) for (State.Region reg : c.regions)
                out.add(o("city_id", reg.id, "country_id", c.numericId, "description", reg.description));
            return out;
        });
        s.get("/ping/([^/]+)", r -> Json.o("status", true, "message", "pong " + r.g(1),
                "device_date_time", r.headers.getFirst("x-device-date-time")));
        s.get("/v3/generic/get_resources", AccountApi::resources);
    }

    // ---- A. app state, sign-up, config ----

    static Object appState(Req r) {
        State.Config c = r.st.config;
        Object maintenance = null;
        if (c.maintenanceMessage != null) {
            Map<String, Object> msg = o("active", 1, "isCancallable", c.maintenanceCancellable,
                    "title", c.maintenanceTitle == null ? "" : c.maintenanceTitle, "msg", c.maintenanceMessage);
            maintenance = o("en", msg, "ar", msg);
        }
        return o("minimum_version", o("android", c.minAndroidVersion, "ios", c.minIosVersion), "maintenance", maintenance);
    }

    /**
     * Login or create by device: the device's user, else the old token's user (account restore
     * after a reinstall), else the token's user_id, else a new user. Binds the device to it.
     */
    static Object signUp(Req r) {
        State st = r.st;
        User u = st.userForDevice(r.deviceKey());
        String oldToken = r.headers.getFirst("old-token");
        if (u == null && oldToken != null && !oldToken.isEmpty()) {
            StubServer.Token old = StubServer.parseToken(oldToken);
            u = st.userForDevice(old.deviceId != null ? old.deviceId : old.raw);
            if (u == null && old.userId != null && !old.userId.isEmpty()) u = st.user(old.userId);
        }
        if (u == null && r.token.userId != null && !r.token.userId.isEmpty()) u = st.user(r.token.userId);
        if (u == null) u = st.createUser();
        if (r.deviceKey() != null) st.devices.put(r.deviceKey(), u.id);
        String referral = r.headers.getFirst("referral");
        if (referral != null && !u.redeemed && u.pendingReferral == null) {
            User by = st.userByReferral(referral.trim());
            if (by != null && by.id != u.id) { u.pendingReferral = by.referralCode; u.referredBy = by.referralCode; }
        }
        mergeProfile(r, u);
        if (r.form.containsKey("country") && st.countries.containsKey(r.form.get("country").toUpperCase()))
            st.selectCountry(u, r.form.get("country").toUpperCase());
        return o("status", "success", "user_id", String.valueOf(u.id), "message", "");
    }

    static Object config(Req r) {
        User u = r.user();
        State st = r.st;
        State.Config c = st.config;
        List<Object> tabs = Json.list();
        for (State.Tab t : c.tabs) tabs.add(o("id", t.id, "title", t.title, "icon", t.icon, "url", t.url));
        String pending = u.pendingReferral;
        u.pendingReferral = null; // delivered once; the app keeps the link from here on
        int unanswered = 0;
        for (State.Question q : st.questions.values())
            if (QuestionApi.inFeed(st, u, q, System.currentTimeMillis())) unanswered++;
        int groupQuestions = 0;
        for (State.Membership m : st.memberships) if (m.userId == u.id) groupQuestions += GroupApi.newQuestions(st, st.groups.get(m.groupId), u);
        Object countDown = c.banner == null && c.popup == null ? null : o("banner", c.banner, "popup", c.popup);
        return o("status", true,
                "can_change_country", c.canChangeCountry,
                "can_redeem", u.redeemed ? 0 : 1,
                "pending_referral", pending,
                "countries", countries(u, r),
                "extra", o("screen", o("title", c.simProblemTitle, "body", c.simProblemBody), "popup", c.generalPopup),
                "bottomBarTabs", tabs,
                "microapps", c.microapps,
                "count_down", countDown,
                "referral_banner", c.referralBanner,
                "buttons_status", o("console", button(c.consoleUrl), "buy_points", button(c.buyPointsUrl)),
                "badges", o("questions", String.valueOf(unanswered), "group_questions", String.valueOf(groupQuestions),
                        "trending", "0", "settings", "0", "ask_question", "0"));
    }

    /** A button of the ask screens: shown (status 1) with its link when the config has one. */
    static Object button(String url) {
        return o("status", url == null ? 0 : 1, "url", url == null ? "" : url);
    }

    /** The entity a deep link names, and its country. */
    static Object deepLinkCountry(Req r) {
        String type = r.p("type", ""), value = r.p("value", "");
        State st = r.st;
        String cc = null;
        Matcher digits = Pattern.compile("(\\d+)(?:\\.html)?/?$").matcher(value);
        int id = digits.find() ? Integer.parseInt(digits.group(1)) : -1;
        if (type.equals("topic") && st.topics.containsKey(id)) cc = st.topics.get(id).countryCode;
        if (type.equals("question") && st.questions.containsKey(id)) cc = st.questions.get(id).countryCode;
        if (type.equals("microapp")) {
            for (Map<String, Object> m : st.config.microapps)
                if (String.valueOf(m.get("id")).equals(value) && m.get("country_code") != null) cc = (String) m.get("country_code");
        }
        if (type.equals("rewards")) {
            for (String seg : value.split("[/?&=]")) if (st.countries.containsKey(seg.toUpperCase()) && seg.length() == 2) cc = seg.toUpperCase();
        }
        if (cc == null) return o("status", false, "message", "Invalid link");
        return o("status", true, "country_code", cc);
    }

    static Object transferCode(Req r) {
        User u = r.user();
        Code c = new Code();
        do { c.code = r.st.randomCode(16); } while (r.st.transferCodes.containsKey(c.code));
        c.userId = u.id;
        c.expiresAt = System.currentTimeMillis() + 30 * 60_000L;
        r.st.transferCodes.put(c.code, c);
        return o("status", true, "token", c.code);
    }

    static Object transferRequest(Req r) {
        String token = r.need("transfer_token").toUpperCase();
        Code c = r.st.transferCodes.get(token);
        if (c == null || c.used || c.expiresAt < System.currentTimeMillis())
            throw new HttpError(400, "This key is not valid or has expired");
        if (r.deviceKey() == null) throw new HttpError(400, "Unknown device");
        c.used = true;
        r.st.devices.put(r.deviceKey(), c.userId);
        return Json.ok("Account imported");
    }

    static Object redeem(Req r) {
        User u = r.user();
        State st = r.st;
        User by = st.userByReferral(r.need("referral_code"));
        if (u.redeemed) throw new HttpError(400, "You have already redeemed a code");
        if (by == null) throw new HttpError(404, "This code does not exist");
        if (by.id == u.id) throw new HttpError(400, "You cannot redeem your own code");
        int bonus = st.config.referralBonus;
        credit(st, u, bonus);
        credit(st, by, bonus);
        u.redeemed = true; u.referredBy = by.referralCode; u.pendingReferral = null;
        int popupId = st.nextId();
        st.popups.put(popupId, u.id);
        Map<String, Object> popup = o("type", "referral", "background_image", "", "title", "Congratulations!",
                "description", "You and " + (by.username == null ? "your friend" : by.username) + " earned " + bonus + " points.",
                "value", String.valueOf(bonus), "sup", "points", "button_text", "Collect",
                "callback", "https://v23.api.service.example/popup_seen/" + popupId,
                "disclaimer", "Points are added to your current country.", "redirect", "");
        return o("status", true, "message", "Code redeemed", "popup", popup);
    }

    static void credit(State st, User u, int points) {
        String cc = u.currentCountry != null ? u.currentCountry : st.defaultCountry();
        u.points.merge(cc, points, Integer::sum);
    }

    // ---- B. profile, country, language, phone ----

    static Object profile(Req r) {
        User u = r.user();
        return o("status", true, "data", o("account_id", String.valueOf(u.id),
                "avatar", url(r, u.avatar, "original"), "picture", url(r, u.avatar, "original"),
                "thumbnail", url(r, u.avatar, "thumbnail"),
                "gender", u.sexId, "year_of_birth", u.birthYear() == null ? null : String.valueOf(u.birthYear()),
                "region", u.regionId, "phone_number", u.phoneNumber, "username", u.username,
                "referral_code", u.referralCode));
    }

    static Object updateProfile(Req r) {
        User u = r.user();
        String birth = r.p("birth_date");
        if (birth != null && !birth.isEmpty() && !birth.matches("\\d{4}(-\\d{2}-\\d{2})?"))
            throw new HttpError(400, "Invalid birth date");
        String region = r.p("region_id");
        if (region != null && !region.isEmpty() && region(r.st, region) == null) throw new HttpError(400, "Unknown region");
        mergeProfile(r, u);
        return Json.ok("Profile updated");
    }

    /** Copies the non-empty profile fields (and the interests and user name) of a sign-up or update_profile form to the user. */
    static void mergeProfile(Req r, User u) {
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            String k = e.getKey(), v = e.getValue() == null ? "" : e.getValue().trim();
            // interests chosen in edit mode may be none at all, and a user name may be cleared
            if ((v.isEmpty() && !k.equals("mCategories") && !k.equals("username")) || v.equals("null") || k.equals("user_id")) continue;
            switch (k) {
                case "sex_id": u.sexId = v; break;
                case "birth_date": u.birthDate = v.length() == 4 ? v + "-01-01" : v; break;
                case "region_id": u.regionId = v; break;
                case "username": u.username = v; break;
                case "reg_id": u.regId = v; break;
                case "categories": case "mCategories": u.categories = v; break;
                case "phone_number": break; // set by phone verification only
                default: u.profile.put(k, v);
            }
        }
    }

    static State.Region region(State st, String id) {
        for (Country c : st.countries.values())
            for (State.Region reg : c.regions) if (String.valueOf(reg.id).equals(id)) return reg;
        return null;
    }

    static Object changeAvatar(Req r) {
        User u = r.user();
        String image = r.p("image", "").trim();
        if (!image.isEmpty() && imageKey(image) != null && !r.st.images.containsKey(imageKey(image)))
            throw new HttpError(404, "Unknown image");
        u.avatar = image.isEmpty() ? null : normalize(image);
        return o("status", true, "message", image.isEmpty() ? "Picture removed" : "Picture changed",
                "avatar", url(r, u.avatar, "original"), "picture", url(r, u.avatar, "original"),
                "thumbnail", url(r, u.avatar, "thumbnail"));
    }

    static Object uploadImage(Req r) {
        StubServer.Part file = null;
        for (StubServer.Part p : r.parts.values()) if (p.filename != null || !p.name.equals("type")) file = p;
        if (file == null || file.bytes.length == 0) throw new HttpError(400, "No image in the request");
        State.Image img = new State.Image();
        do { img.key = Integer.toHexString(r.st.random.nextInt()) + Integer.toHexString(r.st.nextId()); } while (r.st.images.containsKey(img.key));
        img.type = r.p("type", "users");
        img.contentType = file.contentType == null ? "image/jpeg" : file.contentType;
        img.bytes = file.bytes;
        r.st.images.put(img.key, img);
        return o("status", true, "path", "content/" + img.key, "url", url(r, "content/" + img.key, "original"));
    }

    static Object image(Req r) {
        State.Image img = r.st.images.get(r.g(1));
        if (img == null) throw new HttpError(404, "No such image");
        return new StubServer.Raw(img.contentType, img.bytes);
    }

    /** The storage key inside a picture value ("content/<key>" or one of our URLs), else null. */
    static String imageKey(String pic) {
        if (pic == null) return null;
        Matcher m = Pattern.compile("content/([A-Za-z0-9]+)").matcher(pic);
        return m.find() ? m.group(1) : null;
    }

    /** A picture as stored: "content/<key>" for our images, other values as given. */
    static String normalize(String pic) {
        if (pic == null || pic.trim().isEmpty()) return "";
        String key = imageKey(pic);
        return key != null ? "content/" + key : pic.trim();
    }

    /** The URL of a stored picture ("" when none), served by this server. */
    static String url(Req r, String pic, String variant) {
        if (pic == null || pic.isEmpty()) return "";
        String key = imageKey(pic);
        if (key == null) return pic;
        return r.server.baseUrl() + "/content/" + key + "_" + variant + ".jpg";
    }

    /** The supported countries with the user's points in each country profile. */
    static List<Object> countries(User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (Country c : r.st.countries.values())
            out.add(o("country_code", c.code, "description", c.description, "points", u == null ? 0 : u.points.getOrDefault(c.code, 0)));
        return out;
    }

    static Object selectCountry(Req r) {
        User u = r.user();
        String cc = r.need("country").toUpperCase();
        if (!r.st.countries.containsKey(cc)) throw new HttpError(400, "This country is not supported");
        r.st.selectCountry(u, cc);
        return Json.ok("Country selected");
    }

    static Object editLanguage(Req r) {
        User u = r.user();
        String lang = r.need("language");
        if (!r.st.contentLanguages.contains(lang)) throw new HttpError(400, "Unsupported language");
        u.language = lang;
        u.showAllLang = r.pi("show_all_language", u.showAllLang) == 1 ? 1 : 0;
        return Json.ok("Language saved");
    }

    static Object phoneCode(Req r) {
        User u = r.user();
        String phone = r.need("phone_number").replaceAll("\\D", "");
        if (phone.length() < 6) throw new HttpError(400, "Invalid phone number");
        Code c = new Code();
        c.code = String.format("%04d", r.st.random.nextInt(10000));
        c.userId = u.id;
        c.expiresAt = System.currentTimeMillis() + 10 * 60_000L;
        r.st.phoneCodes.put(phone, c);
        // no SMS here: the code is logged and sent back in a field the app ignores
        System.err.println("stub server: phone code for " + phone + " is " + c.code);
        return o("status", true, "message", "A code was sent to " + phone, "code", c.code);
    }

    static Object validatePhone(Req r) {
        User u = r.user();
        String phone = r.need("phone_number").replaceAll("\\D", "");
        Code c = r.st.phoneCodes.get(phone);
        if (c == null || c.userId != u.id || c.expiresAt < System.currentTimeMillis() || !c.code.equals(r.need("phone_code")))
            throw new HttpError(400, "The code is not correct");
        r.st.phoneCodes.remove(phone);
        u.phoneNumber = phone;
        for (State.Invitation i : r.st.invitations)
            if (i.userId == null && phone.equals(i.phone)) i.userId = u.id;
        return Json.ok("Phone number verified");
    }

    static Object resources(Req r) {
        User u = r.userOrNull();
        String code = u == null ? "" : u.referralCode;
        return o("status", true, "strings", o("invite_page_title", "Invite your friends",
                "invite_page_body", "Share your code " + code + " and you both get " + r.st.config.referralBonus + " points.",
                "invite_page_button_text", "Share code",
                "invite_page_disclaimer", "Points are given once your friend redeems your code."));
    }
}
