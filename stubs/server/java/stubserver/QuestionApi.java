/*
 * Stand-in: part of the working replacement of the app's remote server, which can't be had here.
 * Topics, question feeds, answering, skipping, statistics (overall and by gender, age, region),
 * answered/asked lists, asking questions (cost in points, approval state), reports, the media
 * host's news.json (built from questions and answers) and news comments.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stubserver.State.Item;
import stubserver.State.Option;
import stubserver.State.Question;
import stubserver.State.Response;
import stubserver.State.User;
import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;

import static stubserver.Json.o;
import static stubserver.Json.pct;

final class QuestionApi {
    private QuestionApi() { }

    static final String[] TYPE_NAMES = {"", "general", "multiple_select", "trivia", "orderable", "drop_down",
            "slider", "range_slider", "open_ended"};

    static void register(StubServer s) {
        s.get("/v3/topics/mob_get_topics", QuestionApi::topics);
        s.get("/v3/questions/mob_get_topics_(\\d+)_questions", r -> feed(r, false));
        s.get("/v3/questions/free_flow_(\\d+)_back", r -> feed(r, true));
        s.post("/v3/questions/answer_question", QuestionApi::answer);
        s.post("/v3/questions/answer_free_flow_question", QuestionApi::answerFreeFlow);
        s.post("/v3/questions/mob_skip_question", r -> skip(r, r.need("target_id")));
        s.post("/v2/questions/mob_skip_question", r -> skip(r, r.need("question_id")));
        s.get("/v3/questions/get_statistic_results/(\\d+)", r -> statistics(r, false));
        s.get("/v3/groups/get_statistic_results/(\\d+)", r -> statistics(r, true));
        s.get("/v2/questions/get_statistic_results/(\\d+)", QuestionApi::statisticsV2);
        s.get("/v3/questions/user_answered_questions", QuestionApi::answered);
        s.get("/v3/questions/user_asked_questions", QuestionApi::asked);
        s.post("/mob_report_question", QuestionApi::report);
        s.post("/mob_get_report_abuse_list", r -> {
            List<Object> out = Json.list();
            for (int i = 0; i < REPORT_REASONS.length; i++) out.add(o("report_abuse_id", i + 1, "name", REPORT_REASONS[i]));
            return out;
        });
        s.post("/mob_get_miles", r -> {
            User u = r.user();
            return o("nb_miles", String.valueOf(u.balance()), "rate", String.valueOf(r.st.config.rate),
                    "max_sample", String.valueOf(r.st.config.maxSample));
        });
        s.post("/ask-question", QuestionApi::ask);
        s.post("/v2/groups/ask_group_question", QuestionApi::askGroup);
        s.get("/cache/([^/]*)/news\\.json", r -> news(r, r.g(1)));
        s.get("/news/news_test3\\.json", r -> news(r, ""));
        s.post("/mob_get_news_comments", QuestionApi::comments);
        s.post("/mob_add_news_comment", QuestionApi::addComment);
    }

    // ---- feeds ----

    static String countryOf(State st, User u) { return u != null && u.currentCountry != null ? u.currentCountry : st.defaultCountry(); }

    static Object topics(Req r) {
        User u = r.user();
        String cc = countryOf(r.st, u);
        List<Object> out = Json.list();
        for (State.Topic t : r.st.topics.values())
            if (t.countryCode.equals(cc)) out.add(o("topic_id", t.id, "name", t.name, "picture", t.picture, "description", t.description, "link", t.link));
        return o("status", true, "topics", out);
    }

    /**
     * A public question this user may still answer: approved, open, in the user's country and
     * content language (unless all languages are on), unanswered, not skipped, in its audience.
     */
    static boolean inFeed(State st, User u, Question q, long now) {
        return q.groupId == null && q.isValid == 1 && q.active == 1 && !q.expired(now)
                && q.countryCode.equals(countryOf(st, u)) && st.response(u.id, q.id) == null
                && !st.skips.contains(u.id + ":" + q.id) && inAudience(u, q)
                && (u.showAllLang == 1 || q.lang.isEmpty() || q.lang.equals(u.language));
    }

    static boolean inAudience(User u, Question q) {
        String sex = q.audience.get("sex_id");
        if (sex != null && !sex.isEmpty() && !sex.equals("0") && !sex.equals(u.sexId)) return false;
        Integer year = u.birthYear();
        int age = year == null ? -1 : LocalDate.now(ZoneOffset.UTC).getYear() - year;
        int from = StubServer.parseInt(q.audience.get("start_age"), 0), to = StubServer.parseInt(q.audience.get("end_age"), 0);
        if ((from > 0 || to > 0) && (age < 0 || (from > 0 && age < from) || (to > 0 && age > to))) return false;
        String city = q.audience.get("city");
        if (city != null && !city.isEmpty() && !city.equals("0") && !List.of(city.split(",")).contains(u.regionId)) return false;
        return true;
    }

    /**
     * Unanswered questions of a topic, or (back) the ones this user already answered there. A
     * free-flow topic goes a question a section (flow_completed 0 until none is left); back goes one
     * section back, to the last one answered.
     */
    static Object feed(Req r, boolean back) {
        User u = r.user();
        State.Topic t = r.st.topics.get(r.gi(1));
        if (t == null) throw new HttpError(404, "No such topic");
        long now = System.currentTimeMillis();
        List<Object> open = Json.list(), done = Json.list();
        List<Response> mine = new ArrayList<>();
        for (Question q : r.st.questions.values()) {
            if (q.topicId == null || q.topicId != t.id) continue;
            Response resp = r.st.response(u.id, q.id);
            if (resp != null) mine.add(resp);
            else if (inFeed(r.st, u, q, now)) open.add(view(r, q, u, false));
        }
        mine.sort(Comparator.comparingLong(x -> x.at));
        for (Response resp : mine) done.add(view(r, r.st.questions.get(resp.questionId), u, true));
        List<Object> screens = Json.list();
        if (!"1".equals(r.query.get("skip_screens")))
            screens.add(o("id", "topic_" + t.id, "title", t.name, "text", t.screenText, "image", t.picture, "lottie", "",
                    "button", "Start", "callback", t.callback, "event", o("type", "next")));
        if (t.flow) { // one question a section: the next open one, or back the last answered one
            List<Object> section = back ? done.subList(Math.max(0, done.size() - 1), done.size()) : open.subList(0, Math.min(1, open.size()));
            return o("questions", section, "screens", screens, "first_section", back || mine.isEmpty() ? 1 : 0,
                    "flow_completed", back || !open.isEmpty() ? 0 : 1);
        }
        return o("questions", back ? done : open, "screens", screens,
                "first_section", mine.isEmpty() ? 1 : 0, "flow_completed", 1);
    }

    // ---- the question as the app reads it (DynamicQuestion) ----

    static Map<String, Object> view(Req r, Question q, User u, boolean withStats) {
        Response mine = u == null ? null : r.st.response(u.id, q.id);
        List<Response> rs = r.st.responses(q.id);
        boolean imageAnswers = !q.options.isEmpty(), openEnded = false;
        List<Object> answers = Json.list();
        for (Option op : q.options) {
            imageAnswers &= !op.picture.isEmpty();
            openEnded |= op.type == 2;
            answers.add(option(r, q, op));
        }
        Map<String, Object> v = o("question_id", String.valueOf(q.id), "target_id", String.valueOf(q.id),
                "question_type", q.type, "question_type_description", TYPE_NAMES[q.type], "title", q.title,
                "question_description", q.description, "picture", AccountApi.url(r, q.picture, "original"),
                "thumbnail", AccountApi.url(r, q.picture, "thumbnail"), "tool_tip", q.toolTip,
                "confidential", q.confidential, "confidential_disclaimer", q.confidential == 1 ? "Only the asker sees the results." : "",
                "hide_votes", q.hideVotes, "miles_per_question", String.valueOf(q.groupId == null ? q.miles : 0),
                "poller_name", q.pollerName, "poller_icon", q.pollerIcon, "link", q.link,
                "image_answer", imageAnswers ? 1 : 0, "is_open_ended", openEnded ? 1 : 0, "is_valid", q.isValid,
                "is_published", q.isPublished, "preview", 0, "answer_target", q.target, "number_of_answers", rs.size(),
                "answers", answers, "is_answered", mine == null ? 0 : 1);
        if (mine != null) {
            List<Object> chosen = Json.list();
            for (Item i : mine.items) chosen.add(o("answer_id", String.valueOf(i.answerId), "value", i.value));
            v.put("chosen_answers", chosen);
        }
        if (withStats || mine != null) v.putAll(stats(r, q, rs));
        return v;
    }

    static Map<String, Object> option(Req r, Question q, Option op) {
        Map<String, Object> a = o("answer_id", op.id, "question_id", q.id, "description", op.description,
                "picture", AccountApi.url(r, op.picture, "original"), "thumbnail", AccountApi.url(r, op.picture, "thumbnail"),
                "type", op.type);
        if (q.type == 7) { a.put("start", op.start); a.put("end", op.end); a.put("step", op.step); }
        return a;
    }

    /** The statistics block that suits the question type, computed from the given responses. */
    static Map<String, Object> stats(Req r, Question q, List<Response> rs) {
        if (q.type == 4) return o("sortable_statistics", sortable(r, q, rs));
        if (q.type == 7) return o("range_slider_statistics", o("start", q.options.get(0).start,
                "end", q.options.get(0).end, "average", average(rs)));
        return o("general_statistics", general(r, q, rs));
    }

    /** One entry per answer option, in the order of the options. */
    static List<Object> general(Req r, Question q, List<Response> rs) {
        List<Object> out = Json.list();
        for (Option op : q.options) {
            int n = count(rs, op.id, null);
            Map<String, Object> a = option(r, q, op);
            a.put("is_correct", op.isCorrect);
            a.put("this_answer", n);
            a.put("total_answers", rs.size());
            a.put("percentage", pct(n, rs.size()));
            out.add(a);
        }
        return out;
    }

    /** For each rank (0-based), the options put there and the share of respondents who did. */
    static List<Object> sortable(Req r, Question q, List<Response> rs) {
        List<Object> out = Json.list();
        for (int p = 0; p < q.options.size(); p++) {
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Option op : q.options) {
                int n = count(rs, op.id, String.valueOf(p));
                if (n == 0) continue;
                Map<String, Object> a = option(r, q, op);
                a.put("this_answer", n); a.put("total_answers", rs.size()); a.put("percentage", pct(n, rs.size()));
                answers.add(a);
            }
            answers.sort((a, b) -> Double.compare((double) b.get("percentage"), (double) a.get("percentage")));
            out.add(o("position", p, "answers", answers));
        }
        return out;
    }

    static int count(List<Response> rs, int answerId, String value) {
        int n = 0;
        for (Response resp : rs)
            for (Item i : resp.items) if (i.answerId == answerId && (value == null || value.equals(i.value))) { n++; break; }
        return n;
    }

    static double average(List<Response> rs) {
        double sum = 0; int n = 0;
        for (Response resp : rs)
            for (Item i : resp.items) {
                try { sum += Double.parseDouble(i.value); n++; } catch (RuntimeException ignored) { }
            }
        return n == 0 ? 0 : Math.round(100 * sum / n) / 100.0;
    }

    // ---- answering and skipping ----

    static Question byTarget(State st, String target) {
        return target == null ? null : st.questions.get(StubServer.parseInt(target, -1));
    }

    static Object answer(Req r) {
        User u = r.user();
        if (r.json == null) throw new HttpError(400, "Missing answer");
        Question q = byTarget(r.st, Json.str(r.json, "target_id"));
        if (q == null) throw new HttpError(404, "This question does not exist");
        long now = System.currentTimeMillis();
        if (q.groupId != null) {
            if (r.st.membership(q.groupId, u.id) == null) throw new HttpError(403, "Join the group to answer its questions");
            if (q.isPublished != 1) throw new HttpError(400, "This question is waiting for an admin to publish it");
            if (q.active != 1) throw new HttpError(400, "This question is closed");
        } else if (q.isValid != 1 || q.active != 1) {
            throw new HttpError(400, "This question is not open");
        }
        if (q.expired(now)) throw new HttpError(400, "This question has expired");
        if (r.st.response(u.id, q.id) != null) throw new HttpError(400, "You already answered this question");
        Response resp = new Response();
        resp.userId = u.id; resp.questionId = q.id; resp.groupId = q.groupId; resp.at = now;
        resp.items = items(q, r.json.get("answers"));
        r.st.responses.add(resp);
        int points = q.groupId == null ? q.miles : 0;
        if (points > 0) AccountApi.credit(r.st, u, points);
        Map<String, Object> out = o("status", true, "message", "", "points", points, "tool_tip", q.toolTip,
                "answer_target", q.target, "number_of_answers", r.st.responses(q.id).size());
        out.putAll(stats(r, q, r.st.responses(q.id)));
        return out;
    }

    /** A free flow may be gone through again: a new choice replaces the old one, without points. */
    static Object answerFreeFlow(Req r) {
        User u = r.user();
        Question q = r.json == null ? null : byTarget(r.st, Json.str(r.json, "target_id"));
        Response old = q == null ? null : r.st.response(u.id, q.id);
        if (old == null) return answer(r);
        old.items = items(q, r.json.get("answers"));
        old.at = System.currentTimeMillis();
        Map<String, Object> out = o("status", true, "message", "", "points", 0, "tool_tip", q.toolTip,
                "answer_target", q.target, "number_of_answers", r.st.responses(q.id).size());
        out.putAll(stats(r, q, r.st.responses(q.id)));
        return out;
    }

    /** The chosen answers, checked against the question type. */
    static List<Item> items(Question q, JsonElement answers) {
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0)
            throw new HttpError(400, "Please choose an answer");
        List<Item> items = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : (JsonArray) answers) {
            JsonObject a = e.getAsJsonObject();
            int id = StubServer.parseInt(Json.str(a, "answer_id"), -1);
            Option op = q.option(id);
            if (op == null || !ids.add(id)) throw new HttpError(400, "Invalid answer");
            String value = Json.str(a, "value");
            if ((op.type == 2 || q.type == 8) && (value == null || value.trim().isEmpty()))
                throw new HttpError(400, "Please write your answer");
            if (q.type == 7) {
                float f;
                try { f = Float.parseFloat(value); } catch (RuntimeException ex) { throw new HttpError(400, "Invalid value"); }
                if (f < op.start || f > op.end) throw new HttpError(400, "Value out of range");
                value = String.valueOf(Math.round(f));
            }
            items.add(new Item(id, op.type == 2 || q.type == 4 || q.type == 7 || q.type == 8 ? value : null));
        }
        boolean single = q.type != 2 && q.type != 4;
        if (single && items.size() != 1) throw new HttpError(400, "Choose one answer");
        if (q.type == 4) {
            Set<String> ranks = new HashSet<>();
            for (Item i : items) ranks.add(i.value);
            for (int p = 0; p < q.options.size(); p++) ranks.remove(String.valueOf(p));
            if (items.size() != q.options.size() || !ranks.isEmpty()) throw new HttpError(400, "Rank every answer");
        }
        return items;
    }

    static Object skip(Req r, String id) {
        User u = r.user();
        Question q = byTarget(r.st, id);
        if (q == null) throw new HttpError(404, "This question does not exist");
        r.st.skips.add(u.id + ":" + q.id);
        return o("status", true);
    }

    // ---- statistics ----

    static Question readable(Req r, User u, int id, boolean group) {
        Question q = r.st.questions.get(id);
        if (q == null || (group && q.groupId == null)) throw new HttpError(404, "This question does not exist");
        if (q.groupId != null && r.st.membership(q.groupId, u.id) == null)
            throw new HttpError(403, "Only group members can see these results");
        if (q.groupId == null && q.isValid != 1 && q.creatorId != u.id) throw new HttpError(404, "This question is not available");
        return q;
    }

    static Object statistics(Req r, boolean group) {
        User u = r.user();
        Question q = readable(r, u, r.gi(1), group);
        Map<String, Object> out = o("status", true, "question", view(r, q, u, true));
        List<Response> rs = r.st.responses(q.id);
        Function<Response, String> sex = x -> sexLabel(r.st.users.get(x.userId)), age = x -> ageLabel(r.st.users.get(x.userId)),
                region = x -> regionLabel(r.st, r.st.users.get(x.userId));
        out.put("genders", block("Gender", q, split(rs, sex), false));
        out.put("ages", block("Age", q, byAge(split(rs, age)), false));
        out.put("regions", block("Region", q, split(rs, region), false));
        Map<String, List<Response>> bySex = split(rs, sex);
        if (!bySex.isEmpty()) {
            List<Object> data = Json.list();
            for (Map.Entry<String, List<Response>> e : bySex.entrySet())
                data.add(o("label", e.getKey(), "level_2", block("Age", q, byAge(split(e.getValue(), age)), true)));
            out.put("level_1", o("label", "Gender and age", "data", data));
        }
        return out;
    }

    static String sexLabel(User u) { return u == null || u.sexId == null ? null : u.sexId.equals("1") ? "Male" : "Female"; }

    static String ageLabel(User u) {
        Integer year = u == null ? null : u.birthYear();
        if (year == null) return null;
        int age = LocalDate.now(ZoneOffset.UTC).getYear() - year;
        return age < 18 ? "Under 18" : age < 25 ? "18-24" : age < 35 ? "25-34" : age < 45 ? "35-44" : age < 55 ? "45-54" : "55+";
    }

    static final List<String> AGES = List.of("Under 18", "18-24", "25-34", "35-44", "45-54", "55+");

    static Map<String, List<Response>> byAge(Map<String, List<Response>> parts) {
        Map<String, List<Response>> out = new LinkedHashMap<>();
        for (String a : AGES) if (parts.containsKey(a)) out.put(a, parts.get(a));
        return out;
    }

    static String regionLabel(State st, User u) {
        State.Region reg = u == null || u.regionId == null ? null : AccountApi.region(st, u.regionId);
        return reg == null ? null : reg.description;
    }

    /** Responses grouped by a label of the respondent (respondents without one are left out). */
    static Map<String, List<Response>> split(List<Response> rs, Function<Response, String> label) {
        Map<String, List<Response>> out = new LinkedHashMap<>();
        for (Response x : rs) {
            String l = label.apply(x);
            if (l != null) out.computeIfAbsent(l, k -> new ArrayList<>()).add(x);
        }
        return out;
    }

    /** A filter block {label, data:[{label, charts, positions}]}, or null when nobody is in it. */
    static Object block(String label, Question q, Map<String, List<Response>> parts, boolean levelTwo) {
        if (parts.isEmpty()) return null;
        List<Object> data = Json.list();
        for (Map.Entry<String, List<Response>> e : parts.entrySet()) {
            List<Response> rs = e.getValue();
            List<Object> charts = Json.list(), positions = Json.list();
            String key = levelTwo ? "percentage" : "value"; // Chart2 or Chart
            if (q.type == 7) charts.add(o("answer_id", q.options.get(0).id, key, average(rs)));
            else if (q.type != 4) for (Option op : q.options)
                charts.add(o("answer_id", op.id, key, pct(count(rs, op.id, null), rs.size())));
            if (q.type == 4) for (int p = 0; p < q.options.size(); p++) {
                List<Object> answers = Json.list();
                for (Option op : q.options) {
                    int n = count(rs, op.id, String.valueOf(p));
                    if (n > 0) answers.add(o("answer_id", op.id, "description", op.description, "percentage", pct(n, rs.size())));
                }
                positions.add(o("position", p, "answers", answers));
            }
            data.add(levelTwo
                    ? o("label", e.getKey(), "general_statistics", q.type == 7 ? Json.list() : charts,
                        "ranged_slider_statistics", q.type == 7 ? charts : Json.list(), "positions", positions)
                    : o("label", e.getKey(), "charts", charts, "positions", positions));
        }
        return o("label", label, "data", data);
    }

    /** The older statistics form: a StatQuestion with {title, charts:[{description, value}]} lists. */
    static Object statisticsV2(Req r) {
        User u = r.user();
        Question q = readable(r, u, r.gi(1), false);
        List<Response> rs = r.st.responses(q.id);
        Map<String, Object> out = o("status", true, "question", statQuestion(r, q, u));
        String[] keys = {"genders", "ages", "regions"};
        List<Function<Response, String>> labels = List.of(x -> sexLabel(r.st.users.get(x.userId)),
                x -> ageLabel(r.st.users.get(x.userId)), x -> regionLabel(r.st, r.st.users.get(x.userId)));
        for (int k = 0; k < keys.length; k++) {
            List<Object> list = Json.list();
            for (Map.Entry<String, List<Response>> e : split(rs, labels.get(k)).entrySet()) {
                List<Object> charts = Json.list();
                for (Option op : q.options)
                    charts.add(o("description", op.description, "value", pct(count(e.getValue(), op.id, null), e.getValue().size())));
                list.add(o("title", e.getKey(), "charts", charts));
            }
            out.put(keys[k], list);
        }
        return out;
    }

    /** The StatQuestion form (closed group questions, lists). */
    static Map<String, Object> statQuestion(Req r, Question q, User u) {
        List<Response> rs = r.st.responses(q.id);
        Response mine = u == null ? null : r.st.response(u.id, q.id);
        List<Object> answers = Json.list();
        for (Option op : q.options) {
            int n = count(rs, op.id, null);
            answers.add(o("answer_id", String.valueOf(op.id), "question_id", String.valueOf(q.id), "description", op.description,
                    "picture", AccountApi.url(r, op.picture, "original"), "thumbnail", AccountApi.url(r, op.picture, "thumbnail"),
                    "this_answer", n, "total_answers", rs.size(), "percentage", String.valueOf(pct(n, rs.size()))));
        }
        return o("question_id", q.id, "title", q.title, "picture", AccountApi.url(r, q.picture, "original"),
                "thumbnail", AccountApi.url(r, q.picture, "thumbnail"), "miles_per_question", String.valueOf(q.miles),
                "link", q.link, "active", q.active, "confidential", q.confidential, "total_answers", rs.size(),
                "group_id", q.groupId == null ? 0 : q.groupId, "isAnswered", mine == null ? 0 : 1,
                "userAnswer", mine == null ? 0 : mine.items.get(0).answerId, "nb_targets", q.target,
                "poller_name", q.pollerName, "poller_icon", q.pollerIcon, "expired", q.expired(System.currentTimeMillis()) ? 1 : 0,
                "isPublished", q.isPublished, "hide_votes", q.hideVotes, "answers", answers);
    }

    // ---- lists of the user's questions ----

    static String category(State st, Question q) {
        if (q.groupId != null && st.groups.containsKey(q.groupId)) return st.groups.get(q.groupId).name;
        return q.topicId != null && st.topics.containsKey(q.topicId) ? st.topics.get(q.topicId).name : "";
    }

    static Map<String, Object> item(Req r, Question q) {
        return o("question_id", String.valueOf(q.id), "title", q.title, "picture", AccountApi.url(r, q.picture, "original"),
                "category_id", String.valueOf(q.topicId == null ? 0 : q.topicId), "category_name", category(r.st, q),
                "is_valid", String.valueOf(q.isValid), "rejection_reason", q.rejectionReason,
                "nb_targets", String.valueOf(q.target), "status", q.active == 1 ? "1" : "0",
                "question_expiry_date", q.expiresAt == 0 ? "" : Json.utc(q.expiresAt, "yyyy-MM-dd"));
    }

    static Object answered(Req r) {
        User u = r.user();
        List<Response> mine = new ArrayList<>();
        for (Response x : r.st.responses) if (x.userId == u.id && x.groupId == null) mine.add(x);
        mine.sort((a, b) -> Long.compare(b.at, a.at));
        List<Object> out = Json.list();
        for (Response x : mine) {
            Map<String, Object> it = item(r, r.st.questions.get(x.questionId));
            it.put("is_answered", "1");
            out.add(it);
        }
        return o("status", true, "user_answers", out);
    }

    static Object asked(Req r) {
        User u = r.user();
        List<Object> out = Json.list();
        List<Question> qs = new ArrayList<>(r.st.questions.values());
        qs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (Question q : qs) if (q.creatorId == u.id && q.groupId == null) out.add(item(r, q));
        return o("status", true, "asked_questions", out);
    }

    /** The reasons a user may give when reporting a question (report_abuse_id = index + 1). */
    static final String[] REPORT_REASONS = {"Offensive or hateful", "Spam or advertising", "Misleading", "Something else"};

    static Object report(Req r) {
        User u = r.user();
        Question q = byTarget(r.st, r.need("question_id"));
        if (q == null) throw new HttpError(404, "This question does not exist");
        State.Report rep = new State.Report();
        rep.userId = u.id; rep.questionId = q.id; rep.reasonId = r.pi("report_abuse_id", 0); rep.at = System.currentTimeMillis();
        r.st.reports.add(rep);
        r.st.skips.add(u.id + ":" + q.id);
        return Json.ok("Thank you, we will review this question");
    }

    // ---- asking ----

    static final String[] AUDIENCE = {"city", "country", "education_id", "end_age", "ethnicity_id", "heightId", "height_id",
            "music_practiced_id", "music_style_id", "nationality", "nb_cars", "nb_houses", "nb_kids", "nb_siblings",
            "relationship_status_id", "religion_id", "salary_id", "sex_id", "sports_practiced_id", "start_age", "weight_id", "work_id"};

    /** Title and answers of an ask form; null answers list when the form is incomplete. */
    static Question draft(Req r, String cc, User u) {
        String title = r.p("create_question", "").trim();
        int n = r.pi("inputs_number", 0);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            String t = r.p("answer_title_" + i, "").trim();
            if (!t.isEmpty()) titles.add(t);
        }
        if (title.isEmpty() || titles.size() < 2 || titles.size() != n) return null;
        Question q = r.st.newQuestion(cc, 1, title, titles);
        for (int i = 1; i <= n; i++) q.options.get(i - 1).picture = AccountApi.normalize(r.p("answer_img_" + i));
        q.creatorId = u.id;
        q.picture = AccountApi.normalize(r.p("cover_photo"));
        q.link = r.p("link", "").trim();
        q.pollerName = u.username == null ? "MySay user" : u.username;
        q.pollerIcon = AccountApi.url(r, u.avatar, "thumbnail");
        return q;
    }

    static Object ask(Req r) {
        User u = r.user();
        State st = r.st;
        String cc = countryOf(st, u);
        int targets = r.pi("nb_targets", 0), cost = targets * st.config.rate;
        if (targets < 1 || targets > st.config.maxSample)
            return o("status", "error", "message", "Choose between 1 and " + st.config.maxSample + " people", "nb_miles", String.valueOf(u.balance()));
        if (cost > u.balance())
            return o("status", "error", "message", "Number of miles not sufficient", "nb_miles", String.valueOf(u.balance()));
        Question q = draft(r, cc, u);
        if (q == null) return o("status", "error", "message", "Write a question and at least two answers", "nb_miles", String.valueOf(u.balance()));
        u.points.put(cc, u.balance() - cost);
        for (State.Topic t : st.topics.values()) if (t.countryCode.equals(cc) && t.name.equals("Community")) q.topicId = t.id;
        q.target = targets; q.miles = 1;
        for (String k : AUDIENCE) {
            String v = r.p(k);
            if (v != null && !v.trim().isEmpty() && !v.equals("null")) q.audience.put(k, v.trim());
        }
        try {
            q.expiresAt = LocalDate.parse(r.p("end_date", "").trim()).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() - 1000;
        } catch (RuntimeException e) {
            q.expiresAt = System.currentTimeMillis() + 2 * 86400_000L;
        }
        q.isValid = st.config.autoApproveQuestions ? 1 : 2;
        return o("status", "success", "message", q.isValid == 1 ? "Your question is live" : "Your question was sent for review",
                "nb_miles", String.valueOf(u.balance()), "question_id", String.valueOf(q.id));
    }

    static Object askGroup(Req r) {
        User u = r.user();
        State.Group g = r.st.groups.get(StubServer.parseInt(r.p("group_id"), -1));
        if (g == null) throw new HttpError(404, "This group does not exist");
        State.Membership m = r.st.membership(g.id, u.id);
        if (m == null) throw new HttpError(403, "Join the group to ask questions");
        if (g.type == 2 && m.role != 1) throw new HttpError(403, "Only admins can ask questions in this group");
        Question q = draft(r, countryOf(r.st, u), u);
        if (q == null) throw new HttpError(400, "Write a question and at least two answers");
        q.groupId = g.id; q.target = 0; q.miles = 0;
        q.confidential = "1".equals(r.p("confidential")) ? 1 : 0;
        q.expiresAt = System.currentTimeMillis() + Math.max(1, r.pi("question_expiry_days", 7)) * 86400_000L;
        q.isPublished = m.role == 1 ? 1 : 0;
        return o("status", true, "message", q.isPublished == 1 ? "Your question was posted" : "Your question was sent to the group admins");
    }

    // ---- news and comments ----

    /** news.json of a country: its approved public questions that have answers, latest answered first. */
    static Object news(Req r, String cc) {
        User u = r.userOrNull();
        String country = cc == null || cc.isEmpty() ? countryOf(r.st, u) : cc.toUpperCase();
        long now = System.currentTimeMillis();
        List<Object[]> rows = new ArrayList<>();
        for (Question q : r.st.questions.values()) {
            if (q.groupId != null || q.isValid != 1 || !q.countryCode.equals(country)) continue;
            List<Response> rs = r.st.responses(q.id);
            if (rs.isEmpty()) continue;
            long last = 0;
            for (Response x : rs) last = Math.max(last, x.at);
            rows.add(new Object[]{q, rs, last});
        }
        rows.sort((a, b) -> Long.compare((long) b[2], (long) a[2]));
        List<Object> out = Json.list();
        for (Object[] row : rows) {
            Question q = (Question) row[0];
            @SuppressWarnings("unchecked") List<Response> rs = (List<Response>) row[1];
            Integer top = null;
            if (q.type != 7) {
                int best = 0;
                for (Option op : q.options) best = Math.max(best, count(rs, op.id, q.type == 4 ? "0" : null));
                top = (int) Math.round(100.0 * best / rs.size());
            }
            int comments = 0;
            for (State.Comment c : r.st.comments) if (c.newsId == q.id) comments++;
            boolean canAnswer = u != null && r.st.response(u.id, q.id) == null && q.active == 1 && !q.expired(now);
            out.add(o("news_id", q.id, "news_title", q.title, "category_name", category(r.st, q),
                    "picture", AccountApi.url(r, q.picture, "original"), "question_id", q.id, "percentage", top,
                    "updated_at", Json.utc((long) row[2], "yyyy-MM-dd"), "number_of_comments", comments,
                    "number_of_likes", 0, "number_of_dislikes", 0, "canAnswer", canAnswer ? 1 : 0, "lang", q.lang,
                    "interaction", 0, "country", country, "description", q.description, "important", 0));
        }
        return out;
    }

    static Object comments(Req r) {
        Question q = byTarget(r.st, r.need("news_id"));
        if (q == null) throw new HttpError(404, "This news does not exist");
        long now = System.currentTimeMillis();
        List<Object> out = Json.list();
        for (int i = r.st.comments.size() - 1; i >= 0; i--) {
            State.Comment c = r.st.comments.get(i);
            if (c.newsId != q.id) continue;
            User by = r.st.users.get(c.userId);
            out.add(o("comment_id", c.id, "content", c.content, "user_id", String.valueOf(c.userId),
                    "comment_datetime", Json.utc(c.at, "yyyy-MM-dd HH:mm:ss"),
                    "username", by == null || by.username == null ? "User " + c.userId : by.username,
                    "sex_id", by == null ? 0 : StubServer.parseInt(by.sexId, 0), "time_diff", (now - c.at) / 1000));
        }
        return o("data", out);
    }

    static Object addComment(Req r) {
        User u = r.user();
        Question q = byTarget(r.st, r.need("news_id"));
        if (q == null) throw new HttpError(404, "This news does not exist");
        State.Comment c = new State.Comment();
        c.id = r.st.nextId(); c.newsId = q.id; c.userId = u.id; c.content = r.need("content"); c.at = System.currentTimeMillis();
        r.st.comments.add(c);
        return o("status", "success", "message", "Comment added", "comment_id", c.id);
    }
}
