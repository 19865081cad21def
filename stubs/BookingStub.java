// Stand-in for the booking service at https://booking.example, which can't be had here: answers the
// calls of ../shared/API.md from stubs/booking.txt and serves stubs/img/ under /lib/img/, over HTTPS
// on this machine's port 443. Run from the project root: java stubs/BookingStub.java <PKCS12 key store> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BookingStub {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    // each line of booking.txt: its table, then key=value cells, tab-separated
    static final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/booking.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t");
            Map<String, String> item = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                item.put(cells[i].substring(0, cells[i].indexOf('=')), cells[i].substring(cells[i].indexOf('=') + 1));
            }
            tables.computeIfAbsent(cells[0], name -> new ArrayList<>()).add(item);
        }

        char[] password = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[0]), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/app/api/", BookingStub::api);
        server.createContext("/lib/img/", exchange -> {
            Path file = Path.of("stubs/img").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) reply(exchange, 200, Files.readAllBytes(file));
            else reply(exchange, 404, new byte[0]);
        });
        server.start();
        System.out.println("booking stub listening on port 443");
    }

    static void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }

        List<Map<String, String>> answer;
        switch (exchange.getRequestURI().getPath().substring("/app/api/".length())) {
            case "gethotelconfig": answer = table("config"); break;
            case "getpopuppromo": answer = table("promo"); break;
            case "getgallery": answer = table("gallery"); break;
            case "gethistory": answer = table("history"); break;
            case "getroom":
                answer = table("room");
                answer.removeIf(room -> !room.get("kategori").equals(params.get("kategori")));
                break;
            case "cekroom":
                long malam;
                int jmlperson;
                try {
                    malam = ChronoUnit.DAYS.between(LocalDate.parse(params.get("tgldatang"), DATE), LocalDate.parse(params.get("tglpergi"), DATE));
                    jmlperson = Integer.parseInt(params.get("jmlperson"));
                } catch (DateTimeParseException | NumberFormatException | NullPointerException e) {
                    reply(exchange, "{\"status\":\"error\",\"msg\":\"Tanggal atau jumlah tamu tidak valid\"}");
                    return;
                }
                if (malam < 1) {
                    reply(exchange, "{\"status\":\"error\",\"msg\":\"Tgl Check Out harus setelah Tgl Check In\"}");
                    return;
                }
                answer = table("room");
                answer.removeIf(room -> !room.get("kategori").equals("rooms") || Integer.parseInt(room.get("kapasitas")) < jmlperson);
                for (Map<String, String> room : answer) {
                    room.put("malam", String.valueOf(malam));
                    room.put("total_harga", String.valueOf(Long.parseLong(room.get("harga_kamar")) * malam));
                }
                break;
            default:
                reply(exchange, 404, new byte[0]);
                return;
        }

        StringBuilder msg = new StringBuilder();
        for (Map<String, String> item : answer) {
            msg.append(msg.length() == 0 ? "{" : ",{");
            String sep = "";
            for (Map.Entry<String, String> cell : item.entrySet()) {
                msg.append(sep).append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
                sep = ",";
            }
            msg.append('}');
        }
        reply(exchange, "{\"status\":\"success\",\"msg\":[" + msg + "]}");
    }

    // copies of the items of one table
    static List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> item : tables.getOrDefault(name, List.of())) rows.add(new LinkedHashMap<>(item));
        return rows;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
