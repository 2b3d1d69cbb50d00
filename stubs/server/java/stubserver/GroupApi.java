/*
 * Stand-in: part of the working replacement of the app's remote server, which can't be had here.
 * Groups: lists, search, creation, info and settings, invite codes, members with roles (admin 1,
 * member 2) and undo of a removal, invitations, joining, leaving, notification settings, and
 * group questions (open and closed lists, publish, close, per-user lists).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.State.Group;
import stubserver.State.Invitation;
import stubserver.State.Membership;
import stubserver.State.Question;
import stubserver.State.User;
import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;

import static stubserver.Json.o;

final class GroupApi {
    private GroupApi() { }

    static final int PAGE = 30;

    static void register(StubServer s) {
        String v2 = "/v2/groups/";
        s.get(v2 + "mob_get_group_list", GroupApi::myGroups);
        s.get(v2 + "mob_get_group_trending", GroupApi::trending);
        s.get(v2 + "mob_search_for_group", GroupApi::search);
        s.post(v2 + "mob_create_group", GroupApi::create);
        s.get(v2 + "mob_get_group_info/(\\d+)", r -> {
            User u = r.user();
            return o("status", true, "message", "", "group", view(r, group(r, r.gi(1)), u));
        });
        s.post(v2 + "mob_edit_group_info", GroupApi::editInfo);
        s.get(v2 + "mob_get_group_settings/(\\d+)", GroupApi::settings);
        s.post(v2 + "mob_edit_group_settings", GroupApi::editSettings);
        s.post(v2 + "mob_reset_group_code", r -> {
            Group g = admin(r, group(r, r.pi("group_id", -1)));
            g.code = r.st.randomCode(6);
            return o("status", true, "message", "A new code was made", "data", o("code", g.code));
        });
        s.delete(v2 + "mob_delete_group/(\\d+)", r -> {
            Group g = admin(r, group(r, r.gi(1)));
            deleteGroup(r.st, g);
            return Json.ok("Group deleted");
        });
        s.get(v2 + "mob_get_group_users/(\\d+)", r -> users(r, r.gi(1), 1));
        s.get("/mob_group_users_(\\d+)_page_(\\d+)", r -> users(r, r.gi(1), r.gi(2)));
        s.post(v2 + "set_group_admin", GroupApi::setAdmin);
        s.delete(v2 + "mob_delete_member/(\\d+)/([^/]+)", GroupApi::deleteMember);
        s.post(v2 + "undo_remove_member", GroupApi::undoRemove);
        s.get(v2 + "mob_get_notification_settings/(\\d+)", r -> {
            Membership m = member(r, group(r, r.gi(1)));
            return o("status", true, "settings", o("new_questions", m.notifNewQuestions, "new_users", m.notifNewUsers));
        });
        s.post(v2 + "mob_edit_notification_settings", GroupApi::editNotifications);
        s.post(v2 + "mob_accept_invitation", r -> answerInvitation(r, true));
        s.post(v2 + "mob_decline_invitation", r -> answerInvitation(r, false));
        s.post(v2 + "mob_publish_group_question", GroupApi::publish);
        s.post(v2 + "close_group_question", GroupApi::close);
        s.get(v2 + "mob_get_user_group_questions/(\\d+)/([^/]+)", GroupApi::userQuestions);
        s.post(v2 + "mob_join_group", GroupApi::join);
        s.post(v2 + "check_code", GroupApi::checkCode);
        s.get("/v3/groups/mob_get_group_opened_questions/(\\d+)", GroupApi::openQuestions);
        s.get(v2 + "mob_get_group_closed_questions/(\\d+)", GroupApi::closedQuestions);
        s.post(v2 + "mob_invite_to_join_group", GroupApi::invite);
        s.delete(v2 + "mob_leave_group/(\\d+)", r -> {
            User u = r.user();
            Group g = group(r, r.gi(1));
            member(r, g);
            removeMember(r.st, g, u.id);
            return Json.ok("You left the group");
        });
    }

    // ---- helpers ----

    static Group group(Req r, int id) {
        Group g = r.st.groups.get(id);
        if (g == null) throw new HttpError(404, "This group does not exist");
        return g;
    }

    static Membership member(Req r, Group g) {
        Membership m = r.st.membership(g.id, r.user().id);
        if (m == null) throw new HttpError(403, "You are not a member of this group");
        return m;
    }

    static Group admin(Req r, Group g) {
        if (member(r, g).role != 1) throw new HttpError(403, "Only group admins can do this");
        return g;
    }

    /** Open, published questions of the group that the user has not answered yet. */
    static int newQuestions(State st, Group g, User u) {
        int n = 0;
        long now = System.currentTimeMillis();
        if (g != null) for (Question q : st.questions.values())
            if (q.groupId != null && q.groupId == g.id && q.active == 1 && q.isPublished == 1 && !q.expired(now)
                    && st.response(u.id, q.id) == null) n++;
        return n;
    }

    static boolean invited(State st, Group g, User u) {
        for (Invitation i : st.pendingInvitations(u)) if (i.groupId == g.id) return true;
        return false;
    }

    /** The Group as the app reads it, seen by user u. No "type" key: the app keeps its own. */
    static Map<String, Object> view(Req r, Group g, User u) {
        Membership m = u == null ? null : r.st.membership(g.id, u.id);
        return o("group_id", String.valueOf(g.id), "name", g.name, "description", g.description,
                "picture", AccountApi.url(r, g.picture, "original"), "group_privacy_id", g.privacy, "group_type_id", g.type,
                "anyone_can_invite", g.anyoneCanInvite ? 1 : 0, "user_role", m == null ? 0 : m.role,
                "is_private", g.privacy == 2 ? "1" : "0", "is_admin", m != null && m.role == 1 ? "1" : "0",
                "number_of_users", r.st.members(g.id).size(), "number_of_questions", m == null ? 0 : newQuestions(r.st, g, u),
                "in_group", m != null, "ask_to_join", false, "already_invited", u != null && invited(r.st, g, u));
    }

    static void deleteGroup(State st, Group g) {
        st.groups.remove(g.id);
        st.memberships.removeIf(m -> m.groupId == g.id);
        st.removedMembers.removeIf(m -> m.groupId == g.id);
        st.invitations.removeIf(i -> i.groupId == g.id);
        st.questions.values().removeIf(q -> q.groupId != null && q.groupId == g.id);
        st.responses.removeIf(x -> x.groupId != null && x.groupId == g.id);
    }

    /** Removes a membership (kept for undo); the oldest member takes over a group left without admin. */
    static void removeMember(State st, Group g, int userId) {
        Membership m = st.membership(g.id, userId);
        st.memberships.remove(m);
        st.removedMembers.removeIf(x -> x.groupId == g.id && x.userId == userId);
        st.removedMembers.add(m);
        List<Membership> rest = st.members(g.id);
        if (rest.isEmpty()) { deleteGroup(st, g); return; }
        if (rest.stream().noneMatch(x -> x.role == 1)) rest.stream().min(Comparator.comparingLong(x -> x.since)).get().role = 1;
    }

    /** Invitations for a comma separated list of phone numbers (to the user who verified it, if any). */
    static int inviteAll(State st, Group g, int inviter, String phones) {
        int n = 0;
        if (phones == null) return 0;
        for (String raw : phones.split(",")) {
            String phone = raw.replaceAll("\\D", "");
            if (phone.isEmpty()) continue;
            User to = null;
            for (User u : st.users.values()) if (phone.equals(u.phoneNumber)) to = u;
            if (to != null && (to.id == inviter || st.membership(g.id, to.id) != null)) continue;
            boolean dup = false;
            for (Invitation i : st.invitations)
                if (i.groupId == g.id && i.status.equals("pending") && (phone.equals(i.phone) || (to != null && i.userId != null && i.userId == to.id))) dup = true;
            if (dup) continue;
            Invitation i = new Invitation();
            i.groupId = g.id; i.inviterId = inviter; i.phone = phone; i.userId = to == null ? null : to.id;
            st.invitations.add(i);
            n++;
        }
        return n;
    }

    // ---- lists and search ----

    static Object myGroups(Req r) {
        User u = r.user();
        List<Membership> mine = new ArrayList<>();
        for (Membership m : r.st.memberships) if (m.userId == u.id) mine.add(m);
        mine.sort((a, b) -> Long.compare(b.since, a.since));
        List<Object> my = Json.list(), invited = Json.list();
        for (Membership m : mine) my.add(view(r, r.st.groups.get(m.groupId), u));
        List<Integer> seen = new ArrayList<>();
        for (Invitation i : r.st.pendingInvitations(u)) {
            Group g = r.st.groups.get(i.groupId);
            if (g != null && r.st.membership(g.id, u.id) == null && !seen.contains(g.id)) { seen.add(g.id); invited.add(view(r, g, u)); }
        }
        return o("status", true, "my_groups", my, "invited_groups", invited);
    }

    static List<Group> popular(State st) {
        List<Group> out = new ArrayList<>();
        for (Group g : st.groups.values()) if (g.privacy == 1) out.add(g);
        out.sort((a, b) -> st.members(b.id).size() - st.members(a.id).size());
        return out;
    }

    static Object trending(Req r) {
        User u = r.user();
        List<Object> out = Json.list();
        for (Group g : popular(r.st)) out.add(view(r, g, u));
        return o("status", true, "trending_groups", out);
    }

    static Object search(Req r) {
        User u = r.user();
        String seq = r.p("sequence", "").trim().toLowerCase();
        List<Object> out = Json.list();
        for (Group g : seq.isEmpty() ? popular(r.st) : new ArrayList<>(r.st.groups.values()))
            if (seq.isEmpty() || g.name.toLowerCase().contains(seq)) out.add(view(r, g, u));
        return o("status", true, "data", out);
    }

    // ---- create, info, settings ----

    static Object create(Req r) {
        User u = r.user();
        String name = r.p("name", "").trim();
        if (name.isEmpty()) return o("status", false, "message", "Please give the group a name", "errors", o("name", List.of("The name is required")));
        Group g = new Group();
        g.id = r.st.nextId(); g.name = name; g.description = r.p("group_description", "").trim();
        g.privacy = r.pi("group_privacy_id", 1) == 2 ? 2 : 1;
        g.type = r.pi("group_type_id", 1) == 2 ? 2 : 1;
        g.anyoneCanInvite = r.pi("anyone_can_invite", 1) == 1;
        g.picture = AccountApi.normalize(r.p("group_picture"));
        g.creatorId = u.id; g.code = r.st.randomCode(6); g.createdAt = System.currentTimeMillis();
        r.st.groups.put(g.id, g);
        r.st.join(g, u.id, 1, g.createdAt);
        inviteAll(r.st, g, u.id, r.p("phone_numbers"));
        return Json.ok("Group created");
    }

    static Object editInfo(Req r) {
        Group g = admin(r, group(r, r.pi("group_id", -1)));
        String name = r.p("name", "").trim();
        if (name.isEmpty()) throw new HttpError(400, "Please give the group a name");
        g.name = name;
        g.description = r.p("description", g.description);
        if (r.p("group_privacy_id") != null) g.privacy = r.pi("group_privacy_id", g.privacy) == 2 ? 2 : 1;
        if (r.p("group_picture") != null) g.picture = AccountApi.normalize(r.p("group_picture"));
        return Json.ok("Group updated");
    }

    static Object settings(Req r) {
        Group g = group(r, r.gi(1));
        member(r, g);
        return o("status", true, "settings", o("group_privacy_id", g.privacy, "group_type_id", g.type,
                "anyone_can_invite", g.anyoneCanInvite ? 1 : 0, "code", g.code));
    }

    /**
     * The caller passes its choices positionally: "is_open" carries the invite choice (1 anyone,
     * 2 admins) and "anyone_can_invite" the open choice (1 open, 2 closed). Read them that way.
     */
    static Object editSettings(Req r) {
        Group g = admin(r, group(r, r.pi("group_id", -1)));
        g.privacy = r.pi("group_privacy_id", g.privacy) == 2 ? 2 : 1;
        g.anyoneCanInvite = r.pi("is_open", g.anyoneCanInvite ? 1 : 2) == 1;
        g.type = r.pi("anyone_can_invite", g.type) == 2 ? 2 : 1;
        return Json.ok("Settings saved");
    }

    // ---- members ----

    static Object users(Req r, int groupId, int page) {
        Group g = group(r, groupId);
        member(r, g);
        List<Membership> ms = r.st.members(g.id);
        ms.sort(Comparator.comparingInt((Membership m) -> m.role).thenComparingLong(m -> m.since));
        List<Object> data = Json.list();
        for (int i = (page - 1) * PAGE; i < Math.min(ms.size(), page * PAGE); i++) {
            User u = r.st.users.get(ms.get(i).userId);
            data.add(o("id", String.valueOf(u.id), "group_role_id", ms.get(i).role,
                    "username", u.username == null ? "User " + u.id : u.username,
                    "avatar", AccountApi.url(r, u.avatar, "thumbnail"), "phone_number", u.phoneNumber == null ? "" : u.phoneNumber));
        }
        // a single path segment, since the app sends it back as a relative path
        String next = ms.size() > page * PAGE ? "mob_group_users_" + g.id + "_page_" + (page + 1) : "";
        return o("status", true, "users", o("data", data, "next_page_url", next));
    }

    static Object setAdmin(Req r) {
        Group g = admin(r, group(r, r.pi("group_id", -1)));
        Membership target = r.st.membership(g.id, StubServer.parseInt(r.p("user_id"), -1));
        if (target == null) throw new HttpError(404, "This user is not a member");
        int role = r.pi("user_role", 2) == 1 ? 1 : 2;
        if (role == 2 && target.role == 1 && r.st.members(g.id).stream().filter(m -> m.role == 1).count() == 1)
            throw new HttpError(400, "A group needs at least one admin");
        target.role = role;
        return Json.ok(role == 1 ? "Admin added" : "Admin removed");
    }

    static Object deleteMember(Req r) {
        User u = r.user();
        Group g = group(r, r.gi(1));
        int target = StubServer.parseInt(r.g(2), -1);
        if (target != u.id) admin(r, g);
        if (r.st.membership(g.id, target) == null) throw new HttpError(404, "This user is not a member");
        removeMember(r.st, g, target);
        return Json.ok("Member removed");
    }

    static Object undoRemove(Req r) {
        Group g = admin(r, group(r, r.pi("group_id", -1)));
        int target = StubServer.parseInt(r.p("user_id"), -1);
        Membership removed = null;
        for (Membership m : r.st.removedMembers) if (m.groupId == g.id && m.userId == target) removed = m;
        if (removed == null) throw new HttpError(404, "Nothing to undo");
        r.st.removedMembers.remove(removed);
        if (r.st.membership(g.id, target) == null) {
            int role = r.p("role_id") != null ? r.pi("role_id", removed.role) : removed.role;
            removed.role = role == 1 ? 1 : 2;
            r.st.memberships.add(removed);
        }
        return o("status", true, "message", "Member restored");
    }

    static Object editNotifications(Req r) {
        Membership m = member(r, group(r, r.pi("group_id", -1)));
        int value = r.pi("notification_value", 1) == 1 ? 1 : 0;
        switch (r.p("notification_type", "")) {
            case "new_questions": m.notifNewQuestions = value; break;
            case "new_users": m.notifNewUsers = value; break;
            default: throw new HttpError(400, "Unknown notification type");
        }
        return Json.ok("Settings saved");
    }

    // ---- invitations, codes, joining ----

    static Object answerInvitation(Req r, boolean accept) {
        User u = r.user();
        Group g = group(r, r.pi("group_id", -1));
        List<Invitation> mine = new ArrayList<>();
        for (Invitation i : r.st.pendingInvitations(u)) if (i.groupId == g.id) mine.add(i);
        if (mine.isEmpty()) throw new HttpError(404, "No invitation to this group");
        for (Invitation i : mine) { i.status = accept ? "accepted" : "declined"; i.userId = u.id; }
        if (accept && r.st.membership(g.id, u.id) == null) r.st.join(g, u.id, 2, System.currentTimeMillis());
        return Json.ok(accept ? "You joined the group" : "Invitation declined");
    }

    static Object join(Req r) {
        User u = r.user();
        Group g = group(r, r.pi("group_id", -1));
        if (r.st.membership(g.id, u.id) != null) return o("status", false, "message", "You are already a member of this group");
        String code = r.p("code", "").trim();
        boolean invited = invited(r.st, g, u);
        if (g.privacy == 2 && !invited && !code.equalsIgnoreCase(g.code))
            return o("status", false, "message", code.isEmpty() ? "This group is private, enter its code to join" : "The code is not correct");
        for (Invitation i : r.st.pendingInvitations(u)) if (i.groupId == g.id) i.status = "accepted";
        r.st.join(g, u.id, 2, System.currentTimeMillis());
        return Json.ok("You joined " + g.name);
    }

    static Object checkCode(Req r) {
        User u = r.user();
        Group g = r.st.groups.get(StubServer.parseInt(r.p("group_id"), -1));
        if (g == null) return o("status", false, "message", "This group does not exist");
        String code = r.p("code", "").trim();
        if (!code.equalsIgnoreCase(g.code) && !invited(r.st, g, u)) return o("status", false, "message", "This invitation is not valid any more");
        return o("status", true, "message", "", "group", view(r, g, u));
    }

    static Object invite(Req r) {
        User u = r.user();
        Group g = group(r, r.pi("group_id", -1));
        Membership m = member(r, g);
        if (m.role != 1 && !g.anyoneCanInvite) throw new HttpError(403, "Only admins can invite to this group");
        int n = inviteAll(r.st, g, u.id, r.p("phone_numbers"));
        return Json.ok(n == 1 ? "1 invitation sent" : n + " invitations sent");
    }

    // ---- group questions ----

    /** The question of a publish/close request; its group comes from the question when "-1" or absent. */
    static Question groupQuestion(Req r) {
        Question q = r.st.questions.get(StubServer.parseInt(r.p("question_id"), -1));
        if (q == null || q.groupId == null) throw new HttpError(404, "This question does not exist");
        int gid = r.pi("group_id", -1);
        if (gid > 0 && gid != q.groupId) throw new HttpError(400, "This question is not in this group");
        return q;
    }

    static Object publish(Req r) {
        Question q = groupQuestion(r);
        admin(r, group(r, q.groupId));
        q.isPublished = 1;
        return o("status", true, "message", "The question is now visible to the group");
    }

    static Object close(Req r) {
        User u = r.user();
        Question q = groupQuestion(r);
        Group g = group(r, q.groupId);
        if (q.creatorId != u.id) admin(r, g);
        q.active = 0;
        return Json.ok("The question is closed");
    }

    static Object userQuestions(Req r) {
        Group g = group(r, r.gi(1));
        member(r, g);
        int of = StubServer.parseInt(r.g(2), -1);
        List<Object> out = Json.list();
        for (Question q : r.st.questions.values())
            if (q.groupId != null && q.groupId == g.id && q.creatorId == of) out.add(QuestionApi.statQuestion(r, q, r.user()));
        return o("status", true, "closed_questions", out); // the app reads it as GetGroupClosedQuestionsResponse
    }

    /** A public group's questions are visible to all; a private group's to its members. */
    static Membership viewer(Req r, Group g) {
        Membership m = r.st.membership(g.id, r.user().id);
        if (m == null && g.privacy == 2) throw new HttpError(403, "This group is private");
        return m;
    }

    static Object openQuestions(Req r) {
        User u = r.user();
        Group g = group(r, r.gi(1));
        Membership m = viewer(r, g);
        long now = System.currentTimeMillis();
        List<Object> out = Json.list();
        List<Question> qs = new ArrayList<>(r.st.questions.values());
        qs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (Question q : qs)
            if (q.groupId != null && q.groupId == g.id && q.active == 1 && !q.expired(now)
                    && (q.isPublished == 1 || (m != null && (m.role == 1 || q.creatorId == u.id))))
                out.add(QuestionApi.view(r, q, u, false));
        return o("status", true, "message", "", "questions", out);
    }

    static Object closedQuestions(Req r) {
        User u = r.user();
        Group g = group(r, r.gi(1));
        viewer(r, g);
        long now = System.currentTimeMillis();
        List<Object> out = Json.list();
        for (Question q : r.st.questions.values())
            if (q.groupId != null && q.groupId == g.id && (q.active == 0 || q.expired(now))) out.add(QuestionApi.statQuestion(r, q, u));
        return o("status", true, "closed_questions", out);
    }
}
