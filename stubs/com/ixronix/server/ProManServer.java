/*
 * Stand-in for the proman server and the update server, which can't be had here. It listens on
 * 127.0.0.1:80, where the hosts file stubs/hosts points the app's server names, and on the update
 * port. Every answer is computed from the records of one data file (stubs/data.json for the start,
 * smaller data in the tests) and the request's parameters, in the shape that the app's parsers read.
 */
package com.ixronix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ProManServer {
	/** The fields of a power-outage row that ChartResponseBean reads. */
	private static final String[] OUTAGE_FIELDS = { "flowinstid", "rq", "iqy", "izm", "izh", "ixj",
			"ilx", "ikssj", "ijssj", "fdsc", "ifdry", "ilxdh", "irgfy", "pageinfo", "iyjxh", "itdsj",
			"isftf", "ifudsj", "ijzhfsj", "iyjbh" };
	private static final Pattern PARA_USER = Pattern.compile("\\('([^']*)'\\)");

	private final JSONObject mData;
	private final int mUpdatePort;
	private HttpServer mMain;
	private HttpServer mUpdate;

	/**
	 * @param data the records: departments, users, flows, projects, tasks, outages, incomes and
	 *            versions
	 */
	public ProManServer(String data, int updatePort) throws JSONException {
		mData = new JSONObject(data);
		mUpdatePort = updatePort;
	}

	public ProManServer start() throws IOException {
		mMain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		mMain.createContext("/", exchange -> answer(exchange, false));
		mMain.start();
		mUpdate = HttpServer.create(new InetSocketAddress("127.0.0.1", mUpdatePort), 0);
		mUpdate.createContext("/", exchange -> answer(exchange, true));
		mUpdate.start();
		return this;
	}

	public void stop() {
		mMain.stop(0);
		mUpdate.stop(0);
	}

	private void answer(HttpExchange exchange, boolean update) throws IOException {
		byte[] body;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			Object result;
			synchronized (mData) {
				result = update ? updateAnswer(path, params) : mainAnswer(path, params);
			}
			if (result == null) {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				type = "application/vnd.android.package-archive";
				body = (byte[]) result;
			} else {
				if (result instanceof String) {
					type = ((String) result).startsWith("<") ? "text/xml; charset=UTF-8"
							: "text/plain; charset=UTF-8";
				}
				body = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object mainAnswer(String path, Map<String, String> params) throws JSONException {
		String action = params.get("ACTION");
		if (path.equals("/proman/js/proman/flow.xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><flows>");
			for (JSONObject flow : records("flows")) {
				xml.append("<flow flowcode=\"").append(flow.getString("flowcode")).append("\" flowname=\"")
						.append(flow.getString("flowname")).append("\"/>");
			}
			return xml.append("</flows>").toString();
		} else if (path.equals("/proman/tools/listviewSQLListViewAction.do")) {
			if ("TXmhzView".equals(params.get("view"))) {
				return "ADD".equals(action) ? addProject(params) : projects(params);
			} else if ("TWF105View".equals(params.get("view"))) {
				return outages(params);
			}
		} else if (path.equals("/proman/servlet/StockServet") && "LISTTASK".equals(action)) {
			return tasks(params.get("USERCODE"), params.get("FLOWCODE"));
		} else if (path.equals("/proman_com/servlet/BaseQuestServ") && action != null) {
			JSONArray msg = new JSONArray();
			if (action.equals("GET_FLOWCODE")) {
				JSONArray flows = find("departments", "depid", params.get("DEPID")).getJSONArray("flows");
				for (int i = 0; i < flows.length(); i++) {
					msg.put(new JSONObject().put("flowcode", flows.getString(i)));
				}
			} else if (action.equals("GET_BB_YSR") || action.equals("GET_BB_YSSSDB")) {
				incomeTotals(action.equals("GET_BB_YSR"), msg);
			} else if (action.equals("GET_BB_YSSSBYID") || action.equals("GET_BB_YSRBYID")) {
				for (JSONObject income : records("incomes")) {
					if (income.getString("depid").equals(params.get("DEPID"))
							&& (!params.containsKey("YM") || income.getString("ym").equals(params.get("YM")))) {
						JSONObject row = new JSONObject().put("flowinstname", income.getString("flowinstname"))
								.put("i_yskx", income.get("yskx")).put("i_sskx", income.get("sskx"));
						if (params.containsKey("YM")) {
							row.put("ym", income.getString("ym"));
						}
						msg.put(row);
					}
				}
			} else {
				return null;
			}
			return new JSONObject().put("SUCCESS", "true").put("MSG", msg);
		}
		return null;
	}

	/** The user's projects, of one flow when Q_flowcode_S_EQ is given. */
	private JSONObject projects(Map<String, String> params) throws JSONException {
		Matcher user = PARA_USER.matcher(params.get("para"));
		String username = user.find() ? user.group(1) : "";
		String flowcode = params.get("Q_flowcode_S_EQ");
		JSONArray result = new JSONArray();
		int aid = 0;
		for (JSONObject project : records("projects")) {
			aid++;
			if (project.getString("username").equals(username)
					&& (flowcode == null || project.getString("flowcode").equals(flowcode))) {
				JSONObject row = new JSONObject(project.toString());
				row.put("aid", String.valueOf(aid));
				row.put("flowname", find("flows", "flowcode", project.getString("flowcode")).getString("flowname"));
				row.put("fullname", find("users", "usercode", username).getString("fullname"));
				result.put(row);
			}
		}
		return new JSONObject().put("success", true).put("totalCounts", result.length()).put("result", result);
	}

	/** Adds a project of the posted fields, numbered after the last one and dated today. */
	private JSONObject addProject(Map<String, String> params) throws JSONException {
		JSONArray projects = mData.getJSONArray("projects");
		JSONObject project = new JSONObject();
		for (String field : new String[] { "flowcode", "flowinstname", "instprocess", "statetext", "state",
				"username", "instadminusername", "jjcd", "jjcdtext" }) {
			project.put(field, params.get(field));
		}
		project.put("timeout", Integer.parseInt(params.get("timeout")));
		project.put("flowinstid", "P" + (1001 + projects.length()));
		project.put("czsj", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		projects.put(project);
		return new JSONObject().put("success", true).put("totalCounts", 1).put("result",
				new JSONArray().put(project));
	}

	/**
	 * The outage rows from start, at most limit of them. A field that a record lacks is empty; rq
	 * is the day of itdsj and fdsc the minutes from ikssj to ijssj.
	 */
	private JSONObject outages(Map<String, String> params) throws JSONException {
		JSONArray rows = mData.getJSONArray("outages");
		int start = Integer.parseInt(params.get("start"));
		int end = Math.min(rows.length(), start + Integer.parseInt(params.get("limit")));
		JSONArray result = new JSONArray();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int i = start; i < end; i++) {
			JSONObject record = rows.getJSONObject(i);
			JSONObject row = new JSONObject();
			for (String field : OUTAGE_FIELDS) {
				row.put(field, record.optString(field));
			}
			row.put("rq", record.getString("itdsj").substring(0, 10));
			if (record.optString("ikssj").length() > 0) {
				try {
					long ms = time.parse(record.getString("ijssj")).getTime()
							- time.parse(record.getString("ikssj")).getTime();
					row.put("fdsc", String.valueOf(ms / 60000));
				} catch (ParseException e) {
					throw new JSONException(e.toString());
				}
			}
			result.put(row);
		}
		return new JSONObject().put("result", result);
	}

	/** The user's pending tasks, with the flow and instance read from their project. */
	private JSONObject tasks(String usercode, String flowcode) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject task : records("tasks")) {
			JSONObject project = find("projects", "flowinstid", task.getString("flowinstid"));
			if (task.getString("usercode").equals(usercode)
					&& (flowcode == null || project.getString("flowcode").equals(flowcode))) {
				data.put(new JSONArray()
						.put(find("flows", "flowcode", project.getString("flowcode")).getString("flowname"))
						.put(project.getString("flowinstname")).put(project.getString("instprocess"))
						.put(project.getString("flowcode")).put(project.getString("flowinstid"))
						.put(task.getString("pageid")).put(task.getString("pageurl"))
						.put(task.getString("exsttime")).put(task.getString("exedtime"))
						.put(task.getString("gzyq")).put(project.getString("jjcd")));
			}
		}
		return new JSONObject().put("data", data);
	}

	/**
	 * Each department's received income by month (byMonth), or its receivable and received totals.
	 */
	private void incomeTotals(boolean byMonth, JSONArray msg) throws JSONException {
		Map<String, JSONObject> totals = new LinkedHashMap<String, JSONObject>();
		for (JSONObject income : records("incomes")) {
			String depid = income.getString("depid");
			String key = byMonth ? depid + "/" + income.getString("ym") : depid;
			JSONObject total = totals.get(key);
			if (total == null) {
				total = new JSONObject().put("depid", depid)
						.put("depname", find("departments", "depid", depid).getString("depname"))
						.put("yskx_all", 0).put("sskx_all", 0);
				if (byMonth) {
					total.put("ym", income.getString("ym")).remove("yskx_all");
				}
				totals.put(key, total);
				msg.put(total);
			}
			total.put("sskx_all", total.getLong("sskx_all") + income.getLong("sskx"));
			if (!byMonth) {
				total.put("yskx_all", total.getLong("yskx_all") + income.getLong("yskx"));
			}
		}
	}

	private Object updateAnswer(String path, Map<String, String> params) throws JSONException {
		JSONObject newest = null;
		for (JSONObject version : records("versions")) {
			if (newest == null || version.getInt("versionCode") > newest.getInt("versionCode")) {
				newest = version;
			}
		}
		if (path.equals("/dhtxl_com/itf") && "bbxx".equals(params.get("czdm"))) {
			if (newest == null) {
				return "0^1^no version^0^";
			}
			String body = "url=update.server.example:" + mUpdatePort + "/dhtxl_com/" + newest.getString("file")
					+ "\\a" + newest.getInt("versionCode");
			return body.getBytes(StandardCharsets.UTF_8).length + "^0^ok^0^" + body;
		}
		for (JSONObject version : records("versions")) {
			if (path.equals("/dhtxl_com/" + version.getString("file"))) {
				return apk(version.getInt("versionCode"));
			}
		}
		return null;
	}

	/** A package of the version: a zip that names its version code. */
	private static byte[] apk(int versionCode) {
		// The package is only a zip holding version.txt with the version code. A real Android
		// package is a signed zip with a manifest and compiled code, so the system installer
		// cannot install this one.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionCode=" + versionCode).getBytes(StandardCharsets.UTF_8));
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Iterable<JSONObject> records(String name) throws JSONException {
		JSONArray array = mData.optJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** The record of that name whose key holds value; JSONException when none does. */
	private JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject record : records(name)) {
			if (record.getString(key).equals(value)) {
				return record;
			}
		}
		throw new JSONException("no " + name + " with " + key + " " + value);
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int count;
		while ((count = in.read(buf)) != -1) {
			bytes.write(buf, 0, count);
		}
		return bytes.toByteArray();
	}
}
