/*
 * Stands in for the hospital's AppService.asmx SOAP service. The app calls one method, "request",
 * whose argument "json" is a JSON object with a "code" that picks the call, and whose result,
 * "requestResult", is JSON text. Answers come from the seed data in data.json; orders, vital
 * signs, notes and uploads added through the service are kept in memory (uploads in a temporary
 * folder) until stop(). Plain GET serves stored files (/files/NAME), the PACS image page
 * (/pacs?id=EXAM_ID) and the update package (/download/NAME). Every address put in an answer is
 * built from the request's Host header, or from the bound address when there is none.
 */
package appservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class AppService {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]{0,127}");
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.:\\[\\]-]+");
    private static final Pattern FILE_URL = Pattern.compile("https?://[^/]+(/files/[^?#]+)");
    private static final List<String> CRITICAL = Arrays.asList("危重", "危", "重");
    /** Keys of a patient-list row (PatientListModel.RowsBean). */
    private static final String[] LIST_FIELDS = {"Id", "PatientId", "Name", "HospitalNum", "Nursing",
            "Condition", "Doctors", "DoctorsId", "WordNum", "BedNum", "BeHospitalTime", "Age", "Sex"};
    /** Keys of a vital-sign record (TzxxModel.RowsBean); the app reads each one as non-null. */
    private static final String[] VITAL_FIELDS = {"Id", "SignsId", "PatientId", "PatientName", "CardID",
            "InspectionDate", "BodyTemperature", "Pulse", "HeartRate", "BloodPressure", "BloodSugar",
            "BloodOxygen", "BodyWeight", "Height", "SystolicPressure", "Breathe", "DiastolicPressure",
            "IntravenousInjection", "TotalRevenue", "GastrointestinalInjection", "InputVolume", "Poop",
            "UrineOutput", "TotalDischarge", "Pee", "Diversion", "OtherDischarges", "Note",
            "BodyTemperatureType", "DeliveryTime", "Refusal", "Iinstrument", "Surgery", "GoOut",
            "PainIntensity", "DeathTime", "PhysicalCooling"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> orders;
    private final List<JsonObject> vitals;
    private final List<JsonObject> notes;
    private final LocalDateTime today;
    private final Path filesDir;
    private final String apkName;
    private final byte[] apk;
    private final ExecutorService executor;
    private final HttpServer server;
    private int seq = 1000;

    /** A request the service refuses; answered as a soap:Client fault. */
    static final class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    private AppService(JsonObject data, int port) throws IOException {
        this.data = data;
        String t = s(data, "today");
        today = t.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(t, TIME);
        for (JsonElement e : arr("patients")) {
            patients.add(complete(e.getAsJsonObject()));
        }
        orders = list("orders");
        vitals = list("vitals");
        notes = list("notes");
        filesDir = Files.createTempDirectory("appservice-files");
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
                Files.write(filesDir.resolve(safeName(f.getKey())),
                        Base64.getDecoder().decode(f.getValue().getAsString()));
            }
        }
        JsonObject update = data.getAsJsonObject("update");
        apkName = safeName(s(update, "apk_file"));
        apk = makeApk(update);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "appservice");
            th.setDaemon(true);
            return th;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads data.json (property appservice.data, else stubs/appservice/data.json); port 0 picks a free one. */
    public static AppService start(int port) throws IOException {
        Path file = Paths.get(System.getProperty("appservice.data", "stubs/appservice/data.json"));
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("bad data file " + file + ": " + e.getMessage(), e);
        }
        AppService service = new AppService(data, port);
        service.server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    /** Stops listening and deletes the stored files. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> paths = Files.list(filesDir)) {
            for (Path p : paths.collect(Collectors.toList())) {
                Files.deleteIfExists(p);
            }
            Files.deleteIfExists(filesDir);
        } catch (IOException ignored) {
            // a temporary folder left behind is harmless
        }
    }

    public static void main(String[] args) throws IOException {
        AppService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(service::stop));
        System.out.println(service.address());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equalsIgnoreCase("/AppService.asmx")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    fault(ex, 405, "soap:Client", "只接受POST请求");
                    return;
                }
                try {
                    soap(ex);
                } catch (Fault f) {
                    fault(ex, 500, "soap:Client", f.getMessage());
                } catch (Exception e) {
                    fault(ex, 500, "soap:Server", "服务器内部错误: " + e);
                }
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                Path p = SAFE_NAME.matcher(name).matches() ? filesDir.resolve(name) : null;
                if (p != null && Files.isRegularFile(p)) {
                    send(ex, 200, contentType(name), Files.readAllBytes(p));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                }
            } else if (path.equals("/pacs")) {
                pacs(ex);
            } else if (path.equals("/download/" + apkName)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String ns;
        JsonObject q;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler());
            Document doc = db.parse(new ByteArrayInputStream(body.toByteArray()));
            Element env = doc.getDocumentElement();
            if (!SOAP_NS.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) {
                throw new Fault("请求不是SOAP信封");
            }
            NodeList found = env.getElementsByTagNameNS("*", "json");
            if (found.getLength() == 0) {
                throw new Fault("缺少json参数");
            }
            Node call = found.item(0).getParentNode();
            if (!(call instanceof Element) || !"request".equals(call.getLocalName())) {
                throw new Fault("缺少request方法");
            }
            ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            JsonElement json = JsonParser.parseString(found.item(0).getTextContent());
            if (!json.isJsonObject()) {
                throw new Fault("json参数不是JSON对象");
            }
            q = json.getAsJsonObject();
        } catch (SAXException | JsonParseException e) {
            throw new Fault("请求格式错误: " + e.getMessage());
        }
        String code = s(q, "code");
        if (code.isEmpty()) {
            throw new Fault("缺少code");
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(code, q, base(ex));
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body><requestResponse xmlns=\"" + xml(ns) + "\"><requestResult>"
                + xml(gson.toJson(answer)) + "</requestResult></requestResponse></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml);
    }

    private void fault(HttpExchange ex, int status, String code, String message) throws IOException {
        send(ex, status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault><faultcode>" + code
                + "</faultcode><faultstring>" + xml(message) + "</faultstring></soap:Fault></soap:Body>"
                + "</soap:Envelope>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null && HOST.matcher(host).matches() ? "http://" + host : address();
    }

    private void pacs(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
        JsonObject exam = find(list("exams"), "ID", id);
        if (exam == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>未找到影像: " + xml(id) + "</body></html>");
            return;
        }
        JsonObject p = find(patients, "PatientId", s(exam, "PatientId"));
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>影像浏览</title></head><body style=\"background:#111;color:#ddd\"><p>"
                + xml((p == null ? "" : s(p, "Name")) + " " + s(exam, "PacsApplyId") + " " + s(exam, "Position"))
                + "</p><svg viewBox=\"0 0 200 160\" width=\"100%\"><rect width=\"200\" height=\"160\"/>"
                + "<ellipse cx=\"100\" cy=\"80\" rx=\"70\" ry=\"60\" fill=\"#777\"/></svg><p>"
                + xml(s(exam, "InspectView")) + "<br>" + xml(s(exam, "Advice")) + "</p></body></html>");
    }

    private JsonObject answer(String code, JsonObject q, String base) throws IOException {
        switch (code) {
            case "1001": {
                JsonObject u = data.getAsJsonObject("update");
                return obj("new_version", s(u, "new_version"), "version_name", s(u, "version_name"),
                        "apk_file_url", base + "/download/" + apkName, "update_log", s(u, "update_log"),
                        "target_size", String.format(Locale.ROOT, "%.1fK", apk.length / 1024.0));
            }
            case "1011": {
                JsonObject u = find(list("users"), "username", s(q, "username"));
                if (u == null || s(q, "username").isEmpty() || !s(u, "pwd").equals(s(q, "pwd"))) {
                    return ret(false, "用户名或密码错误");
                }
                JsonObject r = pick(u, "Userid", "Name", "DepartId", "Duty", "Qualification", "Specialty");
                r.addProperty("Depart", departName(s(u, "DepartId")));
                r.addProperty("success", true);
                r.addProperty("msg", "登录成功");
                return r;
            }
            case "1021": {
                String name = s(q, "name").trim();
                return page(map(filter(scope(q), p -> inHospital(p) && (s(p, "Name").contains(name)
                        || !name.isEmpty() && (s(p, "HospitalNum").contains(name) || s(p, "BedNum").equals(name)))),
                        p -> pick(p, LIST_FIELDS)), q);
            }
            case "1025": {
                JsonObject p = patient(q);
                if (p == null) {
                    throw new Fault("未找到病人: " + pid(q));
                }
                return p.deepCopy();
            }
            case "1031": {
                String type = s(q, "OrderType"), status = s(q, "Status"), item = s(q, "ItemName").trim();
                return page(sorted(filter(byPatient(orders, q),
                        o -> (type.isEmpty() || type.equals(s(o, "OrderType")))
                        && (status.isEmpty() || status.equals(s(o, "Status")))
                        && s(o, "ItemName").contains(item)), "OrderTime"), q);
            }
            case "1032":
                return addOrder(q);
            case "1035": {
                String search = s(q, "search").trim().toLowerCase(Locale.ROOT), type = s(q, "OrderType");
                return page(filter(list("orderItems"), i -> (type.isEmpty() || type.equals(s(i, "OrderType")))
                        && (s(i, "ItemName").toLowerCase(Locale.ROOT).contains(search)
                        || s(i, "ItemNO").toLowerCase(Locale.ROOT).contains(search))), q);
            }
            case "1041":
                return page(withName(sorted(byPatient(list("labs"), q), "OrderDate")), q);
            case "1045": {
                JsonObject lab = find(list("labs"), "ID", s(q, "ID"));
                return page(lab == null ? new ArrayList<>() : map(objects(lab.getAsJsonArray("rows")),
                        r -> merge(r.deepCopy(), obj("LabNo", s(lab, "CategroryNo")))), q);
            }
            case "1051": {
                String id = s(q, "ID").isEmpty() ? s(q, "id") : s(q, "ID");
                return page(withName(sorted(filter(list("emrs"), m -> (!pid(q).isEmpty() || !id.isEmpty())
                        && (pid(q).isEmpty() || s(m, "PatientId").equals(pid(q)))
                        && (id.isEmpty() || s(m, "ID").equals(id))), "ReportDate")), q);
            }
            case "1055": {
                JsonObject emr = find(list("emrs"), "ID", s(q, "ID"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : emr == null ? new JsonArray() : emr.getAsJsonArray("rows")) {
                    rows.add(obj("EMRName", s(emr, "EMRName"), "Value", e.getAsString()));
                }
                JsonObject r = page(rows, q);
                r.addProperty("rows", URLEncoder.encode(gson.toJson(r.get("rows")), "UTF-8"));
                return r;
            }
            case "1061":
                return page(map(withName(sorted(byPatient(list("exams"), q), "ApplyTime")),
                        e -> pick(e, "ID", "PatientName", "PacsApplyId", "OrderLoc", "ApplyTime")), q);
            case "1065":
                return page(withName(filter(list("exams"), x -> s(x, "ID").equals(s(q, "ID")))), q);
            case "1069":
                return find(list("exams"), "ID", s(q, "ID")) == null ? new JsonObject()
                        : obj("Url", base + "/pacs?id=" + URLEncoder.encode(s(q, "ID"), "UTF-8"));
            case "1072":
                return addVitals(q);
            case "1075":
                return page(map(sorted(byPatient(vitals, q), "InspectionDate"), this::vitalRow), q);
            case "1081": {
                String search = s(q, "search").trim();
                return page(map(filter(list("departs"), d -> s(d, "Depart").contains(search)
                        || s(d, "DepartId").equals(search)), d -> pick(d, "DepartId", "Depart")), q);
            }
            case "1091": {
                String search = s(q, "search").trim();
                List<JsonObject> rows = sorted(filter(byPatient(notes, q), n -> s(n, "Contents").contains(search)), "AddTime");
                return page(map(rows, n -> merge(pick(n, "Id", "Contents", "FileName", "AddTime", "Type"),
                        obj("URL", (s(n, "URL").startsWith("/") ? base : "") + s(n, "URL")))), q);
            }
            case "1092":
                return addNote(q);
            case "1101": {
                List<JsonObject> all = scope(q), in = filter(all, this::inHospital);
                return obj("Count", all.size(), "TypeCount", in.size(),
                        "ConditionCount", filter(in, p -> CRITICAL.contains(s(p, "Condition"))).size());
            }
            case "1102": {
                String user = s(q, "UserID"), dept = s(q, "DepartId");
                List<JsonObject> mine = filter(patients, p -> inHospital(p) && s(p, "DoctorsId").equals(user)),
                        ward = filter(patients, p -> inHospital(p) && s(p, "DepartId").equals(dept));
                Predicate<JsonObject> added = p -> isNew(p) && confirmed(p), pending = p -> !confirmed(p);
                return obj("UAddcount", "" + filter(mine, added).size(), "UDDcount", "" + filter(mine, pending).size(),
                        "DAddcount", "" + filter(ward, added).size(), "DDDcount", "" + filter(ward, pending).size());
            }
            case "1111":
                return upload(q, base);
            case "1201": {
                int top = num(q, "top", 5);
                List<JsonObject> labs = byPatient(list("labs"), q);
                labs.sort(Comparator.comparing(l -> s(l, "OrderDate")));
                JsonArray rows = new JsonArray();
                for (JsonObject item : list("chart")) {
                    List<String> values = new ArrayList<>();
                    for (JsonObject lab : labs) {
                        for (JsonObject r : objects(lab.getAsJsonArray("rows"))) {
                            if (s(r, "Code").equals(s(item, "Code"))) {
                                values.add(s(r, "ResultValue"));
                            }
                        }
                    }
                    rows.add(obj("ItemDesc", s(item, "ItemDesc"),
                            "Result", String.join(",", values.subList(Math.max(0, values.size() - top), values.size()))));
                }
                return obj("rows", rows);
            }
            case "1202": {
                List<JsonObject> temps = sorted(filter(byPatient(vitals, q),
                        v -> isNumber(s(v, "BodyTemperature"))), "InspectionDate");
                List<JsonObject> rows = map(temps.subList(0, Math.min(temps.size(), num(q, "top", 7))),
                        v -> obj("BodyTemperature", s(v, "BodyTemperature"), "InspectionDate", s(v, "InspectionDate"),
                                "M_D", s(v, "InspectionDate").substring(5, 10)));
                return page(rows, new JsonObject());
            }
            default:
                throw new Fault("未知的请求代码: " + code);
        }
    }

    private JsonObject addOrder(JsonObject q) {
        String type = s(q, "OrderType"), itemNo = s(q, "ItemNO");
        if (patient(q) == null) {
            return ret(false, "病人不存在");
        } else if (!type.equals("0") && !type.equals("1")) {
            return ret(false, "医嘱类型不正确");
        } else if (s(q, "ItemName").trim().isEmpty()
                || !itemNo.isEmpty() && find(list("orderItems"), "ItemNO", itemNo) == null) {
            return ret(false, "医嘱项目不存在");
        } else if (s(q, "OEORIExecDeptCode").isEmpty()) {
            return ret(false, "执行科室不能为空");
        }
        JsonObject o = pick(q, "OrderType", "ItemNO", "ItemName", "Dosage", "DosageUnit", "Route", "Times",
                "DoctorNo", "DoctorName", "Remark", "TeamFlag", "OEORIEnterDeptCode", "OEORIExecDeptCode");
        orders.add(merge(o, obj("ID", "Y" + (++seq), "PatientId", pid(q), "Status", "1", "OrderTime", now())));
        return ret(true, "增加医嘱成功");
    }

    private JsonObject addVitals(JsonObject q) {
        if (patient(q) == null) {
            return ret(false, "病人不存在");
        }
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            if (!e.getKey().equals("code") && e.getValue().isJsonPrimitive()) {
                v.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        String temp = s(v, "BodyTemperature");
        if (!temp.isEmpty() && !isNumber(temp)) {
            return ret(false, "体温格式不正确");
        }
        if (s(v, "InspectionDate").isEmpty()) {
            v.addProperty("InspectionDate", now());
        } else if (time(s(v, "InspectionDate")) == null) {
            return ret(false, "测量时间格式应为 yyyy-MM-dd HH:mm:ss");
        }
        v.remove("PatientID");
        vitals.add(merge(v, obj("PatientId", pid(q), "Id", "T" + (++seq))));
        return ret(true, "添加成功");
    }

    private JsonObject addNote(JsonObject q) {
        String type = s(q, "Type"), url = s(q, "URL");
        if (patient(q) == null) {
            return ret(false, "病人不存在");
        } else if (!Arrays.asList("1", "2", "3").contains(type)) {
            return ret(false, "记录类型不正确");
        } else if (type.equals("1") && s(q, "Contents").trim().isEmpty()) {
            return ret(false, "内容不能为空");
        } else if (!type.equals("1") && url.isEmpty()) {
            return ret(false, "文件地址不能为空");
        }
        Matcher m = FILE_URL.matcher(url);
        boolean text = type.equals("1");
        notes.add(obj("Id", "N" + (++seq), "PatientId", pid(q), "UserId", s(q, "UserId"), "Type", type,
                "Contents", s(q, "Contents"), "FileName", text ? "" : url.substring(url.lastIndexOf('/') + 1),
                "URL", text ? "" : m.matches() ? m.group(1) : url, "AddTime", now()));
        return ret(true, "提交成功");
    }

    private JsonObject upload(JsonObject q, String base) throws IOException {
        String name = s(q, "Filename"), content = s(q, "FileBytes").replaceAll("\\s", "");
        if (!SAFE_NAME.matcher(name).matches()) {
            return ret(false, "文件名不正确");
        } else if (content.isEmpty()) {
            return ret(false, "文件内容为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return ret(false, "文件内容不是Base64编码");
        }
        Files.write(filesDir.resolve(name), bytes);
        return ret(true, base + "/files/");
    }

    /** Completes a seed patient: defaults, then the fields derived from ids, dates and costs. */
    private JsonObject complete(JsonObject seed) {
        JsonObject p = merge(data.has("patientDefaults") ? data.getAsJsonObject("patientDefaults").deepCopy()
                : new JsonObject(), seed);
        String id = s(p, "PatientId"), birthday = s(p, "Birthday");
        JsonObject depart = find(list("departs"), "DepartId", s(p, "DepartId"));
        JsonObject doctor = find(list("users"), "Userid", s(p, "DoctorsId"));
        p.addProperty("Id", id);
        p.addProperty("Depart", departName(s(p, "DepartId")));
        p.addProperty("Doctors", doctor == null ? "" : s(doctor, "Name"));
        putIfEmpty(p, "WordNum", depart == null ? "" : s(depart, "Ward"));
        putIfEmpty(p, "Nurse", depart == null ? "" : s(depart, "Nurse"));
        putIfEmpty(p, "HospitalNum", "ZY" + s(p, "BeHospitalTime").substring(0, 4) + id);
        putIfEmpty(p, "OutpatientDiagnosis", s(p, "BeHospitalDiagnosis"));
        putIfEmpty(p, "CardID", "320106" + birthday.replace("-", "") + String.format("%4s", id).replace(' ', '0'));
        LocalDate born = LocalDate.parse(birthday);
        p.addProperty("Age", Period.between(born, today.toLocalDate()).getYears() + "岁");
        p.addProperty("Birthday", born.atStartOfDay().format(TIME));
        double total = Double.parseDouble(s(p, "TotalCost")), paid = Double.parseDouble(s(p, "AdvanceCost"));
        return merge(p, obj("TotalCost", money(total), "AdvanceCost", money(paid),
                "RemainingCost", money(Math.max(0, paid - total)), "LackingCost", money(Math.max(0, total - paid))));
    }

    /** Patients selected by UserID (their doctor) and DepartId, each only when sent non-empty. */
    private List<JsonObject> scope(JsonObject q) {
        String user = s(q, "UserID"), dept = s(q, "DepartId");
        return filter(patients, p -> (user.isEmpty() || s(p, "DoctorsId").equals(user))
                && (dept.isEmpty() || s(p, "DepartId").equals(dept)));
    }

    private JsonObject patient(JsonObject q) {
        return pid(q).isEmpty() ? null : find(patients, "PatientId", pid(q));
    }

    /** The patient id of a request; the add-order call spells it PatientID. */
    private static String pid(JsonObject q) {
        return s(q, "PatientId").isEmpty() ? s(q, "PatientID") : s(q, "PatientId");
    }

    private boolean inHospital(JsonObject p) {
        return s(p, "OutHospitalTime").isEmpty();
    }

    private boolean confirmed(JsonObject p) {
        return !s(p, "DefiniteDiagnosis").trim().isEmpty();
    }

    /** Admitted within the last newDays days before today. */
    private boolean isNew(JsonObject p) {
        LocalDateTime in = time(s(p, "BeHospitalTime"));
        int days = data.has("newDays") ? data.get("newDays").getAsInt() : 7;
        return in != null && !in.isAfter(today) && in.isAfter(today.minusDays(days));
    }

    private JsonObject vitalRow(JsonObject v) {
        JsonObject p = find(patients, "PatientId", s(v, "PatientId"));
        JsonObject r = pick(v, VITAL_FIELDS);
        putIfEmpty(r, "SignsId", s(v, "Id"));
        putIfEmpty(r, "PatientName", p == null ? "" : s(p, "Name"));
        putIfEmpty(r, "CardID", p == null ? "" : s(p, "CardID"));
        return r;
    }

    /** Copies of the rows with the patient's name added as PatientName. */
    private List<JsonObject> withName(List<JsonObject> rows) {
        return map(rows, row -> {
            JsonObject r = row.deepCopy(), p = find(patients, "PatientId", s(row, "PatientId"));
            r.remove("rows");
            r.addProperty("PatientName", p == null ? "" : s(p, "Name"));
            return r;
        });
    }

    private String departName(String id) {
        JsonObject d = find(list("departs"), "DepartId", id);
        return d == null ? "" : s(d, "Depart");
    }

    private JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private List<JsonObject> list(String key) {
        return objects(arr(key));
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        return rows.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Newest first by the given date key; of equal dates the one added last comes first. */
    private static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, key)).reversed());
        return rows;
    }

    private static List<JsonObject> byPatient(List<JsonObject> rows, JsonObject q) {
        return filter(rows, o -> s(o, "PatientId").equals(pid(q)));
    }

    private static List<JsonObject> map(List<JsonObject> rows, UnaryOperator<JsonObject> f) {
        return rows.stream().map(f).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** An object of the given key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return r;
    }

    /** Puts every entry of from into to, which it returns. */
    private static JsonObject merge(JsonObject to, JsonObject from) {
        from.entrySet().forEach(e -> to.add(e.getKey(), e.getValue()));
        return to;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject o : rows) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.addProperty(k, s(o, k));
        }
        return r;
    }

    /** One page (pagesize rows, curpageindex counted from 1) and total, the count of all rows. */
    private static JsonObject page(List<JsonObject> rows, JsonObject q) {
        int size = num(q, "pagesize", Math.max(1, rows.size())), index = num(q, "curpageindex", 1);
        if (size < 1 || index < 1) {
            throw new Fault("pagesize 和 curpageindex 须大于0");
        }
        JsonArray out = new JsonArray();
        for (long i = (long) (index - 1) * size; i < Math.min(rows.size(), (long) index * size); i++) {
            out.add(rows.get((int) i).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", rows.size());
        r.add("rows", out);
        return r;
    }

    private static int num(JsonObject q, String key, int def) {
        String v = s(q, key).trim();
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fault(key + " 不是整数: " + v);
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void putIfEmpty(JsonObject o, String key, String value) {
        if (s(o, key).isEmpty()) {
            o.addProperty(key, value);
        }
    }

    private static JsonObject ret(boolean success, String msg) {
        return obj("success", success, "msg", msg);
    }

    private static boolean isNumber(String v) {
        try {
            Double.parseDouble(v);
            return !v.isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static LocalDateTime time(String v) {
        try {
            return LocalDateTime.parse(v, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String safeName(String name) {
        if (!SAFE_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("bad file name in data: " + name);
        }
        return name;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".amr") ? "audio/amr" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".wav") ? "audio/wav"
                : "application/octet-stream";
    }

    private static String xml(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The update package: a zip holding the version and the update log. */
    private static byte[] makeApk(JsonObject update) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("update.txt"));
            zip.write(("version " + s(update, "new_version") + " (" + s(update, "version_name") + ")\n"
                    + s(update, "update_log") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
