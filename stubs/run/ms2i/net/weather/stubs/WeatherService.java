// Stand-in for the weather web service (no internet here): a small HTTP server on 127.0.0.1 that answers
// <base>lat=<lat>lng=<lng> with JSON in the shape the app's model classes read, computed from the request:
// the asked coordinates echoed in forecast_info, the nearest place of stubs/run/places.csv for the name and
// values, dates from its clock, and icon URLs on itself that serve small plain PNGs, one solid colour per condition.
package ms2i.net.weather.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class WeatherService {
	private static final Map<String, Color> CONDITION_COLOURS = Map.of(
			"ensoleille", new Color(255, 200, 0), "eclaircies", new Color(120, 190, 240),
			"nuageux", new Color(140, 140, 140), "pluie", new Color(30, 80, 200),
			"neige", new Color(200, 240, 255), "orage", new Color(120, 40, 150));
	private static final Pattern QUERY = Pattern.compile("lat=([-0-9.E]+)lng=([-0-9.E]+)");
	private static final Pattern ICON = Pattern.compile("/icons/([a-z]+)-[a-z0-9]+(-big)?\\.png");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

	/** The paths of the weather requests answered, in order. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<>());
	private final List<String[]> places;
	private final HttpServer server;

	public WeatherService() throws IOException {
		places = Files.readAllLines(Paths.get("stubs/run/places.csv")).stream()
				.filter(line -> !line.startsWith("#")).map(line -> line.split(";")).collect(Collectors.toList());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/json/", this::weather);
		server.createContext("/icons/", this::icon);
		server.start();
	}

	/** The base URL that the app puts lat=..lng=.. after. */
	public String getBase() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/json/";
	}

	public void stop() {
		server.stop(0);
	}

	private void weather(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher query = QUERY.matcher(path);
		if (!query.find()) {
			answer(exchange, 400, "text/plain", "lat=<lat>lng=<lng> expected".getBytes(StandardCharsets.UTF_8));
			return;
		}
		asked.add(path);
		double latitude = Double.parseDouble(query.group(1));
		double longitude = Double.parseDouble(query.group(2));
		String[] place = Collections.min(places, Comparator.comparingDouble(p -> distance(p, latitude, longitude)));
		String iconBase = getBase().replace("/json/", "/icons/");
		LocalDate today = LocalDate.now();

		Map<String, Object> data = new LinkedHashMap<>();
		data.put("city_info", Map.of("name", place[0], "sunrise", place[3], "sunset", place[4]));
		data.put("forecast_info", Map.of("latitude", query.group(1), "longitude", query.group(2)));
		Map<String, Object> current = new LinkedHashMap<>();
		current.put("date", today.format(DATE));
		current.put("hour", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
		current.put("tmp", Integer.valueOf(place[5]));
		current.put("pressure", place[6]);
		current.put("humidity", place[7]);
		current.put("wnd_spd", Integer.valueOf(place[8]));
		current.put("wnd_gust", Integer.valueOf(place[9]));
		current.put("wnd_dir", place[10]);
		putCondition(current, place[11], iconBase + slug(place[11]) + "-current");
		data.put("current_condition", current);
		for (int i = 0; i < 5; i++) {
			String[] day = place[12 + i].split("/");
			LocalDate date = today.plusDays(i);
			Map<String, Object> forecast = new LinkedHashMap<>();
			forecast.put("date", date.format(DATE));
			forecast.put("day_short", date.format(DateTimeFormatter.ofPattern("EEE", Locale.FRANCE)));
			forecast.put("day_long", date.format(DateTimeFormatter.ofPattern("EEEE", Locale.FRANCE)));
			forecast.put("tmin", Integer.valueOf(day[1]));
			forecast.put("tmax", Integer.valueOf(day[2]));
			putCondition(forecast, day[0], iconBase + slug(day[0]) + "-day" + i);
			data.put("fcst_day_" + i, forecast);
		}
		answer(exchange, 200, "application/json; charset=utf-8", new ObjectMapper().writeValueAsBytes(data));
	}

	private void icon(HttpExchange exchange) throws IOException {
		Matcher name = ICON.matcher(exchange.getRequestURI().getPath());
		Color colour = name.matches() ? CONDITION_COLOURS.get(name.group(1)) : null;
		if (colour == null) {
			answer(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int size = name.group(2) != null ? 64 : 32;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				image.setRGB(x, y, colour.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		answer(exchange, 200, "image/png", png.toByteArray());
	}

	private static void putCondition(Map<String, Object> block, String condition, String icon) {
		block.put("condition", condition);
		block.put("icon", icon + ".png");
		block.put("icon_big", icon + "-big.png");
	}

	/** The condition's name as it stands in an icon's file name: "Ensoleillé" gives "ensoleille". */
	private static String slug(String condition) {
		return Normalizer.normalize(condition, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static double distance(String[] place, double latitude, double longitude) {
		double dLat = Double.parseDouble(place[1]) - latitude;
		double dLng = (Double.parseDouble(place[2]) - longitude) * Math.cos(Math.toRadians(latitude));
		return dLat * dLat + dLng * dLng;
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
