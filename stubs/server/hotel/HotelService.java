/*
 * Stand-in for the hotel's JSON service (HotelService/DataService.svc), which can't be had here,
 * and for the update server's downloads/hotel.apk. Its state lives in memory, loaded from a data
 * file (stubs/hotel-data.json); every answer is computed from that state. Tests start it
 * in-process; the README gives the command that starts it by itself.
 */
package hotel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class HotelService {

	private static final String BASE = "/HotelService/DataService.svc/";

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final File apk;
	private final JsonNode data;
	private final ArrayNode requests;
	/** room id -> product id -> quantity consumed */
	private final Map<Integer, Map<Integer, Double>> minibar = new HashMap<Integer, Map<Integer, Double>>();
	private int nextRequestId;
	private int downloads;

	/**
	 * Listens on 127.0.0.1:port (0 takes a free port); apk, if not null, is served as
	 * downloads/hotel.apk.
	 */
	public HotelService(int port, File dataFile, File apk) throws IOException {
		this.apk = apk;
		data = mapper.readTree(dataFile);
		requests = (ArrayNode) data.get("requests");
		for (JsonNode request : requests) {
			((ObjectNode) request).put("open", true);
			nextRequestId = Math.max(nextRequestId, request.get("id").asInt());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this::service);
		server.createContext("/downloads/", this::download);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized JsonNode room(int id) {
		return find(data.get("rooms"), id);
	}

	public synchronized JsonNode requests() {
		return requests;
	}

	public synchronized Map<Integer, Double> minibar(int roomId) {
		return minibar.get(roomId);
	}

	public synchronized int downloads() {
		return downloads;
	}

	private void service(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
		Object answer;
		synchronized (this) {
			switch (path[0]) {
			case "GetData":
				answer = getData();
				break;
			case "GetStaffs":
				answer = Map.of("staffs", data.get("staffs"));
				break;
			case "GetRoomStatusChange":
				ObjectNode room = (ObjectNode) find(data.get("rooms"), Integer.parseInt(path[2]));
				if (room != null)
					room.put("cl", Integer.parseInt(path[1]));
				answer = roomStatus();
				break;
			case "GetRoomStatus":
				answer = roomStatus();
				break;
			case "GetIncidentAll":
				answer = incidentAll(Integer.parseInt(path[1]));
				break;
			case "SetIncident":
				answer = setIncident(mapper.readTree(exchange.getRequestBody()));
				break;
			case "SetIncidentFlow":
				answer = setIncidentFlow(mapper.readTree(exchange.getRequestBody()).get("flow"));
				break;
			case "SetMiniBar":
				answer = setMiniBar(mapper.readTree(exchange.getRequestBody()).get("data"));
				break;
			default:
				answer = null;
			}
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, mapper.writeValueAsBytes(answer));
	}

	private void download(HttpExchange exchange) throws IOException {
		if (apk == null || !exchange.getRequestURI().getPath().equals("/downloads/hotel.apk")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		synchronized (this) {
			downloads++;
		}
		send(exchange, Files.readAllBytes(apk.toPath()));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JsonNode find(JsonNode array, int id) {
		for (JsonNode node : array)
			if (node.get("id").asInt() == id)
				return node;
		return null;
	}

	private Object getData() {
		List<Object> rooms = new ArrayList<Object>();
		for (JsonNode room : data.get("rooms"))
			rooms.add(Map.of("id", room.get("id").asInt(), "nm", room.get("nm").asText(), "tp", room.get("tp").asText()));
		return Map.of("rooms", rooms, "prods", data.get("prods"), "group_inc", data.get("group_inc"), "inc", data.get("inc"));
	}

	private Object roomStatus() {
		List<Object> rows = new ArrayList<Object>();
		for (JsonNode room : data.get("rooms"))
			rows.add(Map.of("id", room.get("id").asInt(), "cl", room.get("cl").asInt(), "us", room.get("us").asInt(),
					"il", room.get("il").asInt()));
		return Map.of("data", rows);
	}

	private Object incidentAll(int staffId) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonNode request : requests) {
			if (!request.get("open").asBoolean() || request.get("staff_id").asInt() != staffId)
				continue;
			JsonNode room = find(data.get("rooms"), request.get("room_id").asInt());
			rows.add(Map.of("id", request.get("id").asInt(), "r_n", room.get("nm").asText(),
					"pr", request.get("type").asInt(),
					"inc_n", find(data.get("inc"), request.get("inc_id").asInt()).get("nm").asText(),
					"us", room.get("us").asInt()));
		}
		return Map.of("data", rows);
	}

	private String setIncident(JsonNode in) {
		if (find(data.get("rooms"), in.get("room_id").asInt()) == null)
			return "უცნობი ოთახი";
		if (find(data.get("inc"), in.get("inc_id").asInt()) == null)
			return "უცნობი ინციდენტი";
		requests.add(mapper.valueToTree(Map.of("id", ++nextRequestId, "room_id", in.get("room_id").asInt(),
				"type", in.get("type").asInt(), "inc_id", in.get("inc_id").asInt(),
				"staff_id", in.get("staff_id").asInt(), "comment", in.get("comment").asText(), "open", true)));
		return "";
	}

	/** type 1 keeps the request open with the comment, type 2 finishes it. */
	private String setIncidentFlow(JsonNode flow) {
		ObjectNode request = (ObjectNode) find(requests, flow.get("inc_flow_id").asInt());
		if (request == null || !request.get("open").asBoolean())
			return "უცნობი მოთხოვნა";
		request.put("comment", flow.get("comment").asText());
		if (flow.get("type").asInt() == 2)
			request.put("open", false);
		return "";
	}

	private String setMiniBar(JsonNode in) {
		int roomId = in.get("room_id").asInt();
		if (find(data.get("rooms"), roomId) == null)
			return "უცნობი ოთახი";
		Map<Integer, Double> consumed = new HashMap<Integer, Double>();
		for (JsonNode product : in.get("products")) {
			if (find(data.get("prods"), product.get("id").asInt()) == null)
				return "უცნობი საქონელი";
			try {
				consumed.merge(product.get("id").asInt(), Double.parseDouble(product.get("qt").asText()), Double::sum);
			} catch (NumberFormatException e) {
				return "რაოდენობა არ არის რიცხვი";
			}
		}
		Map<Integer, Double> total = minibar.computeIfAbsent(roomId, k -> new HashMap<Integer, Double>());
		consumed.forEach((id, qt) -> total.merge(id, qt, Double::sum));
		return "";
	}

	/** Arguments: port, data file and, optionally, the file to serve as downloads/hotel.apk. */
	public static void main(String[] args) throws IOException {
		HotelService service = new HotelService(Integer.parseInt(args[0]), new File(args[1]),
				args.length > 2 ? new File(args[2]) : null);
		System.out.println("HotelService listening on 127.0.0.1:" + service.getPort());
	}
}
