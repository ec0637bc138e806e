// Stand-in for the app's servers: reads the data files (stubs/data, or a test's replacement
// content) and writes the response envelope the app's parsers read.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Json {

	static final Gson GSON = new Gson();
	static final File DIR = new File("stubs/data");
	static final int PAGE_SIZE = 5;

	private final Map<String, String> replaced = new ConcurrentHashMap<String, String>();

	void put(String dataFile, String content) {
		replaced.put(dataFile, content);
	}

	void reset() {
		replaced.clear();
	}

	String text(String dataFile) {
		String content = replaced.get(dataFile);
		if (content != null) {
			return content;
		}
		try {
			return new String(Files.readAllBytes(new File(DIR, dataFile).toPath()), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("no data file " + dataFile, e);
		}
	}

	JsonElement read(String dataFile) {
		return JsonParser.parseString(text(dataFile));
	}

	JsonArray array(String dataFile) {
		return read(dataFile).getAsJsonArray();
	}

	static String envelope(boolean result, JsonElement retObj, boolean hasNext, String errMsg, String errorCode) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("errMsg", errMsg);
		o.addProperty("errorType", result ? 0 : 1);
		o.addProperty("errorCode", errorCode);
		o.addProperty("hasNext", hasNext);
		o.addProperty("serverTime", System.currentTimeMillis());
		if (retObj != null) {
			o.add("retObj", retObj);
		}
		return GSON.toJson(o);
	}

	static String ok(JsonElement retObj) {
		return envelope(true, retObj, false, "", "");
	}

	static String fail(String errMsg, String errorCode) {
		return envelope(false, null, false, errMsg, errorCode);
	}

	/** One page (pageIndex from 0) of the rows, with hasNext telling whether more follow. */
	static String page(JsonArray rows, String pageIndex) {
		int index = pageIndex == null || pageIndex.isEmpty() ? 0 : Integer.parseInt(pageIndex);
		JsonArray page = new JsonArray();
		for (int i = index * PAGE_SIZE; i < rows.size() && i < (index + 1) * PAGE_SIZE; i++) {
			page.add(rows.get(i));
		}
		return envelope(true, page, rows.size() > (index + 1) * PAGE_SIZE, "", "");
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}
}
