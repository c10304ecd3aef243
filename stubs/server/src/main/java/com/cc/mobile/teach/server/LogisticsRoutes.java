package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Paths of the logistics canteen part (/zhhq/v1/...): the canteen list, a canteen's menu for a
 * date and the meal reports (dish orders). Answered from the canteens {id, name} and cookBooks
 * {id, canteenId, meal (breakfast|lunch|dinner), foodName, weeks (weekdays served, Monday 1 ..
 * Sunday 7)} collections; reports land in dishOrders {id, canteenId, orderTime, userId, realName,
 * breakfastFlag, lunchFlag, dinnerFlag}.
 */
public final class LogisticsRoutes implements Routes {

    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};

    @Override
    public void register(Router r) {
        r.get("/zhhq/v1/canteen/selectCanteenList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : c.server.store().find("canteens", o -> true)) {
                JsonObject p = new JsonObject();
                p.addProperty("id", Store.str(o, "id"));
                p.addProperty("name", Store.str(o, "name"));
                out.add(p);
            }
            return out;
        });
        r.post("/zhhq/v1/cookBook/selectCookBookToday", LogisticsRoutes::menu);
        r.post("/zhhq/v1/dishOrder/addDishOrder", LogisticsRoutes::addOrder);
        r.get("/zhhq/v1/dishOrder/selectDishOrderList", c -> {
            String userId = c.param("userId"), time = c.param("orderTime");
            JsonArray out = new JsonArray();
            c.server.store().find("dishOrders", o -> (userId == null || userId.equals(Store.str(o, "userId")))
                    && (time == null || time.equals(Store.str(o, "orderTime")))).forEach(out::add);
            return out;
        });
    }

    /** The foods of each meal the canteen serves on the date's weekday. */
    private static Object menu(Call c) {
        String canteenId = c.required("canteenId");
        canteen(c, canteenId);
        String weekday = String.valueOf(date(c.required("time"), "time").getDayOfWeek().getValue());
        JsonObject out = new JsonObject();
        for (String meal : MEALS) {
            JsonArray foods = new JsonArray();
            for (JsonObject o : c.server.store().find("cookBooks", o -> canteenId.equals(Store.str(o, "canteenId"))
                    && meal.equals(Store.str(o, "meal")) && Store.strs(o, "weeks").contains(weekday))) {
                JsonObject f = new JsonObject();
                f.addProperty("ID", Store.str(o, "id"));
                f.addProperty("foodName", Store.str(o, "foodName"));
                foods.add(f);
            }
            out.add(meal, foods);
        }
        return out;
    }

    /** Records one user's meals at a canteen for a day; a later report of the same day replaces it. */
    private static Object addOrder(Call c) {
        String canteenId = c.required("canteenId");
        canteen(c, canteenId);
        String time = c.required("orderTime");
        date(time, "orderTime");
        String userId = c.required("userId");
        JsonObject order = new JsonObject();
        order.addProperty("canteenId", canteenId);
        order.addProperty("orderTime", time);
        order.addProperty("userId", userId);
        order.addProperty("realName", c.param("realName") == null ? "" : c.param("realName"));
        boolean any = false;
        for (String meal : MEALS) {
            String flag = "1".equals(c.param(meal + "Flag")) ? "1" : "0";
            any |= flag.equals("1");
            order.addProperty(meal + "Flag", flag);
        }
        if (!any) throw new Call.HttpError(400, "invalid_request", "请选择报餐类型");
        Store store = c.server.store();
        store.remove("dishOrders", o -> userId.equals(Store.str(o, "userId"))
                && canteenId.equals(Store.str(o, "canteenId")) && time.equals(Store.str(o, "orderTime")));
        return store.insert("dishOrders", order);
    }

    private static JsonObject canteen(Call c, String id) {
        JsonObject o = c.server.store().get("canteens", id);
        if (o == null) throw new Call.HttpError(404, "not_found", "食堂不存在");
        return o;
    }

    private static LocalDate date(String text, String name) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Call.HttpError(400, "invalid_request", "bad date " + name);
        }
    }
}
