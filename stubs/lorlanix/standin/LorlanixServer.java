/*
 * Stand-in for the Lorlanix collaboration server, for tries and tests of this connector; not part
 * of it. A small SOAP-over-HTTP server on the JDK's com.sun.net.httpserver that keeps its
 * accounts, sessions and items in memory and answers the requests the connector sends from the
 * data it holds.
 *
 *   java lorlanix.standin.LorlanixServer PORT user:password[:timeZoneLabel] ...
 *
 * It listens on the loopback interface; PORT 0 takes a free port.
 */
package lorlanix.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LorlanixServer implements HttpHandler {

    public static final String DEFAULT_TIME_ZONE =
        "(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London";

    /** A request the server refuses; it is answered with a SOAP fault. */
    public static class Fault extends Exception {
        public Fault(String message) {
            super(message);
        }
    }

    /** A user of the server with the items it holds, by id in creation order. */
    public static class Account {
        public final String name;
        public final String password;
        public final String timeZone;
        public final String id;
        public final Map items = new LinkedHashMap();

        Account(String name, String password, String timeZone) {
            this.name     = name;
            this.password = password;
            this.timeZone = timeZone;
            this.id       = UUID.nameUUIDFromBytes(("lorlanix:" + name).getBytes(StandardCharsets.UTF_8)).toString();
        }
    }

    /** An item of an account: kind "cn" (contact) or "appt" (appointment), md in seconds. */
    public static class Item {
        public final String id;
        public final String kind;
        public long md;
        public Object data;

        Item(String id, String kind) {
            this.id   = id;
            this.kind = kind;
        }
    }

    private final HttpServer http;
    private final Map accounts = new LinkedHashMap();
    /** auth token -> account */
    private final Map sessions = new HashMap();
    private int nextId = 256;
    private long lastMd = 0;

    public LorlanixServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
    }

    public void addAccount(String name, String password, String timeZone) {
        accounts.put(name, new Account(name, password, timeZone == null ? DEFAULT_TIME_ZONE : timeZone));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: LorlanixServer PORT user:password[:timeZoneLabel] ...");
            System.exit(2);
        }
        LorlanixServer server = new LorlanixServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":", 3);
            server.addAccount(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : null);
        }
        server.start();
        System.out.println("Lorlanix stand-in server on http://localhost:" + server.getPort() + "/service/soap");
    }

    // ------------------------------------------------------------------ items

    /** Adds a new item to the account, with a new id and md. */
    public Item create(Account account, String kind, Object data) {
        Item item = new Item(String.valueOf(nextId++), kind);
        item.data = data;
        item.md = nextMd();
        account.items.put(item.id, item);
        return item;
    }

    /** The account's item of that kind and id; a fault when there is none. */
    public Item get(Account account, String kind, String id) throws Fault {
        Item item = (Item) account.items.get(id);
        if (item == null || !item.kind.equals(kind)) {
            throw new Fault("no such item: " + id);
        }
        return item;
    }

    /** Marks the item as changed: a new md, later than every earlier one. */
    public void touch(Item item) {
        item.md = nextMd();
    }

    /** Seconds, as md is; always later than the md before, even within one second. */
    private long nextMd() {
        lastMd = Math.max(System.currentTimeMillis() / 1000, lastMd + 1);
        return lastMd;
    }

    // --------------------------------------------------------------- requests

    public void handle(HttpExchange exchange) throws IOException {
        String response;
        int status = 200;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
            Element request = firstChild((Element) doc.getElementsByTagName("soap:Body").item(0));
            if (request == null) {
                throw new Fault("no request in the SOAP body");
            }
            response = answer(localName(request), request, doc, exchange);
        } catch (Fault f) {
            status = 500;
            response = fault(f.getMessage());
        } catch (Exception e) {
            status = 500;
            response = fault("server error: " + e);
        }
        byte[] bytes = ("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
            + "<soap:Header><context xmlns=\"urn:lorlanix\"/></soap:Header><soap:Body>" + response
            + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String name, Element request, Document doc, HttpExchange exchange) throws Fault {
        if ("AuthRequest".equals(name)) {
            return auth(request);
        }
        NodeList tokens = doc.getElementsByTagName("authToken");
        Account account = tokens.getLength() == 0 ? null : (Account) sessions.get(tokens.item(0).getTextContent());
        if (account == null) {
            throw new Fault("no valid session: authenticate first");
        }
        if ("GetAccountInfoRequest".equals(name)) {
            return "<GetAccountInfoResponse xmlns=\"urn:lorlanixAccount\"><name>" + esc(account.name)
                + "</name><attr name=\"lorlanixId\">" + account.id + "</attr><attr name=\"lorlanixMailHost\">"
                + esc(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", ""))
                + "</attr></GetAccountInfoResponse>";
        }
        if ("EndSessionRequest".equals(name)) {
            sessions.remove(tokens.item(0).getTextContent());
            return "<EndSessionResponse xmlns=\"urn:lorlanixAccount\"/>";
        }
        if ("SyncRequest".equals(name)) {
            return sync(account, request.hasAttribute("token"));
        }
        String response = ContactRequests.answer(this, account, name, request);
        if (response == null) {
            response = AppointmentRequests.answer(this, account, name, request);
        }
        if (response == null) {
            throw new Fault("unknown request: " + name);
        }
        return response;
    }

    private String auth(Element request) throws Fault {
        String name = text(request, "account");
        Account account = (Account) accounts.get(name);
        if (account == null || !account.password.equals(text(request, "password"))) {
            throw new Fault("authentication failed for " + name);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        StringBuffer sb = new StringBuffer("<AuthResponse xmlns=\"urn:lorlanixAccount\"><authToken>")
            .append(token).append("</authToken><lifetime>172800000</lifetime><sessionId id=\"")
            .append(nextId++).append("\"/><prefs>");
        NodeList prefs = request.getElementsByTagName("pref");
        for (int i = 0; i < prefs.getLength(); i++) {
            if ("lorlanixPrefTimeZoneId".equals(((Element) prefs.item(i)).getAttribute("name"))) {
                sb.append("<pref name=\"lorlanixPrefTimeZoneId\">").append(esc(account.timeZone)).append("</pref>");
            }
        }
        return sb.append("</prefs></AuthResponse>").toString();
    }

    /**
     * Without a token: the ids of each kind, as <appt ids="3,9"/>. With one: an element per item
     * with its id and md.
     */
    private String sync(Account account, boolean withToken) {
        StringBuffer sb = new StringBuffer("<SyncResponse xmlns=\"urn:lorlanixMail\" token=\"" + lastMd + "\">");
        String[] kinds = { "appt", "cn" };
        for (int k = 0; k < kinds.length; k++) {
            StringBuffer ids = new StringBuffer();
            for (Iterator it = account.items.values().iterator(); it.hasNext();) {
                Item item = (Item) it.next();
                if (!item.kind.equals(kinds[k])) {
                    continue;
                }
                if (withToken) {
                    sb.append("<").append(item.kind).append(" id=\"").append(item.id)
                      .append("\" md=\"").append(item.md).append("\"/>");
                } else {
                    ids.append(ids.length() > 0 ? "," : "").append(item.id);
                }
            }
            if (!withToken) {
                sb.append("<").append(kinds[k]).append(" ids=\"").append(ids).append("\"/>");
            }
        }
        return sb.append("</SyncResponse>").toString();
    }

    private static String fault(String message) {
        return "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
            + "<soap:Text>" + esc(message) + "</soap:Text></soap:Reason></soap:Fault>";
    }

    // ---------------------------------------------------------------- helpers

    /** The element name without its prefix. */
    public static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** The first child element, or null. */
    public static Element firstChild(Element parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The text of the first descendant with that name, or null. */
    public static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    public static String esc(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
