package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Paths of the logistics part (/zhhq/v1/...). Canteens: the canteen list, a canteen's menu for a
 * date and the meal reports (dish orders), answered from the canteens {id, name} and cookBooks
 * {id, canteenId, meal (breakfast|lunch|dinner), foodName, weeks (weekdays served, Monday 1 ..
 * Sunday 7)} collections; reports land in dishOrders {id, canteenId, orderTime, userId, realName,
 * breakfastFlag, lunchFlag, dinnerFlag}. Then parking, door access, cameras, visitors, farm
 * products (with the bucket upload and the administrative divisions) and programme sign-ups; the
 * collections each uses are named above its paths.
 */
public final class LogisticsRoutes implements Routes {

    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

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
        parking(r);
        doors(r);
        cameras(r);
        visits(r);
        produces(r);
        programs(r);
    }

    // ---- parking: parkingAreas {id, name}, carTypes {id, name}, carGrants {id, datasourceId,
    // carId, carName, carNumType, cardState, startTimeLong, endTimeLong (ms)} ----

    private static void parking(Router r) {
        r.get("/zhhq/v1/parkingManage/queryOfficeAreaList", c -> places(c, "parkingAreas"));
        r.get("/zhhq/v1/parkingManage/queryCarTypeList", c -> places(c, "carTypes"));
        r.post("/zhhq/v1/parkingManage/selectCarIdentifyList", c -> {
            String area = c.required("datasourceId"), carId = c.param("carId");
            Store store = c.server.store();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.find("carGrants", g -> area.equals(Store.str(g, "datasourceId"))
                    && (carId == null || Store.str(g, "carId").contains(carId)))) {
                found.add(grantView(store, g));
            }
            return page(c, found, "pageIndex");
        });
        r.post("/zhhq/v1/parkingManage/addAuthorize", c -> {
            Store store = c.server.store();
            JsonObject g = new JsonObject();
            g.addProperty("datasourceId", known(store, "parkingAreas", c.required("datasourceId"), "停车场不存在"));
            g.addProperty("carId", c.required("carId"));
            g.addProperty("carName", c.required("carName"));
            g.addProperty("carNumType", known(store, "carTypes", c.required("carNumType"), "车辆类型不存在"));
            g.addProperty("cardState", c.required("cardState"));
            period(c, g, "startTime", "endTime");
            if (store.first("carGrants", o -> Store.str(g, "carId").equals(Store.str(o, "carId"))
                    && Store.str(g, "datasourceId").equals(Store.str(o, "datasourceId"))) != null) {
                throw new Call.HttpError(409, "conflict", "该车辆已授权");
            }
            return grantView(store, store.insert("carGrants", g));
        });
        r.put("/zhhq/v1/parkingManage/delayAuthorize", c -> {
            Store store = c.server.store();
            JsonObject g = store.get("carGrants", c.required("id"));
            if (g == null || !c.required("datasourceId").equals(Store.str(g, "datasourceId"))
                    || !c.required("carId").equals(Store.str(g, "carId"))) {
                throw new Call.HttpError(404, "not_found", "授权不存在");
            }
            if (!c.required("oldStratTime").equals(Store.str(g, "startTimeLong"))
                    || !c.required("oldEndTime").equals(Store.str(g, "endTimeLong"))) {
                throw new Call.HttpError(409, "conflict", "授权已被修改");
            }
            period(c, g, "newStartTime", "newEndTime");
            g.addProperty("cardState", "0");
            return grantView(store, g);
        });
    }

    /** A grant with the names of its car park and car type and its times as text. */
    private static JsonObject grantView(Store store, JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("datasourceName", Store.str(store.get("parkingAreas", Store.str(g, "datasourceId")), "name"));
        v.addProperty("carNumTypeName", Store.str(store.get("carTypes", Store.str(g, "carNumType")), "name"));
        v.addProperty("startTime", time(Store.str(g, "startTimeLong")));
        v.addProperty("endTime", time(Store.str(g, "endTimeLong")));
        return v;
    }

    /** Copies a start and end time (ms) into the grant as startTimeLong/endTimeLong; the end must be later. */
    private static void period(Call c, JsonObject g, String start, String end) {
        long s = millis(c.required(start), start), e = millis(c.required(end), end);
        if (e <= s) throw new Call.HttpError(400, "invalid_request", "结束时间必须大于开始时间");
        g.addProperty("startTimeLong", String.valueOf(s));
        g.addProperty("endTimeLong", String.valueOf(e));
    }

    // ---- door access: doorAreas {id, name}; doors {id, configFlag, acsDevIndexCode, acsDevName,
    // acsDevTypeName, channelNo, doorState}; doorOrgs {id, configFlag, orgIndexCode, orgName};
    // doorPersons {id, configFlag, personName, gender (1|2), certificateNo, phoneNo, birthday,
    // orgIndexCode, jobNo, faceData}; doorAuths {id, configFlag, personId, acsDevIndexCode, channelNo} ----

    private static void doors(Router r) {
        r.get("/zhhq/v1/doorcontrol/queryOfficeAreaList", c -> places(c, "doorAreas"));
        r.post("/zhhq/v1/doorcontrol/queryAcsDoorList", c -> {
            String area = area(c), name = c.param("acsDevName");
            Store store = c.server.store();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : store.find("doors", d -> area.equals(Store.str(d, "configFlag"))
                    && (name == null || Store.str(d, "acsDevName").contains(name)))) {
                found.add(doorView(store, d));
            }
            return page(c, found, "pageIndex");
        });
        r.post("/zhhq/v1/doorcontrol/queryAllPersonList", c -> {
            String area = area(c), name = c.param("personName");
            return page(c, persons(c, p -> area.equals(Store.str(p, "configFlag"))
                    && (name == null || Store.str(p, "personName").contains(name))), "pageIndex");
        });
        r.post("/zhhq/v1/doorcontrol/queryHasAuthPersonList", c -> {
            String area = area(c), dev = c.required("acsDevIndexCode"), channel = c.required("channelNo");
            String name = c.param("personName");
            Store store = c.server.store();
            return page(c, persons(c, p -> area.equals(Store.str(p, "configFlag"))
                    && (name == null || Store.str(p, "personName").contains(name))
                    && store.first("doorAuths", a -> Store.str(p, "id").equals(Store.str(a, "personId"))
                    && dev.equals(Store.str(a, "acsDevIndexCode")) && channel.equals(Store.str(a, "channelNo"))) != null), "pageIndex");
        });
        r.post("/zhhq/v1/doorcontrol/addAuthConfig", c -> {
            String area = area(c);
            Store store = c.server.store();
            List<String> people = List.of(c.required("personIds").split(","));
            String[] devs = c.required("acsDevIndexCodes").split(","), channels = c.required("channelNos").split(",");
            if (devs.length != channels.length) throw new Call.HttpError(400, "invalid_request", "门禁点与通道数不一致");
            for (String p : people) person(c, area, p);
            for (int i = 0; i < devs.length; i++) {
                String dev = devs[i], channel = channels[i];
                if (store.first("doors", d -> area.equals(Store.str(d, "configFlag")) && dev.equals(Store.str(d, "acsDevIndexCode"))
                        && channel.equals(Store.str(d, "channelNo"))) == null) {
                    throw new Call.HttpError(404, "not_found", "门禁点不存在");
                }
            }
            int added = 0;
            for (String p : people) {
                for (int i = 0; i < devs.length; i++) {
                    String dev = devs[i], channel = channels[i];
                    if (store.first("doorAuths", a -> p.equals(Store.str(a, "personId")) && dev.equals(Store.str(a, "acsDevIndexCode"))
                            && channel.equals(Store.str(a, "channelNo"))) != null) continue;
                    JsonObject a = new JsonObject();
                    a.addProperty("configFlag", area);
                    a.addProperty("personId", p);
                    a.addProperty("acsDevIndexCode", dev);
                    a.addProperty("channelNo", channel);
                    store.insert("doorAuths", a);
                    added++;
                }
            }
            return Call.bytes(200, "text/plain;charset=UTF-8", String.valueOf(added).getBytes(StandardCharsets.UTF_8));
        });
        r.get("/zhhq/v1/doorcontrol/queryOrganizationList", c -> {
            String area = area(c);
            JsonArray out = new JsonArray();
            c.server.store().find("doorOrgs", o -> area.equals(Store.str(o, "configFlag"))).forEach(o -> out.add(o.deepCopy()));
            return out;
        });
        r.post("/zhhq/v1/doorcontrol/addPerson", c -> {
            String area = area(c);
            JsonObject p = new JsonObject();
            p.addProperty("configFlag", area);
            personFields(c, area, p);
            String id = Store.str(c.server.store().insert("doorPersons", p), "id");
            return Call.bytes(200, "text/plain;charset=UTF-8", id.getBytes(StandardCharsets.UTF_8));
        });
        r.post("/zhhq/v1/doorcontrol/updatePerson", c -> {
            JsonObject p = person(c, area(c), c.required("personId"));
            personFields(c, Store.str(p, "configFlag"), p);
            return personView(c.server.store(), p);
        });
        r.post("/zhhq/v1/doorcontrol/updatePersonFace", c -> {
            JsonObject p = person(c, area(c), c.required("personId"));
            p.addProperty("faceData", c.required("faceData"));
            return personView(c.server.store(), p);
        });
        r.get("/zhhq/v1/doorcontrol/getPersonDetail", c -> personView(c.server.store(), person(c, area(c), c.required("personId"))));
        r.get("/zhhq/v1/doorcontrol/queryAuthConfigListByPersonId", c -> {
            String area = area(c), personId = Store.str(person(c, area, c.required("personId")), "id");
            Store store = c.server.store();
            JsonArray out = new JsonArray();
            for (JsonObject a : store.find("doorAuths", a -> personId.equals(Store.str(a, "personId")))) {
                JsonObject d = store.first("doors", o -> area.equals(Store.str(o, "configFlag"))
                        && Store.str(a, "acsDevIndexCode").equals(Store.str(o, "acsDevIndexCode"))
                        && Store.str(a, "channelNo").equals(Store.str(o, "channelNo")));
                if (d != null) out.add(doorView(store, d));
            }
            return out;
        });
        r.get("/zhhq/v1/doorcontrol/getPersonFacePicStream", c -> {
            String face = Store.str(person(c, area(c), c.required("personId")), "faceData");
            if (face == null) throw new Call.HttpError(404, "not_found", "未采集人脸");
            return Call.bytes(200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(face));
        });
    }

    private static String area(Call c) {
        return known(c.server.store(), "doorAreas", c.required("configFlag"), "区域不存在");
    }

    private static JsonObject person(Call c, String area, String id) {
        JsonObject p = c.server.store().get("doorPersons", id);
        if (p == null || !area.equals(Store.str(p, "configFlag"))) throw new Call.HttpError(404, "not_found", "人员不存在");
        return p;
    }

    /** Takes the person's fields from the request; name, gender, organisation and ID number are checked. */
    private static void personFields(Call c, String area, JsonObject p) {
        String gender = c.required("gender");
        if (!gender.equals("1") && !gender.equals("2")) throw new Call.HttpError(400, "invalid_request", "性别不正确");
        String cert = c.required("certificateNo");
        if (!cert.matches("\\d{17}[\\dXx]")) throw new Call.HttpError(400, "invalid_request", "身份证号格式不正确");
        String org = c.param("orgIndexCode") != null ? c.param("orgIndexCode") : Store.str(p, "orgIndexCode");
        if (org == null || c.server.store().first("doorOrgs", o -> area.equals(Store.str(o, "configFlag"))
                && org.equals(Store.str(o, "orgIndexCode"))) == null) {
            throw new Call.HttpError(400, "invalid_request", "所属机构不存在");
        }
        p.addProperty("personName", c.required("personName"));
        p.addProperty("gender", gender);
        p.addProperty("certificateNo", cert);
        p.addProperty("orgIndexCode", org);
        for (String f : new String[]{"birthday", "phoneNo", "jobNo", "faceData"}) {
            if (c.param(f) != null) p.addProperty(f, c.param(f));
        }
    }

    private static List<JsonObject> persons(Call c, Predicate<JsonObject> test) {
        Store store = c.server.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.find("doorPersons", test)) out.add(personView(store, p));
        return out;
    }

    /** A person as the lists and the detail give it: the organisation's name, no face data but a flag. */
    private static JsonObject personView(Store store, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.remove("faceData");
        v.addProperty("personId", Store.str(p, "id"));
        v.addProperty("hasFaceData", Store.str(p, "faceData") == null ? "0" : "1");
        v.addProperty("genderName", "1".equals(Store.str(p, "gender")) ? "男" : "女");
        JsonObject org = store.first("doorOrgs", o -> Store.str(p, "configFlag").equals(Store.str(o, "configFlag"))
                && Store.str(o, "orgIndexCode").equals(Store.str(p, "orgIndexCode")));
        v.addProperty("orgPathName", Store.str(org, "orgName"));
        return v;
    }

    /** A door with its area's name and the number of people allowed through it. */
    private static JsonObject doorView(Store store, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("configFlagName", Store.str(store.get("doorAreas", Store.str(d, "configFlag")), "name"));
        v.addProperty("authorizeNum", store.find("doorAuths", a -> Store.str(d, "acsDevIndexCode").equals(Store.str(a, "acsDevIndexCode"))
                && Store.str(d, "channelNo").equals(Store.str(a, "channelNo"))).size());
        return v;
    }

    // ---- cameras: monitorAreas {id, name}; cameras {id, cameraIndexCode, configFlag, cameraName,
    // buildingType, stream (path of the live stream on this server)} ----

    private static void cameras(Router r) {
        r.get("/zhhq/v1/property/queryOfficeAreaList", c -> places(c, "monitorAreas"));
        r.get("/zhhq/v1/property/queryCameraListByMobile", c -> {
            String area = known(c.server.store(), "monitorAreas", c.required("configFlag"), "区域不存在");
            String building = c.param("buildingType");
            JsonArray out = new JsonArray();
            for (JsonObject o : c.server.store().find("cameras", o -> area.equals(Store.str(o, "configFlag"))
                    && (building == null || building.equals(Store.str(o, "buildingType"))))) {
                JsonObject v = o.deepCopy();
                v.remove("stream");
                out.add(v);
            }
            return out;
        });
        r.get("/zhhq/v1/property/{configFlag}/{cameraIndexCode}/cameraDetailByMobile", c -> {
            String area = c.param("configFlag"), code = c.param("cameraIndexCode");
            JsonObject cam = c.server.store().first("cameras", o -> area.equals(Store.str(o, "configFlag"))
                    && code.equals(Store.str(o, "cameraIndexCode")));
            if (cam == null) throw new Call.HttpError(404, "not_found", "摄像头不存在");
            JsonObject out = new JsonObject();
            out.addProperty("url", c.baseUrl() + Store.str(cam, "stream"));
            return out;
        });
    }

    // ---- visitors: visitPlaces {id, kind (yard|unit), name}; visits {id, visitId, status (1
    // waiting, 0 passed, 2 refused), visitStatus, ... the fields the app sends, visitors [...]} ----

    private static void visits(Router r) {
        Routes.Handler yards = c -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[]{"yard", "unit"}) {
                JsonArray list = new JsonArray();
                for (JsonObject o : c.server.store().find("visitPlaces", o -> kind.equals(Store.str(o, "kind")))) {
                    JsonObject n = new JsonObject();
                    n.addProperty("id", Store.str(o, "id"));
                    n.addProperty("name", Store.str(o, "name"));
                    list.add(n);
                }
                out.add(kind + "Name", list);
            }
            return out;
        };
        r.get("/zhhq/v1/visit/getUnitOrYard", yards);
        r.get("/zhhq/v1/visit/getUnitOrYard/{orgIds}", yards);
        r.get("/zhhq/v1/visit", c -> {
            JsonObject cond = c.param("cond") == null ? new JsonObject() : JsonParser.parseString(c.param("cond")).getAsJsonObject();
            String status = Store.str(cond, "status");
            boolean history = "1".equals(Store.str(cond, "isHistoryType"));
            List<JsonObject> found = c.server.store().find("visits", v -> (status == null || status.equals(Store.str(v, "status")))
                    && (!history || !"1".equals(Store.str(v, "status"))));
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return page(c, found, "pageNo");
        });
        r.get("/zhhq/v1/visit/{visitId}", c -> visit(c));
        r.post("/zhhq/v1/visit/{visitId}", c -> {
            JsonObject v = visit(c);
            if (!"1".equals(Store.str(v, "status"))) throw new Call.HttpError(409, "conflict", "该预约已审核");
            String status = c.required("status");
            if (!status.equals("0") && !status.equals("2")) throw new Call.HttpError(400, "invalid_request", "审核状态不正确");
            v.addProperty("status", status);
            v.addProperty("remark", c.param("remark") == null ? "" : c.param("remark"));
            v.addProperty("auditorId", c.required("auditorId"));
            return v;
        });
        r.post("/zhhq/v1/visit", c -> {
            JsonObject v = c.fields().deepCopy();
            for (String f : new String[]{"courtyardId", "unitId", "name", "phone", "visitorName", "visitorPhone", "idcard"}) {
                c.required(f);
            }
            Store store = c.server.store();
            for (String f : new String[]{"courtyardId", "unitId"}) {
                if (store.get("visitPlaces", c.param(f)) == null) throw new Call.HttpError(400, "invalid_request", "院落或单位不存在");
            }
            if (millis(c.required("time"), "time") < System.currentTimeMillis()) {
                throw new Call.HttpError(400, "invalid_request", "预约时间已过");
            }
            String id = store.newId("visit");
            v.addProperty("id", id);
            v.addProperty("visitId", id);
            v.addProperty("status", "1");
            v.addProperty("visitStatus", "0");
            v.addProperty("createTime", System.currentTimeMillis());
            if (v.has("visitors")) for (JsonElement e : v.getAsJsonArray("visitors")) e.getAsJsonObject().addProperty("visitId", id);
            return store.insert("visits", v);
        });
    }

    private static JsonObject visit(Call c) {
        JsonObject v = c.server.store().get("visits", c.param("visitId"));
        if (v == null) throw new Call.HttpError(404, "not_found", "预约不存在");
        return v;
    }

    // ---- farm products: produceDicts {id, dictName (produceType|produceUnit), name, value, sn};
    // divisions {id, code, name, parentCode}; produces {id, name, company, xzqh, type, unit, price
    // (cents), supply, validDate, liaison, liaisonTel, url, productDescribe, status (0 waiting,
    // 1 listed, 2 taken down, 4 refused), createUserId, createTime, attachmentList [{name, url, type}]};
    // uploaded files go to bucketFiles {id, location, fileName, fileType} ----

    private static void produces(Router r) {
        r.get("/zhhq/v1/dicts/dictdata", c -> {
            JsonObject out = new JsonObject();
            for (String code : c.queryAll("code")) {
                JsonArray list = new JsonArray();
                c.server.store().find("produceDicts", o -> code.equals(Store.str(o, "dictName"))).forEach(o -> list.add(o.deepCopy()));
                out.add(code, list);
            }
            return out;
        });
        r.get("/jgswgz/v1/administrativedivisions/subordinate", c -> {
            String code = c.param("code") == null ? "" : c.param("code");
            JsonArray out = new JsonArray();
            for (JsonObject o : c.server.store().find("divisions", o -> code.equals(String.valueOf(Store.str(o, "parentCode"))))) {
                JsonObject d = new JsonObject();
                d.addProperty("code", Store.str(o, "code"));
                d.addProperty("name", Store.str(o, "name"));
                out.add(d);
            }
            return out;
        });
        r.post("/app/v1/uploads/bucket/{location}", c -> {
            if (c.files().isEmpty()) throw new Call.HttpError(400, "invalid_request", "没有上传文件");
            Store store = c.server.store();
            JsonArray out = new JsonArray();
            for (Call.Part p : c.files()) {
                JsonObject f = new JsonObject();
                f.addProperty("location", c.param("location"));
                f.addProperty("fileName", p.fileName());
                f.addProperty("fileType", p.contentType() != null ? p.contentType() : "application/octet-stream");
                f.addProperty("fileSize", p.bytes().length);
                String id = Store.str(store.insert("bucketFiles", f), "id");
                store.putBlob(id, p.bytes());
                f.addProperty("fileId", id);
                f.addProperty("contentType", Store.str(f, "fileType"));
                if (c.userOrNull() != null) f.addProperty("uploaderId", Store.str(c.userOrNull(), "id"));
                f.addProperty("fileUrl", c.baseUrl() + "/app/v1/uploads/bucket/" + c.param("location") + "/" + id);
                out.add(f);
            }
            return out;
        });
        r.get("/app/v1/uploads/bucket/{location}/{id}", c -> {
            JsonObject f = c.server.store().get("bucketFiles", c.param("id"));
            if (f == null || !c.param("location").equals(Store.str(f, "location"))) throw new Call.HttpError(404, "not_found", "文件不存在");
            return Call.bytes(200, Store.str(f, "fileType"), c.server.store().blob(Store.str(f, "id")));
        });
        r.get("/zhhq/v1/produces", c -> {
            String user = c.param("createUserId"), status = c.param("status"), xzqh = c.param("xzqh");
            String type = c.param("type"), name = c.param("name");
            return products(c, o -> (user == null || user.equals(Store.str(o, "createUserId")))
                    && (status == null || status.equals(Store.str(o, "status")))
                    && (xzqh == null || Store.str(o, "xzqh").startsWith(xzqh.replaceAll("(00)+$", "")))
                    && (type == null || type.equals(Store.str(o, "type")))
                    && (name == null || Store.str(o, "name").contains(name)), "pageIndex");
        });
        r.get("/zhhq/v1/produces/approved/drawing", c -> products(c, o -> !"0".equals(Store.str(o, "status")), "pageIndex"));
        r.put("/zhhq/v1/produces/out", c -> {
            List<String> ids = c.queryAll("id");
            if (ids.isEmpty()) throw new Call.HttpError(400, "invalid_request", "missing parameter id");
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                JsonObject p = product(c, id);
                if (!"1".equals(Store.str(p, "status"))) throw new Call.HttpError(409, "conflict", "产品未上架");
                list.add(p);
            }
            list.forEach(p -> p.addProperty("status", "2"));
            return Call.bytes(200, "text/plain;charset=UTF-8", String.valueOf(list.size()).getBytes(StandardCharsets.UTF_8));
        });
        r.put("/zhhq/v1/produces/reject", c -> {
            JsonObject p = product(c, c.required("produceId"));
            if (!"0".equals(Store.str(p, "status"))) throw new Call.HttpError(409, "conflict", "该产品已审核");
            String status = c.required("status");
            if (!status.equals("1") && !status.equals("4")) throw new Call.HttpError(400, "invalid_request", "审核状态不正确");
            if (status.equals("4") && (c.param("auditOpinion") == null || c.param("auditOpinion").isBlank())) {
                throw new Call.HttpError(400, "invalid_request", "请输入驳回原因");
            }
            p.addProperty("status", status);
            p.addProperty("auditorUserId", c.required("auditorUserId"));
            if (c.param("auditOpinion") != null) p.addProperty("auditOpinion", c.param("auditOpinion"));
            return productView(c.server.store(), p);
        });
        r.get("/zhhq/v1/produces/{id}", c -> productView(c.server.store(), product(c, c.param("id"))));
        r.post("/zhhq/v1/produces", c -> {
            JsonObject p = new JsonObject();
            productFields(c, p);
            p.addProperty("createUserId", c.required("createUserId"));
            p.addProperty("createTime", System.currentTimeMillis());
            return productView(c.server.store(), c.server.store().insert("produces", p));
        });
        r.put("/zhhq/v1/produces/{id}", c -> {
            JsonObject p = product(c, c.param("id"));
            if (!Store.str(p, "createUserId").equals(c.required("createUserId"))) throw new Call.HttpError(403, "forbidden", "只能修改自己发布的产品");
            productFields(c, p);
            return productView(c.server.store(), p);
        });
    }

    private static JsonObject product(Call c, String id) {
        JsonObject p = c.server.store().get("produces", id);
        if (p == null) throw new Call.HttpError(404, "not_found", "产品不存在");
        return p;
    }

    /** The product's fields from the request; a saved product waits for review again. */
    private static void productFields(Call c, JsonObject p) {
        Store store = c.server.store();
        for (String f : new String[]{"company", "name", "liaison", "liaisonTel", "productDescribe"}) p.addProperty(f, c.required(f));
        String xzqh = c.required("xzqh");
        if (store.first("divisions", o -> xzqh.equals(Store.str(o, "code"))) == null) throw new Call.HttpError(400, "invalid_request", "产地不存在");
        p.addProperty("xzqh", xzqh);
        for (String dict : new String[]{"type", "unit"}) {
            String v = c.required(dict);
            String name = dict.equals("type") ? "produceType" : "produceUnit";
            if (store.first("produceDicts", o -> name.equals(Store.str(o, "dictName")) && v.equals(Store.str(o, "value"))) == null) {
                throw new Call.HttpError(400, "invalid_request", "unknown " + dict);
            }
            p.addProperty(dict, v);
        }
        p.addProperty("price", millis(c.required("price"), "price"));
        p.addProperty("validDate", millis(c.required("validDate"), "validDate"));
        p.addProperty("supply", c.param("supply"));
        p.addProperty("url", c.param("url"));
        JsonElement files = c.fields().get("attachmentList");
        if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            throw new Call.HttpError(400, "invalid_request", "请上传产品图片");
        }
        p.add("attachmentList", files.deepCopy());
        p.addProperty("status", "0");
    }

    private static Object products(Call c, Predicate<JsonObject> test, String pageKey) {
        Store store = c.server.store();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.find("produces", test)) found.add(productView(store, o));
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return page(c, found, pageKey);
    }

    /** A product with the name of its division. */
    private static JsonObject productView(Store store, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("xzqhMc", Store.str(store.first("divisions", o -> Store.str(o, "code").equals(Store.str(p, "xzqh"))), "name"));
        return v;
    }

    // ---- programme sign-ups: programUsers {id, userId, name, sex, avatar, idcard, phone, status
    // (1 waiting, 0 approved, 2 refused, 3 stopped, 9 deleted), createTime} ----

    private static void programs(Router r) {
        r.get("/zhhq/v1/program/audit", c -> {
            boolean waiting = "1".equals(c.required("type"));
            String name = c.param("name");
            List<JsonObject> found = c.server.store().find("programUsers", o -> waiting == "1".equals(Store.str(o, "status"))
                    && (name == null || Store.str(o, "name").contains(name)));
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return page(c, found, "pageNo");
        });
        r.post("/zhhq/v1/program/stop/{id}", c -> {
            JsonObject u = programUser(c);
            if (!"0".equals(Store.str(u, "status"))) throw new Call.HttpError(409, "conflict", "该用户未通过审批");
            if (!"3".equals(c.required("status"))) throw new Call.HttpError(400, "invalid_request", "状态不正确");
            u.addProperty("status", "3");
            return u;
        });
        r.post("/zhhq/v1/program/{id}", c -> {
            JsonObject u = programUser(c);
            if (!"1".equals(Store.str(u, "status"))) throw new Call.HttpError(409, "conflict", "该用户已审批");
            String status = c.required("status");
            if (!status.equals("0") && !status.equals("2")) throw new Call.HttpError(400, "invalid_request", "状态不正确");
            u.addProperty("status", status);
            u.addProperty("auditorId", c.required("userId"));
            if (c.param("remark") != null) u.addProperty("remark", c.param("remark"));
            return u;
        });
    }

    private static JsonObject programUser(Call c) {
        JsonObject u = c.server.store().first("programUsers", o -> c.param("id").equals(Store.str(o, "userId")));
        if (u == null) throw new Call.HttpError(404, "not_found", "用户不存在");
        return u;
    }

    // ---- shared ----

    /** The {id, name} list of a places collection. */
    private static Object places(Call c, String collection) {
        JsonArray out = new JsonArray();
        for (JsonObject o : c.server.store().find(collection, o -> true)) {
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.str(o, "id"));
            p.addProperty("name", Store.str(o, "name"));
            out.add(p);
        }
        return out;
    }

    private static String known(Store store, String collection, String id, String message) {
        if (store.get(collection, id) == null) throw new Call.HttpError(404, "not_found", message);
        return id;
    }

    /** One page (pageSize, default 20) of the list: {pageIndex, pageSize, total, totalPage, contents}. */
    private static JsonObject page(Call c, List<JsonObject> all, String pageKey) {
        int index = Math.max(1, (int) millis(c.param(pageKey) == null ? "1" : c.param(pageKey), pageKey));
        int size = Math.max(1, (int) millis(c.param("pageSize") == null ? "20" : c.param("pageSize"), "pageSize"));
        JsonArray contents = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) contents.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("pageIndex", index);
        out.addProperty("pageSize", size);
        out.addProperty("total", all.size());
        out.addProperty("totalPage", (all.size() + size - 1) / size);
        out.add("contents", contents);
        return out;
    }

    private static long millis(String text, String name) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Call.HttpError(400, "invalid_request", "bad number " + name);
        }
    }

    private static String time(String millis) {
        return millis == null ? null : TIME.format(Instant.ofEpochMilli(Long.parseLong(millis)));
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
