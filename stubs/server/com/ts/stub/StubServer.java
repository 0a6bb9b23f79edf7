/*
 * Serves files and a JSON book API from data loaded once at start, swapping the app's two server
 * addresses in and restoring them on stop. Each request goes through handle, which answers 503
 * while down, routes /api/ paths to api, and sends 404 for unknown calls, missing books or files,
 * or JSON errors.
 */
package com.ts.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ts.ysdw.mainActivity;
import com.ui.MoxiangMgr;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's content server and for the net-novel API, on 127.0.0.1 with a free port.
 * Content files come from stubs/data/content; the API answers board, top, category, search, book
 * and text from the books of stubs/data/books.tsv (id, board, name, author, viewcount, formats,
 * intro), doing the paging (p from 1, psize), board, search and top ordering itself.
 */
public class StubServer {
	HttpServer mServer;
	File mDataDir = new File("stubs/data");
	List<String[]> mBooks = new ArrayList<String[]>();
	List<String> mBoards = new ArrayList<String>();
	volatile boolean mbDown = false;
	String mOldServer = mainActivity.s_strServer;
	String mOldApiServer = MoxiangMgr.s_strApiServer;

	/** Starts the server and points mainActivity.s_strServer and MoxiangMgr at it; stop() points them back. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		for (String line : Files.readAllLines(new File(s.mDataDir, "books.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] book = line.split("\t");
			s.mBooks.add(book);
			if (!s.mBoards.contains(book[1])) {
				s.mBoards.add(book[1]);
			}
		}
		s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.mServer.createContext("/", s::handle);
		s.mServer.start();
		mainActivity.s_strServer = s.base();
		MoxiangMgr.s_strApiServer = s.base() + "api/";
		return s;
	}

	public String base() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	/** While down, every request is answered 503. */
	public void setDown(boolean bDown) {
		mbDown = bDown;
	}

	public void stop() {
		mServer.stop(0);
		mainActivity.s_strServer = mOldServer;
		MoxiangMgr.s_strApiServer = mOldApiServer;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		if (mbDown) {
			send(ex, 503, new byte[0]);
			return;
		}
		try {
			if (path.startsWith("/api/")) {
				body = api(path.substring(5), query(ex.getRequestURI().getRawQuery()));
			} else {
				File f = new File(mDataDir, "content" + path);
				body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
			}
		} catch (JSONException e) {
			body = null;
		}
		send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	byte[] api(String call, Map<String, String> q) throws JSONException {
		JSONObject result = new JSONObject();
		List<String[]> books = new ArrayList<String[]>();
		String listName = "booklist";
		if (call.equals("text")) {
			String[] book = book(q.get("id"));
			return book == null ? null : (book[2] + "\n" + book[3] + "\n" + book[6] + "\n").getBytes(StandardCharsets.UTF_8);
		} else if (call.equals("book")) {
			String[] book = book(q.get("id"));
			if (book == null) {
				return null;
			}
			if (!book[5].equals("-")) {
				JSONObject links = new JSONObject();
				for (String format : book[5].split(",")) {
					JSONObject link = new JSONObject();
					link.put("url", base() + "api/text?id=" + book[0] + "&format=" + format);
					link.put("size", (book[6].length() + 1) + "B");
					link.put("format", format);
					links.put(format, new JSONArray().put(link));
				}
				result.put("links", links);
			}
		} else if (call.equals("board") && q.get("boardid") == null) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < mBoards.size(); i++) {
				int count = 0;
				for (String[] book : mBooks) {
					count += book[1].equals(mBoards.get(i)) ? 1 : 0;
				}
				list.put(new JSONObject().put("id", i + 1).put("name", mBoards.get(i)).put("count", count));
			}
			result.put("boardlist", page(list, q));
		} else {
			for (String[] book : mBooks) {
				if (call.equals("top")
						|| (call.equals("board") && mBoards.indexOf(book[1]) + 1 == Integer.parseInt(q.get("boardid")))
						|| (call.equals("category") && book[1].equals(q.get("board")))
						|| (call.equals("search") && (book[2].contains(q.get("q")) || book[3].contains(q.get("q"))))) {
					books.add(book);
				}
			}
			if (call.equals("top")) {
				// Negated view counts give a descending order, most viewed first.
				books.sort(Comparator.comparingInt((String[] b) -> -Integer.parseInt(b[4])));
			} else if (call.equals("search")) {
				listName = "matches";
			} else if (!call.equals("board") && !call.equals("category")) {
				return null;
			}
			JSONArray list = new JSONArray();
			for (String[] book : books) {
				list.put(new JSONObject().put("id", Integer.parseInt(book[0])).put("name", book[2])
						.put("author", book[3]).put("viewcount", Integer.parseInt(book[4])).put("intro", book[6]));
			}
			result.put(listName, page(list, q));
		}
		return new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8);
	}

	String[] book(String id) {
		for (String[] book : mBooks) {
			if (book[0].equals(id)) {
				return book;
			}
		}
		return null;
	}

	static JSONArray page(JSONArray all, Map<String, String> q) throws JSONException {
		int p = Integer.parseInt(q.getOrDefault("p", "1"));
		int psize = Integer.parseInt(q.getOrDefault("psize", "10"));
		JSONArray page = new JSONArray();
		// With p=2 and psize=10 this copies indices 10 to 19, clipped to the list length; a page
		// past the end is empty.
		for (int i = (p - 1) * psize; i < Math.min(all.length(), p * psize); i++) {
			page.put(all.get(i));
		}
		return page;
	}
}
