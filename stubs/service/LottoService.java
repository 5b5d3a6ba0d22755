/*
 * Stand-in for the lotto web service (Service1.asmx) that the app calls: a small SOAP 1.1 server
 * on the JDK's HttpServer. It picks the operation by the SOAPAction header's last part and
 * computes every answer from a file of draws (one a line, oldest first: dd/mm/yyyy and 55
 * numbers, five for each wheel). Start: java stubs/service/LottoService.java <draws> <port>
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class LottoService {

	static final int WHEELS = 11;

	final List<String> dates = new ArrayList<>();

	final List<int[]> draws = new ArrayList<>();

	LottoService(String drawsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(drawsFile))) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length == 56) {
				dates.add(parts[0]);
				draws.add(IntStream.range(1, 56).map(i -> Integer.parseInt(parts[i])).toArray());
			}
		}
	}

	/** Starts the service on the port (0 for a free one); its address gives the port taken. */
	public static HttpServer start(String drawsFile, int port) throws IOException {
		LottoService service = new LottoService(drawsFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/Service1.asmx", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("Lotto service on port " + server.getAddress().getPort());
	}

	void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		String operation = action.substring(action.lastIndexOf('/') + 1);
		String namespace = action.substring(0, action.lastIndexOf('/') + 1);
		String answer = answer(operation);
		String body = answer != null
				? "<" + operation + "Response xmlns=\"" + namespace + "\"><" + operation + "Result>" + answer
						+ "</" + operation + "Result></" + operation + "Response>"
				: "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction: " + action
						.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>";
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(answer != null ? 200 : 500, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	String answer(String operation) {
		int newest = draws.size() - 1;
		StringBuilder answer = new StringBuilder();
		switch (operation) {
		case "getNumbers":
			return draw(newest);
		case "syncronize":
			for (int d = newest; d >= 0 && d > newest - 10; d--) {
				answer.append(draw(d)).append('-');
			}
			return answer.toString();
		case "getRitardatari":
			for (int wheel = 0; wheel < WHEELS; wheel++) {
				int[] delay = new int[91];
				for (int number = 1; number <= 90; number++) {
					delay[number] = draws.size();
					for (int d = newest; d >= 0; d--) {
						if (drawn(d, wheel, number)) {
							delay[number] = newest - d;
							break;
						}
					}
				}
				answer.append(top(delay, 8, number -> number + "|" + delay[number] + ";"));
			}
			return answer.toString();
		case "getNumeriFortunati":
			for (int wheel = 0; wheel < WHEELS; wheel++) {
				int[] count = new int[91];
				for (int d = 0; d <= newest; d++) {
					for (int i = 0; i < 5; i++) {
						count[draws.get(d)[wheel * 5 + i]]++;
					}
				}
				answer.append(top(count, 5, number -> number + ";"));
			}
			return answer.toString();
		default:
			return null;
		}
	}

	/** The numbers 1 to 90 with the highest score, highest first, the smaller first on a tie. */
	static String top(int[] score, int size, java.util.function.IntFunction<String> entry) {
		return IntStream.rangeClosed(1, 90).boxed()
				.sorted(Comparator.comparingInt((Integer number) -> -score[number]).thenComparing(number -> number))
				.limit(size).map(number -> entry.apply(number)).collect(Collectors.joining());
	}

	String draw(int d) {
		return "#" + dates.get(d) + "#" + IntStream.of(draws.get(d)).mapToObj(n -> n + ";").collect(Collectors.joining());
	}

	boolean drawn(int d, int wheel, int number) {
		for (int i = 0; i < 5; i++) {
			if (draws.get(d)[wheel * 5 + i] == number) {
				return true;
			}
		}
		return false;
	}
}
