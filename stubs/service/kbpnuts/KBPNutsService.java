// Stand-in for the wholesaler's web service (KBPNutsServices/Service1.svc), which can't be had
// here: a small HTTP server on 127.0.0.1 that answers the paths of the app's KBPnutsServices from
// stubs/service/data.json and keeps what it is sent (accounts, orders) while it runs. It also
// serves the catalogue's images from stubs/service/images. Start: see README.md.
package kbpnuts;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KBPNutsService {

    public static final String PATH = "/KBPNutsServices/Service1.svc/";
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final int PAGE = 10;

    private final HttpServer server;
    private final JsonObject data;
    private final Path images;

    private KBPNutsService(int port, Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        images = dataFile.toAbsolutePath().getParent().resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the service on 127.0.0.1; port 0 takes a free one.
     */
    public static KBPNutsService start(int port, Path dataFile) throws IOException {
        return new KBPNutsService(port, dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        KBPNutsService service = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/service/data.json"));
        System.out.println("KBPNuts stand-in service at " + service.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path file = images.resolve(path.substring("/images/".length())).normalize();
            byte[] body = file.startsWith(images) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            reply(exchange, body == null ? 404 : 200, "image/png", body == null ? new byte[0] : body);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        JsonElement answer;
        switch (path.startsWith(PATH) ? path.substring(PATH.length()) : "") {
            case "getallState": answer = data.get("states"); break;
            case "AddAccount": answer = addAccount(body); break;
            case "Login": answer = login(body); break;
            case "GetAllGroupsWithItem": answer = catalogue(imageBase(exchange)); break;
            case "GetSearchProducts": answer = search(query.get("a"), imageBase(exchange)); break;
            case "GetItemPrice": answer = itemPrice(query.get("a"), query.get("b"), query.get("c")); break;
            case "SaveOrder": answer = saveOrder(body); break;
            case "GetAllReport": answer = report(query.get("a"), query.get("b")); break;
            case "TransportOrderReport": answer = transport(query.get("a"), query.get("b"), query.get("c")); break;
            case "getOutStandingReport": answer = outstanding(query.get("a"), Integer.parseInt(query.get("b"))); break;
            case "PartyWiseLedger": answer = ledger(query.get("a"), query.get("b"), query.get("c")); break;
            default: reply(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8)); return;
        }
        reply(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject addAccount(JsonObject request) {
        for (String key : new String[]{"FullName", "Alias", "Password", "State"}) {
            if (text(request, key).isEmpty()) {
                return result(key + " is required");
            }
        }
        if (account("Alias", text(request, "Alias")) != null) {
            return result("User name " + text(request, "Alias") + " is already taken");
        }
        if (account("FullName", text(request, "FullName")) != null) {
            return result("A party named " + text(request, "FullName") + " is already registered");
        }
        JsonObject account = request.deepCopy();
        account.addProperty("PartyGroup", data.get("defaultPartyGroup").getAsString());
        account.addProperty("Opbalance", "0");
        account.addProperty("Code", String.format("P%03d", data.getAsJsonArray("accounts").size() + 1));
        data.getAsJsonArray("accounts").add(account);
        return result("Saved");
    }

    private JsonObject login(JsonObject request) {
        JsonObject account = account("Alias", text(request, "UserName"));
        if (account == null) {
            return result("Unknown user name");
        }
        if (!text(account, "Password").equals(text(request, "Password"))) {
            return result("Wrong password");
        }
        JsonObject answer = result("Success");
        answer.addProperty("UserName", text(account, "FullName"));
        answer.addProperty("State", text(account, "State"));
        answer.addProperty("UserType", text(account, "PartyGroup"));
        answer.addProperty("Opbalance", text(account, "Opbalance"));
        answer.addProperty("Code", text(account, "Code"));
        return answer;
    }

    /**
     * The catalogue, its image paths made into addresses on this server.
     */
    private JsonArray catalogue(String imageBase) {
        JsonArray groups = data.getAsJsonArray("catalogue").deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("SubGroups")) {
                JsonObject subGroup = sub.getAsJsonObject();
                subGroup.addProperty("GroupImgUrl", imageBase + text(subGroup, "GroupImgUrl"));
                for (JsonElement item : subGroup.getAsJsonArray("Items")) {
                    item.getAsJsonObject().addProperty("ImgUrl", imageBase + text(item.getAsJsonObject(), "ImgUrl"));
                }
            }
        }
        return groups;
    }

    private JsonArray search(String text, String imageBase) {
        JsonArray found = new JsonArray();
        for (JsonElement group : catalogue(imageBase)) {
            for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("SubGroups")) {
                for (JsonElement element : sub.getAsJsonObject().getAsJsonArray("Items")) {
                    JsonObject item = element.getAsJsonObject();
                    if (text(item, "ItemName").toLowerCase().contains(text.toLowerCase())) {
                        JsonObject row = new JsonObject();
                        row.addProperty("ItemCode", Integer.parseInt(text(item, "ItemCode")));
                        row.addProperty("ItemName", text(item, "ItemName"));
                        row.addProperty("AltUnit", text(item, "AltUnit"));
                        row.addProperty("Confactore", Double.parseDouble(text(item, "Confactor")));
                        row.addProperty("unit", text(item, "ItemUnit"));
                        row.addProperty("GST", text(item, "GST"));
                        row.addProperty("CGST", text(item, "CGST"));
                        row.addProperty("SGST", text(item, "SGST"));
                        row.addProperty("ImgUrl", text(item, "ImgUrl"));
                        found.add(row);
                    }
                }
            }
        }
        return found;
    }

    private JsonObject itemPrice(String itemCode, String partyGroup, String partyCode) {
        JsonObject price;
        if (account("Code", partyCode) == null) {
            price = result("Unknown party");
        } else if (!data.getAsJsonObject("prices").has(partyGroup)) {
            price = result("Unknown party group");
        } else if (!data.getAsJsonObject("prices").getAsJsonObject(partyGroup).has(itemCode)) {
            price = result("Unknown item");
        } else {
            price = data.getAsJsonObject("prices").getAsJsonObject(partyGroup).getAsJsonObject(itemCode).deepCopy();
            price.addProperty("Result", "Success");
        }
        JsonObject answer = new JsonObject();
        answer.add("GetItemPriceResult", price);
        return answer;
    }

    /**
     * Keeps the order as an unapproved one under the next voucher number.
     */
    private JsonObject saveOrder(JsonObject request) {
        String party = text(request, "Party");
        if (account("FullName", party) == null) {
            return result("Unknown party");
        }
        if (!request.has("Items") || request.getAsJsonArray("Items").size() == 0) {
            return result("The order has no items");
        }
        int vchNo = 0;
        for (JsonElement order : data.getAsJsonArray("orders")) {
            vchNo = Math.max(vchNo, order.getAsJsonObject().get("VchNo").getAsInt());
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("Items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("Item", text(item, "ItemName"));
            line.addProperty("Unit", text(item, "Unit"));
            line.addProperty("OrderQty", item.get("Quantity").getAsDouble());
            line.addProperty("ClearQty", 0);
            line.addProperty("Amount", BigDecimal.valueOf(item.get("AfterdiscRate").getAsDouble())
                    .multiply(BigDecimal.valueOf(item.get("AltQuantity").getAsDouble())).setScale(2, RoundingMode.HALF_UP).doubleValue());
            lines.add(line);
        }
        JsonObject order = new JsonObject();
        order.addProperty("Party", party);
        order.addProperty("VchNo", String.valueOf(vchNo + 1));
        order.addProperty("Date", LocalDate.parse(text(request, "Date"), DAY_FIRST).toString());
        order.addProperty("Approved", false);
        order.add("Lines", lines);
        data.getAsJsonArray("orders").add(order);
        JsonObject answer = result("Saved");
        answer.addProperty("VchNo", String.valueOf(vchNo + 1));
        return answer;
    }

    /**
     * History: every line of the party's orders; Pending: the approved ones' lines with quantity
     * still to clear; UnApproved: the lines of orders not yet approved.
     */
    private JsonArray report(String party, String type) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean approved = order.get("Approved").getAsBoolean();
            if (!text(order, "Party").equals(party) || (type.equals("UnApproved") && approved) || (type.equals("Pending") && !approved)) {
                continue;
            }
            for (JsonElement lineElement : order.getAsJsonArray("Lines")) {
                JsonObject line = lineElement.getAsJsonObject();
                BigDecimal ordered = line.get("OrderQty").getAsBigDecimal();
                BigDecimal cleared = line.get("ClearQty").getAsBigDecimal();
                if (type.equals("Pending") && ordered.compareTo(cleared) <= 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("ItemVchNo", text(order, "VchNo"));
                row.addProperty("Item", text(line, "Item"));
                row.addProperty("OrderQty", plain(ordered));
                row.addProperty("Unit", text(line, "Unit"));
                row.addProperty("PendingQty", plain(ordered.subtract(cleared)));
                row.addProperty("ClearQty", plain(cleared));
                row.addProperty("Amount", line.get("Amount").getAsDouble());
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray transport(String party, String from, String to) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : rowsOf("transport", party, "VchDate", LocalDate.parse(from), LocalDate.parse(to))) {
            row.addProperty("VchDate", LocalDate.parse(text(row, "VchDate")).format(DAY_FIRST));
            row.addProperty("GrDate", LocalDate.parse(text(row, "GrDate")).format(DAY_FIRST));
            row.remove("Party");
            rows.add(row);
        }
        return rows;
    }

    /**
     * The party's open bills, PAGE at a time from the offset; Days runs from today to the due date.
     */
    private JsonObject outstanding(String party, int offset) {
        JsonArray bills = new JsonArray();
        for (JsonObject bill : rowsOf("bills", party, "BillDate", LocalDate.MIN, LocalDate.MAX)) {
            if (new BigDecimal(text(bill, "PendingAmt")).signum() != 0) {
                bills.add(bill);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(bills.size(), offset + PAGE); i++) {
            JsonObject bill = bills.get(i).getAsJsonObject();
            LocalDate due = LocalDate.parse(text(bill, "DueDate"));
            bill.addProperty("Days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), due)));
            bill.addProperty("BillDate", LocalDate.parse(text(bill, "BillDate")).format(DAY_FIRST));
            bill.addProperty("DueDate", due.format(DAY_FIRST));
            bill.addProperty("Name", text(bill, "Party"));
            bill.remove("Party");
            page.add(bill);
        }
        JsonObject answer = result("Success");
        answer.addProperty("LoadMore", offset + PAGE < bills.size());
        answer.add("Report", page);
        return answer;
    }

    private JsonObject ledger(String party, String from, String to) {
        JsonArray vouchers = new JsonArray();
        for (JsonObject voucher : rowsOf("ledger", party, "Date", LocalDate.parse(from, DAY_FIRST), LocalDate.parse(to, DAY_FIRST))) {
            voucher.addProperty("Date", LocalDate.parse(text(voucher, "Date")).format(DAY_FIRST));
            voucher.addProperty("Account", party);
            voucher.addProperty("Name", party);
            voucher.remove("Party");
            vouchers.add(voucher);
        }
        JsonObject answer = new JsonObject();
        answer.add("partyWiseLedger", vouchers);
        return answer;
    }

    /**
     * Copies of the party's rows of a data list whose ISO date lies in [from, to], in date order.
     */
    private List<JsonObject> rowsOf(String list, String party, String dateKey, LocalDate from, LocalDate to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject row = element.getAsJsonObject();
            LocalDate date = LocalDate.parse(text(row, dateKey));
            if (text(row, "Party").equals(party) && !date.isBefore(from) && !date.isAfter(to)) {
                rows.add(row.deepCopy());
            }
        }
        rows.sort((a, b) -> text(a, dateKey).compareTo(text(b, dateKey)));
        return rows;
    }

    private JsonObject account(String key, String value) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (text(account.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", text);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
    }

    private static String plain(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }

    private static String imageBase(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
