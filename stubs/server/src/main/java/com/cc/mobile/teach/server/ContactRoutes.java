package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the contacts part: the address books (/cp/v2/addressbooks: the top orgs as public books,
 * their sub-orgs and members), the whole address book or a private (friends) book (/cp/v2/contacts;
 * registered before ImRoutes, so it answers that path), and the person lookups (/app/v1/eampusers,
 * /cp/v2/persons). Answered from the users and orgs collections, friends from imFriends.
 */
public final class ContactRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/cp/v2/addressbooks", ContactRoutes::books);
        r.get("/cp/v2/addressbooks/{bookId}/groups", c -> {
            String parent = c.param("groupId") != null && !c.param("groupId").isBlank() ? c.param("groupId") : c.param("bookId");
            JsonArray out = new JsonArray();
            for (JsonObject o : c.server.store().find("orgs", o -> parent.equals(Store.str(o, "parentId")))) {
                JsonObject g = new JsonObject();
                g.addProperty("id", Store.str(o, "id"));
                g.addProperty("name", Store.str(o, "name"));
                g.addProperty("pid", parent);
                g.addProperty("bookType", "public");
                g.addProperty("code", Store.str(o, "id"));
                out.add(g);
            }
            return out;
        });
        r.get("/cp/v2/addressbooks/{bookId}/groups/{groupId}/contacts", c -> {
            String org = c.param("groupId");
            return people(c, u -> Store.strs(u, "orgIds").contains(org), org);
        });
        r.get("/cp/v2/contacts", c -> {
            String me = Store.str(c.user(), "id");
            String book = c.param("bookCode");
            if (book == null || book.isBlank()) return people(c, u -> true, null);
            // a private book (the friends book): the caller's friends, as ImRoutes keeps them
            List<String> friends = new ArrayList<>();
            for (JsonObject f : c.server.store().find("imFriends", f -> me.equals(Store.str(f, "userId")))) friends.add(Store.str(f, "friendId"));
            return people(c, u -> friends.contains(Store.str(u, "id")), null);
        });
        r.get("/app/v1/eampusers", ContactRoutes::eampUsers);
        r.get("/cp/v2/persons", c -> {
            String q = c.param("q") == null ? "" : c.param("q");
            int rows = c.param("rows") == null ? 100 : Integer.parseInt(c.param("rows"));
            JsonArray all = people(c, u -> String.valueOf(Store.str(u, "name")).contains(q), null);
            JsonArray out = new JsonArray();
            for (int i = 0; i < Math.min(rows, all.size()); i++) out.add(all.get(i));
            return out;
        });
    }

    /** The requested book types; a public book per top org (one whose parentId is blank). */
    private static Object books(Call c) {
        JsonArray out = new JsonArray();
        List<String> types = c.queryAll("bookType");
        if (!types.isEmpty() && !types.contains("public")) return out;
        for (JsonObject o : c.server.store().find("orgs", o -> Store.str(o, "parentId") == null || Store.str(o, "parentId").isBlank())) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.str(o, "id"));
            b.addProperty("name", Store.str(o, "name"));
            b.addProperty("bookType", "public");
            b.addProperty("code", Store.str(o, "id"));
            out.add(b);
        }
        return out;
    }

    /** By id (a list, as the detail lookup asks) or one page of users filtered by name and org. */
    private static Object eampUsers(Call c) {
        List<String> ids = c.queryAll("id");
        if (!ids.isEmpty()) return people(c, u -> ids.contains(Store.str(u, "id")), null);
        String name = c.param("name");
        String org = c.param("orgId");
        JsonArray all = people(c, u -> (name == null || String.valueOf(Store.str(u, "name")).contains(name))
                && (org == null || Store.strs(u, "orgIds").contains(org)), org);
        int index = c.param("pageIndex") == null ? 1 : Integer.parseInt(c.param("pageIndex"));
        int size = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, all.size()); i++) page.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageIndex", index);
        o.addProperty("pageSize", size);
        o.addProperty("totalCount", all.size());
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        o.add("contents", page);
        return o;
    }

    /** Users as contact rows: pid is the org they are listed under, addressBookGroups their orgs. */
    private static JsonArray people(Call c, java.util.function.Predicate<JsonObject> test, String org) {
        JsonArray out = new JsonArray();
        for (JsonObject u : c.server.store().find("users", test)) {
            List<String> orgIds = new ArrayList<>(Store.strs(u, "orgIds"));
            JsonObject p = new JsonObject();
            for (String f : new String[]{"id", "name", "avatar", "sex", "phone", "email"}) p.addProperty(f, Store.str(u, f));
            p.addProperty("identity", Store.str(u, "workno"));
            p.addProperty("pid", org != null ? org : orgIds.isEmpty() ? "" : orgIds.get(0));
            JsonArray groups = new JsonArray();
            for (String id : orgIds) {
                JsonObject g = new JsonObject();
                g.addProperty("id", id);
                g.addProperty("name", Store.str(c.server.store().get("orgs", id), "name"));
                groups.add(g);
            }
            p.add("addressBookGroups", groups);
            out.add(p);
        }
        return out;
    }
}
