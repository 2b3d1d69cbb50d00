/*
 * Stand-in: part of the working replacement of the app's remote server, which can't be had here.
 * The server's whole state, in memory: configuration, countries, topics, users, questions,
 * responses, groups, comments. Handlers read and change it under the lock of this object; tests
 * may read and change it too (public fields), best inside synchronized (state) { ... }.
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State {

    /** Settings that are the server's own (not per user). Tests may change them. */
    public static class Config {
        public int minAndroidVersion = 1;          // get_app_status minimum_version.android (app is 98)
        public double minIosVersion = 1.0;
        public String maintenanceTitle, maintenanceMessage; // non-null: get_app_status sends "maintenance"
        public int maintenanceCancellable = 1;
        public int rate = 2;                       // points per target person when asking
        public int maxSample = 3000;
        public int initialPoints = 100;            // per country profile
        public int referralBonus = 50;             // to both users on redeem
        public boolean autoApproveQuestions = false;
        public int canChangeCountry = 1;
        public String simProblemTitle = "SIM card problem";
        public String simProblemBody = "Please insert a SIM card of a supported country, or choose your country.";
        /** Bottom bar tabs: id 1 Trending, 2 Vote, 3 Groups, 4 Settings, 5 Ask question. */
        public List<Tab> tabs = new ArrayList<>(List.of(new Tab(2, "Vote"), new Tab(1, "Trending"),
                new Tab(5, "Ask"), new Tab(3, "Groups"), new Tab(4, "Settings")));
        public List<Map<String, Object>> microapps = new ArrayList<>(); // Microapp objects, sent as given
        public Map<String, Object> banner, popup, referralBanner, generalPopup; // optional, sent as given
        public String consoleUrl, buyPointsUrl;    // non-null: the ask screens show that button with this link
    }

    public static class Tab {
        public int id; public String title, icon = "", url = "";
        public Tab(int id, String title) { this.id = id; this.title = title; }
    }

    public static class Country {
        public String code, description; public long numericId;
        public List<Region> regions = new ArrayList<>();
    }

    public static class Region { public int id; public String description, countryCode; }

    public static class Topic {
        public int id; public String name, description = "", picture = "", countryCode, screenText;
        public String link;    // a topic that holds a web page instead of questions
        public String callback = "";   // the web page that the button of the topic's screen opens
        public boolean flow;   // a free-flow topic: its questions come in sections that only take selections
    }

    public static class User {
        public int id; public long createdAt;
        public String username, sexId, birthDate, regionId, phoneNumber, avatar, regId, categories;
        public String referralCode, referredBy, pendingReferral, currentCountry;
        public boolean redeemed;
        public String language = "en"; public int showAllLang = 0;
        public Map<String, Integer> points = new LinkedHashMap<>();   // country code -> balance
        public Map<String, String> profile = new LinkedHashMap<>();   // other sign-up/profile fields

        public int balance() { return currentCountry == null ? 0 : points.getOrDefault(currentCountry, 0); }
        public Integer birthYear() {
            try { return Integer.parseInt(birthDate.substring(0, 4)); } catch (RuntimeException e) { return null; }
        }
    }

    public static class Option {
        public int id; public String description, picture = ""; public int type = 1, isCorrect;
        public Float start, end, step;     // range slider (question type 7)
    }

    public static class Question {
        public int id, type = 1, creatorId, confidential, hideVotes, miles, target = 1000;
        public Integer topicId, groupId;
        public String countryCode, title, description = "", picture = "", link = "", toolTip = "", lang = "en";
        public String pollerName = "", pollerIcon = "", rejectionReason = "";
        public int isValid = 1, active = 1, isPublished = 1;   // is_valid: 2 waiting, 1 approved, 0 rejected
        public long createdAt, expiresAt;
        public Map<String, String> audience = new LinkedHashMap<>();
        public List<Option> options = new ArrayList<>();

        public boolean expired(long now) { return expiresAt > 0 && expiresAt < now; }
        public Option option(int id) {
            for (Option o : options) if (o.id == id) return o;
            return null;
        }
    }

    public static class Item {
        public int answerId; public String value;
        public Item(int answerId, String value) { this.answerId = answerId; this.value = value; }
    }

    public static class Response {
        public int userId, questionId; public Integer groupId; public List<Item> items = new ArrayList<>(); public long at;
    }

    public static class Group {
        public int id, privacy = 1, type = 1, creatorId; public boolean anyoneCanInvite = true;
        public String name, description = "", picture = "", code; public long createdAt;
    }

    public static class Membership {
        public int groupId, userId, role = 2, notifNewQuestions = 1, notifNewUsers = 1; public long since;
    }

    public static class Invitation {
        public int groupId, inviterId; public Integer userId; public String phone; public String status = "pending";
    }

    public static class Comment {
        public int id, newsId, userId; public String content; public long at;
    }

    public static class Image { public String key, type, contentType; public byte[] bytes; }

    public static class Code { public String code; public int userId; public long expiresAt; public boolean used; }

    public static class Report { public int userId, questionId, reasonId; public long at; }

    public final Config config = new Config();
    public final Map<String, Country> countries = new LinkedHashMap<>();
    public final List<String[]> interests = new ArrayList<>();         // {id, title}, same in every country
    public final List<String> contentLanguages = new ArrayList<>(List.of("en", "ar"));
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    public final Map<String, Integer> devices = new HashMap<>();        // device_id (or raw token) -> user id
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Question> questions = new LinkedHashMap<>();
    public final List<Response> responses = new ArrayList<>();
    public final Set<String> skips = new HashSet<>();                  // "userId:questionId"
    public final List<Report> reports = new ArrayList<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final List<Membership> memberships = new ArrayList<>();
    public final List<Membership> removedMembers = new ArrayList<>();   // for undo_remove_member
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final Map<String, Image> images = new HashMap<>();
    public final Map<String, Code> phoneCodes = new HashMap<>();        // phone -> code
    public final Map<String, Code> transferCodes = new HashMap<>();     // code -> user
    public final Map<Integer, Integer> popups = new HashMap<>();        // popup id -> user id (redeem popups)
    public final Set<Integer> popupsSeen = new HashSet<>();
    /** Fault injection for tests: path -> number of next requests on it answered with HTTP 500. */
    public final Map<String, Integer> failures = new HashMap<>();
    /** Every request served, as "METHOD /path". */
    public final List<String> calls = new ArrayList<>();

    private int lastId = 0;
    final Random random = new Random(7);

    public synchronized int nextId() { return ++lastId; }

    // ---- look-ups used by handlers and tests ----

    public User user(String id) {
        try { return users.get(Integer.parseInt(id.trim())); } catch (RuntimeException e) { return null; }
    }
    public User userForDevice(String deviceKey) {
        Integer id = deviceKey == null ? null : devices.get(deviceKey);
        return id == null ? null : users.get(id);
    }
    public Membership membership(int groupId, int userId) {
        for (Membership m : memberships) if (m.groupId == groupId && m.userId == userId) return m;
        return null;
    }
    public List<Membership> members(int groupId) {
        List<Membership> out = new ArrayList<>();
        for (Membership m : memberships) if (m.groupId == groupId) out.add(m);
        return out;
    }
    public Response response(int userId, int questionId) {
        for (Response r : responses) if (r.userId == userId && r.questionId == questionId) return r;
        return null;
    }
    public List<Response> responses(int questionId) {
        List<Response> out = new ArrayList<>();
        for (Response r : responses) if (r.questionId == questionId) out.add(r);
        return out;
    }
    public List<Invitation> pendingInvitations(User u) {
        List<Invitation> out = new ArrayList<>();
        for (Invitation i : invitations)
            if (i.status.equals("pending") && ((i.userId != null && i.userId == u.id)
                    || (i.phone != null && i.phone.equals(u.phoneNumber)))) out.add(i);
        return out;
    }
    public String defaultCountry() { return countries.isEmpty() ? null : countries.keySet().iterator().next(); }

    // ---- state changes also useful to tests ----

    public User createUser() {
        User u = new User();
        u.id = nextId();
        u.createdAt = System.currentTimeMillis();
        do { u.referralCode = randomCode(6); } while (userByReferral(u.referralCode) != null);
        users.put(u.id, u);
        return u;
    }
    public User userByReferral(String code) {
        for (User u : users.values()) if (code != null && code.equalsIgnoreCase(u.referralCode)) return u;
        return null;
    }
    /** Selects a country for a user, opening its points profile there with the initial points. */
    public void selectCountry(User u, String code) {
        u.currentCountry = code;
        u.points.putIfAbsent(code, config.initialPoints);
    }
    public void approve(int questionId) { questions.get(questionId).isValid = 1; }
    public void reject(int questionId, String reason) {
        Question q = questions.get(questionId); q.isValid = 0; q.rejectionReason = reason;
    }
    public void failNext(String path, int times) { failures.put(path, times); }

    String randomCode(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---- seed: countries with regions, interests, topics, questions of all eight types,
    // ---- a few earlier respondents (so statistics and news exist), two public groups ----

    public State() { seed(); }

    private void seed() {
        long now = System.currentTimeMillis();
        country("LB", "Lebanon", 1, "Beirut", "Mount Lebanon", "North", "South", "Bekaa");
        country("AE", "United Arab Emirates", 2, "Abu Dhabi", "Dubai", "Sharjah", "Ajman");
        country("US", "United States", 3, "California", "New York", "Texas", "Florida");
        String[] cats = {"Sports", "Music", "Technology", "Travel", "Food", "Politics", "Health", "Movies"};
        for (int i = 0; i < cats.length; i++) interests.add(new String[]{String.valueOf(i + 1), cats[i]});

        String[] sexes = {"1", "2"};
        for (Country c : countries.values()) {
            Topic daily = topic(c.code, "Daily Life", "Questions about everyday habits.");
            Topic fun = topic(c.code, "Fun & Trivia", "Test what you know and have fun.");
            Topic community = topic(c.code, "Community", "Questions asked by people like you.");
            question(c.code, daily, 1, "Which season do you enjoy the most?", "Spring", "Summer", "Autumn", "Winter");
            question(c.code, daily, 5, "How many hours do you sleep per night?", "Less than 5", "5 to 6", "7 to 8", "More than 8");
            question(c.code, daily, 6, "How satisfied are you with public transport?",
                    "Very unsatisfied", "Unsatisfied", "Neutral", "Satisfied", "Very satisfied");
            Question range = question(c.code, daily, 7, "How many minutes do you use your phone before sleeping?", "Minutes");
            range.options.get(0).start = 0f; range.options.get(0).end = 120f; range.options.get(0).step = 5f;
            Question ar = question(c.code, daily, 1, "\u0647\u0644 \u062a\u0641\u0636\u0644 \u0627\u0644\u0642\u0647\u0648\u0629 \u0623\u0645 \u0627\u0644\u0634\u0627\u064a\u061f",
                    "\u0627\u0644\u0642\u0647\u0648\u0629", "\u0627\u0644\u0634\u0627\u064a");
            ar.lang = "ar";
            Question trivia = question(c.code, fun, 3, "What is the capital of Australia?", "Sydney", "Canberra", "Melbourne", "Perth");
            trivia.options.get(1).isCorrect = 1;
            trivia.toolTip = "Canberra has been the capital since 1913.";
            Question multi = question(c.code, fun, 2, "Which of these apps do you use every day?", "Messaging", "Social media", "Maps", "Music", "Other");
            multi.options.get(4).type = 2;
            question(c.code, fun, 4, "Rank these meals by how much you enjoy them", "Breakfast", "Lunch", "Dinner");
            Question open = question(c.code, fun, 8, "Describe your perfect weekend in one word", "Your answer");
            open.options.get(0).type = 2;
            Question transport = question(c.code, community, 1, "How do you usually get to work?", "Car", "Bus", "Walking", "Other");
            transport.options.get(3).type = 2;
            transport.pollerName = "Community";

            // earlier respondents of this country, with profiles, answering most seed questions
            for (int n = 0; n < 6; n++) {
                User u = createUser();
                u.username = c.code.toLowerCase() + "_voter" + (n + 1);
                u.sexId = sexes[n % 2];
                u.birthDate = (1970 + 7 * n) + "-01-01";
                u.regionId = String.valueOf(c.regions.get(n % c.regions.size()).id);
                selectCountry(u, c.code);
                for (Question q : questions.values())
                    if (c.code.equals(q.countryCode) && (n + q.id) % 5 != 0) seedAnswer(u, q, now - (6 - n) * 3600_000L);
            }
        }
        // two public groups with a group question each, run by the first voters
        int owner = users.keySet().iterator().next();
        Group g1 = group(owner, "Book Club", "We talk about the books we read.");
        Group g2 = group(owner + 1, "Weekend Hikers", "Trails and meeting points for weekend hikes.");
        for (User u : users.values()) {
            if (u.id == owner + 2 || u.id == owner + 3) join(g1, u.id, 2, now);
            if (u.id == owner + 3 || u.id == owner + 4) join(g2, u.id, 2, now);
        }
        Question gq = groupQuestion(g1, owner, "Which book should we read next?", "A novel", "A biography", "A classic");
        seedAnswer(users.get(owner + 2), gq, now);
        groupQuestion(g2, owner + 1, "Which day suits you for the next hike?", "Saturday", "Sunday");
        // a free-flow topic of the first country
        Topic poll = topic("LB", "Quick Poll", "A few questions in a row, then Next.");
        poll.flow = true;
        question("LB", poll, 1, "Tea or coffee?", "Tea", "Coffee");
        question("LB", poll, 5, "How many cups do you drink a day?", "None", "One or two", "Three or more");
    }

    private void country(String code, String name, long numericId, String... regions) {
        Country c = new Country();
        c.code = code; c.description = name; c.numericId = numericId;
        for (String r : regions) {
            Region reg = new Region(); reg.id = nextId(); reg.description = r; reg.countryCode = code;
            c.regions.add(reg);
        }
        countries.put(code, c);
    }

    private Topic topic(String cc, String name, String text) {
        Topic t = new Topic(); t.id = nextId(); t.name = name; t.countryCode = cc; t.description = text; t.screenText = text;
        topics.put(t.id, t);
        return t;
    }

    /** Creates an approved, open question (also used by the ask handlers for their questions). */
    Question newQuestion(String cc, int type, String title, List<String> answers) {
        Question q = new Question();
        q.id = nextId(); q.type = type; q.countryCode = cc; q.title = title;
        q.createdAt = System.currentTimeMillis();
        for (String a : answers) {
            Option o = new Option(); o.id = nextId(); o.description = a; q.options.add(o);
        }
        questions.put(q.id, q);
        return q;
    }

    private Question question(String cc, Topic t, int type, String title, String... answers) {
        Question q = newQuestion(cc, type, title, List.of(answers));
        q.topicId = t.id; q.miles = 2; q.pollerName = "MySay"; q.target = 500;
        q.expiresAt = LocalDate.now(ZoneOffset.UTC).plusYears(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        return q;
    }

    private Group group(int creator, String name, String description) {
        Group g = new Group(); g.id = nextId(); g.name = name; g.description = description; g.creatorId = creator;
        g.code = randomCode(6); g.createdAt = System.currentTimeMillis();
        groups.put(g.id, g);
        join(g, creator, 1, g.createdAt);
        return g;
    }

    Membership join(Group g, int userId, int role, long now) {
        Membership m = new Membership(); m.groupId = g.id; m.userId = userId; m.role = role; m.since = now;
        memberships.add(m);
        return m;
    }

    private Question groupQuestion(Group g, int creator, String title, String... answers) {
        Question q = newQuestion(users.get(creator).currentCountry, 1, title, List.of(answers));
        q.groupId = g.id; q.creatorId = creator; q.target = 0;
        q.expiresAt = System.currentTimeMillis() + 7 * 86400_000L;
        return q;
    }

    /** A plausible answer of a seed respondent, chosen by the seeded random generator. */
    private void seedAnswer(User u, Question q, long at) {
        Response r = new Response(); r.userId = u.id; r.questionId = q.id; r.groupId = q.groupId; r.at = at;
        List<Option> o = q.options;
        switch (q.type) {
            case 2:
                for (Option op : o) if (op.type != 2 && random.nextBoolean()) r.items.add(new Item(op.id, null));
                if (r.items.isEmpty()) r.items.add(new Item(o.get(0).id, null));
                break;
            case 4:
                List<Option> order = new ArrayList<>(o);
                java.util.Collections.shuffle(order, random);
                for (int i = 0; i < order.size(); i++) r.items.add(new Item(order.get(i).id, String.valueOf(i)));
                break;
            case 7:
                Option s = o.get(0);
                int steps = (int) ((s.end - s.start) / s.step);
                r.items.add(new Item(s.id, String.valueOf((int) (s.start + s.step * random.nextInt(steps + 1)))));
                break;
            case 8:
                String[] words = {"Relaxing", "Family", "Adventure", "Sleep", "Friends"};
                r.items.add(new Item(o.get(0).id, words[random.nextInt(words.length)]));
                break;
            default:
                Option pick = o.get(random.nextInt(o.size()));
                if (pick.type == 2) pick = o.get(0);
                r.items.add(new Item(pick.id, null));
        }
        responses.add(r);
    }
}
