// Stand-in for the app's servers: the dispatcher. Answers each URL the app requests (api, system,
// login, pages, images, downloads) from the data files, keeping logins, favourites, sign-ups and
// answers of this run in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Routes {

	static final String FILES = "http://files.zzs-service.example/mobile/";
	static final String IMAGES = "http://images.zzs-service.example/";
	static final String HTML = "text/html; charset=utf-8";
	static final String JSON = "application/json; charset=utf-8";

	static class Req {
		String method, host, path;
		final Map<String, String> params = new HashMap<String, String>();

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	static class Resp {
		final int status;
		final String type;
		final byte[] body;

		Resp(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A user of this run: its data and the sets its actions change. */
	static class User {
		JsonObject info;
		final Set<String> favs = new LinkedHashSet<String>(); // "module:itemId"
		final Set<Integer> attended = new LinkedHashSet<Integer>();
		final Set<Integer> answered = new LinkedHashSet<Integer>();
	}

	final Json data = new Json();
	private Map<String, User> users; // by token
	final List<String> feedback = new ArrayList<String>();

	synchronized void put(String dataFile, String content) {
		data.put(dataFile, content);
		if (dataFile.equals("users.json")) {
			users = null;
		}
	}

	synchronized void reset() {
		data.reset();
		users = null;
		feedback.clear();
	}

	synchronized Resp handle(Req r) {
		String[] seg = r.path.substring(1).split("/");
		String name = seg[seg.length - 1];
		switch (seg[0]) {
		case "Channel":
			return json(channel(seg[1], name, r));
		case "PublicResource":
			return json(publicResource(name, r));
		case "User":
			return json(user(name, r));
		case "System":
			return json(system(name, r));
		case "App":
			return json(app(name, r));
		}
		if (name.matches("doLogin|doRegister|doResetPassword")) {
			return json(login(name, r));
		}
		if (r.path.startsWith("/qr/")) {
			return qr(seg);
		}
		String ext = name.substring(name.lastIndexOf('.') + 1);
		switch (ext) {
		case "png":
		case "jpg":
			return image(name, ext);
		case "zip":
			return new Resp(200, "application/zip", updateZip());
		case "apk":
			// The body is a short text naming the file, not an installable package, though the
			// content type says apk.
			return new Resp(200, "application/vnd.android.package-archive", ("stand-in apk " + name).getBytes());
		case "mp4":
			// Sends 2048 zero bytes under the video type, which no player can decode; the count
			// matches the fixed attachmenFileSize given for attachments.
			return new Resp(200, "video/mp4", new byte[2048]);
		}
		String page = page(seg, name, r);
		return page == null ? resp(404, HTML, html("没有找到", "没有这个页面：" + r.path)) : resp(200, HTML, page);
	}

	// ---- Channel/{key}/...

	private String channel(String key, String op, Req r) {
		String word = r.p("key");
		switch (op) {
		case "getFirstData":
			return Json.page(resources(key, "resource", 0), r.p("pageIndex"));
		case "getSpecialTopicList":
			return Json.page(resources(key, "topic", 0), r.p("pageIndex"));
		case "getTopicResourceList":
			return Json.page(resources(null, "resource", Integer.parseInt(r.p("id"))), r.p("pageIndex"));
		case "getResourceInfo":
			JsonObject res = find("resources.json", r.p("id"));
			return res == null ? Json.fail("内容不存在", "NOT_FOUND") : Json.ok(resourceDetail(res));
		case "search":
			JsonObject found = new JsonObject();
			JsonArray resources = search("resources.json", key, word);
			JsonArray actives = search("actives.json", key, word);
			found.add("resourceList", firstPage(resources));
			found.addProperty("resourceCount", resources.size());
			found.add("activeList", firstPage(actives));
			found.addProperty("activeCount", actives.size());
			return Json.ok(found);
		case "searchResource":
			return Json.page(search("resources.json", key, word), r.p("pageIndex"));
		case "searchActive":
			return Json.page(search("actives.json", key, word), r.p("pageIndex"));
		}
		return Json.fail("未知接口 " + op, "NOT_FOUND");
	}

	/**
	 * List items of a channel (and its subs) of one type, a resource list also carrying question rows;
	 * topicId > 0 picks a topic's members instead.
	 */
	private JsonArray resources(String key, String type, int topicId) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : data.array("resources.json")) {
			JsonObject o = e.getAsJsonObject();
			boolean listed = type(o).equals(type) || type.equals("resource") && type(o).equals("question");
			if (inChannel(o, key) && listed && Json.num(o, "topicId") == topicId) {
				rows.add(listItem(o, false));
			}
		}
		return rows;
	}

	private JsonArray search(String file, String key, String word) {
		JsonArray rows = new JsonArray();
		String w = word == null ? "" : word.trim().toLowerCase();
		for (JsonElement e : data.array(file)) {
			JsonObject o = e.getAsJsonObject();
			boolean hit = (Json.str(o, "title") + " " + Json.str(o, "summary")).toLowerCase().contains(w);
			if (inChannel(o, key) && hit && !w.isEmpty() && !"topic".equals(Json.str(o, "itemType"))) {
				rows.add(listItem(o, file.equals("actives.json")));
			}
		}
		return rows;
	}

	private static JsonArray firstPage(JsonArray rows) {
		JsonArray page = new JsonArray();
		for (int i = 0; i < rows.size() && i < Json.PAGE_SIZE; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** A parent channel's key also covers its subs (edu covers edu_school). */
	private static boolean inChannel(JsonObject o, String key) {
		return key == null || key.isEmpty() || "null".equals(key) || Json.str(o, "channelKey").startsWith(key);
	}

	private JsonObject find(String file, String id) {
		for (JsonElement e : data.array(file)) {
			if (Json.str(e.getAsJsonObject(), "itemId").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The ResourceDataVO (or ActiveDataVO) of one data row. */
	private JsonObject listItem(JsonObject o, boolean active) {
		int id = Json.num(o, "itemId");
		JsonObject item = new JsonObject();
		item.addProperty("itemId", id);
		item.addProperty("channelKey", Json.str(o, "channelKey"));
		item.addProperty("itemType", active ? "active" : type(o));
		item.addProperty("title", Json.str(o, "title"));
		item.addProperty("summary", Json.str(o, "summary"));
		item.addProperty("source", Json.str(o, "source"));
		String kind = active ? "active" : "res";
		if (!"topic".equals(Json.str(o, "itemType"))) {
			item.addProperty("url", FILES + kind + "/" + id + ".html");
		}
		item.addProperty("imageUrl", IMAGES + kind + "_" + id + "_240x160.png");
		item.addProperty("previewImageUrl", IMAGES + kind + "_" + id + "_640x400.png");
		item.addProperty("pubDate", date(o));
		item.addProperty("viewUserNum", Json.num(o, "viewUserNum"));
		item.addProperty("favUserNum", Json.num(o, "favUserNum") + favCount((active ? "active:" : "resource:") + id));
		if (active) {
			item.addProperty("address", Json.str(o, "activeAddress"));
			item.addProperty("attendUserNum", Json.num(o, "attendUserNum") + attendCount(id, false));
			item.addProperty("ridiculeUserNum", Json.num(o, "ridiculeUserNum"));
		}
		return item;
	}

	private static String type(JsonObject o) {
		return o.has("itemType") ? Json.str(o, "itemType") : "resource";
	}

	private JsonObject resourceDetail(JsonObject o) {
		JsonObject item = listItem(o, false);
		int id = Json.num(o, "itemId");
		JsonObject info = new JsonObject();
		info.addProperty("id", id);
		info.addProperty("channelKey", Json.str(o, "channelKey"));
		info.addProperty("resourceTitle", Json.str(o, "title"));
		info.addProperty("resourceDescription", Json.str(o, "summary"));
		info.addProperty("source", Json.str(o, "source"));
		info.add("url", item.get("url"));
		info.add("shortUrl", item.get("url"));
		info.addProperty("referenceUrl", o.has("referenceUrl") ? Json.str(o, "referenceUrl") : FILES + "res/" + id + ".html");
		info.add("pubDate", item.get("pubDate"));
		info.add("favUserNum", item.get("favUserNum"));
		info.addProperty("viewUserNum", Json.num(o, "viewUserNum"));
		JsonObject detail = attachments(o, "res");
		detail.add("resourceInfo", info);
		return detail;
	}

	private JsonObject activeDetail(JsonObject o) {
		JsonObject item = listItem(o, true);
		int id = Json.num(o, "itemId");
		JsonObject info = new JsonObject();
		info.addProperty("id", id);
		for (String f : new String[] { "channelKey", "activeAddress", "activeTime", "sponsor", "phone", "concact", "source" }) {
			info.addProperty(f, Json.str(o, f));
		}
		info.addProperty("activeName", Json.str(o, "title"));
		info.addProperty("activeDescription", Json.str(o, "summary"));
		// Always 1, whatever the data row holds.
		info.addProperty("checkStatus", 1);
		info.add("attendUserNum", item.get("attendUserNum"));
		info.add("favUserNum", item.get("favUserNum"));
		info.add("viewUserNum", item.get("viewUserNum"));
		info.add("rediculeUserNum", item.get("ridiculeUserNum"));
		info.add("pubDate", item.get("pubDate"));
		info.add("createDate", item.get("pubDate"));
		info.add("activePictureUrl", item.get("previewImageUrl"));
		info.add("activeWebUrl", item.get("url"));
		info.addProperty("attendWebUrl", FILES + "active/" + id + "/attend.html");
		JsonObject detail = attachments(o, "active");
		detail.add("activeInfo", info);
		return detail;
	}

	/** imageList/videoList/soundList (AttachItemVO) from the row's image and video counts. */
	private JsonObject attachments(JsonObject o, String kind) {
		JsonObject detail = new JsonObject();
		int id = Json.num(o, "itemId");
		String[] types = { "image", "video", "sound" };
		for (String type : types) {
			JsonArray list = new JsonArray();
			int n = Json.num(o, type + "s");
			for (int i = 1; i <= n; i++) {
				int w = 640, h = 360 + 80 * (i % 3);
				String pic = IMAGES + kind + "_" + id + "_" + i + "_" + w + "x" + h + ".png";
				JsonObject a = new JsonObject();
				a.addProperty("id", id * 100 + i);
				a.addProperty("resourceID", id);
				a.addProperty("attachmentName", Json.str(o, "title") + " " + i);
				a.addProperty("attachmentSummary", Json.str(o, "summary"));
				a.addProperty("previewImageUrl", pic);
				a.addProperty("attachmenUrl", type.equals("image") ? pic : FILES + type + "/" + kind + "_" + id + "_" + i + ".mp4");
				// Fixed at 2048 for every attachment, the size of the zero-filled body the mp4
				// route sends.
				a.addProperty("attachmenFileSize", 2048);
				a.addProperty("attachmenType", type);
				a.addProperty("attriables", "{\"width\":" + w + ",\"height\":" + h + "}");
				a.addProperty("source", Json.str(o, "source"));
				a.addProperty("createDate", date(o));
				list.add(a);
			}
			detail.add(type + "List", list);
			detail.addProperty(type + "Count", n);
		}
		detail.addProperty("source", Json.str(o, "source"));
		return detail;
	}

	private static long date(JsonObject o) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(Json.str(o, "pubDate")).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	// ---- PublicResource/...

	private String publicResource(String op, Req r) {
		switch (op) {
		case "getActiveList":
			JsonArray rows = new JsonArray();
			for (JsonElement e : data.array("actives.json")) {
				if (inChannel(e.getAsJsonObject(), r.params.get("channelKey"))) {
					rows.add(listItem(e.getAsJsonObject(), true));
				}
			}
			return Json.page(rows, r.p("pageIndex"));
		case "getActiveInfo":
			JsonObject active = find("actives.json", r.p("id"));
			return active == null ? Json.fail("活动不存在", "NOT_FOUND") : Json.ok(activeDetail(active));
		case "getQuestionnaireList":
			JsonArray list = new JsonArray();
			for (JsonElement e : data.array("questionnaires.json")) {
				if (inChannel(e.getAsJsonObject(), r.params.get("channelKey"))) {
					list.add(questionnaire(e.getAsJsonObject()));
				}
			}
			return Json.page(list, r.p("pageIndex"));
		case "getItemQrImageUrl":
			String type = "topic".equals(r.p("itemType")) ? "specialTopic" : r.p("itemType");
			return Json.envelope(true, new JsonPrimitive(IMAGES + "qr/" + r.p("appId") + "/" + type + "/"
					+ r.p("channelKey") + "/" + r.p("id") + ".png"), false, "", "");
		}
		return Json.fail("未知接口 " + op, "NOT_FOUND");
	}

	private JsonObject questionnaire(JsonObject o) {
		int id = Json.num(o, "itemId");
		JsonObject q = new JsonObject();
		q.addProperty("id", id);
		q.addProperty("channelKey", Json.str(o, "channelKey"));
		q.addProperty("title", Json.str(o, "title"));
		q.addProperty("summary", Json.str(o, "summary"));
		q.addProperty("url", FILES + "question/" + id + ".html");
		q.addProperty("attendUserNum", Json.num(o, "attendUserNum") + attendCount(id, true));
		q.addProperty("pubDate", date(o));
		return q;
	}

	// ---- User/... (behind tokenKey)

	private Map<String, User> users() {
		if (users == null) {
			users = new LinkedHashMap<String, User>();
			for (JsonElement e : data.array("users.json")) {
				User u = new User();
				u.info = e.getAsJsonObject();
				for (String s : strings(u.info, "favs")) {
					u.favs.add(s);
				}
				for (String s : strings(u.info, "attended")) {
					u.attended.add(Integer.valueOf(s));
				}
				for (String s : strings(u.info, "answered")) {
					u.answered.add(Integer.valueOf(s));
				}
				users.put(Json.str(u.info, "token"), u);
			}
		}
		return users;
	}

	private static List<String> strings(JsonObject o, String name) {
		List<String> list = new ArrayList<String>();
		if (o.has(name)) {
			for (JsonElement e : o.getAsJsonArray(name)) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	private String user(String op, Req r) {
		User u = users().get(r.p("tokenKey"));
		if (u == null) {
			return Json.fail("登录已失效，请重新登录", "INVALID_TOKENKEY");
		}
		JsonArray rows = new JsonArray();
		switch (op) {
		case "fav":
		case "unfav":
			String module = r.p("module");
			String file = module.equals("active") ? "actives.json" : module.equals("question") ? "questionnaires.json" : "resources.json";
			if (find(file, r.p("itemId")) == null) {
				return Json.fail("内容不存在", "NOT_FOUND");
			}
			String key = (module.equals("topic") ? "resource" : module) + ":" + r.p("itemId");
			if (op.equals("fav")) {
				u.favs.add(key);
			} else {
				u.favs.remove(key);
			}
			return Json.ok(null);
		case "getMyFavResourceList":
		case "getMyFavActives":
			boolean actives = op.equals("getMyFavActives");
			for (String fav : newestFirst(u.favs)) {
				String[] f = fav.split(":");
				if (f[0].equals("active") == actives && !f[0].equals("question")) {
					JsonObject o = find(actives ? "actives.json" : "resources.json", f[1]);
					if (o != null) {
						rows.add(listItem(o, actives));
					}
				}
			}
			return Json.page(rows, r.p("pageIndex"));
		case "getMyActives":
			for (Integer id : newestFirst(u.attended)) {
				JsonObject o = find("actives.json", String.valueOf(id));
				if (o != null) {
					rows.add(listItem(o, true));
				}
			}
			return Json.page(rows, r.p("pageIndex"));
		case "getMyQuestionList":
			for (Integer id : newestFirst(u.answered)) {
				JsonObject o = find("questionnaires.json", String.valueOf(id));
				if (o != null) {
					rows.add(questionnaire(o));
				}
			}
			return Json.page(rows, r.p("pageIndex"));
		}
		return Json.fail("未知接口 " + op, "NOT_FOUND");
	}

	private static <T> List<T> newestFirst(Set<T> set) {
		List<T> list = new ArrayList<T>(set);
		Collections.reverse(list);
		return list;
	}

	private int favCount(String key) {
		int n = 0;
		for (User u : users().values()) {
			n += u.favs.contains(key) ? 1 : 0;
		}
		return n;
	}

	private int attendCount(int id, boolean questionnaire) {
		int n = 0;
		for (User u : users().values()) {
			n += (questionnaire ? u.answered : u.attended).contains(id) ? 1 : 0;
		}
		return n;
	}

	/** The user as the app keeps it (UserInfoVO), without the password and lists. */
	private static JsonObject userInfo(User u) {
		JsonObject o = new JsonObject();
		for (String f : new String[] { "userID", "nickName", "mobile", "token", "sexType" }) {
			o.add(f, u.info.get(f));
		}
		return o;
	}

	private User byMobile(String mobile) {
		for (User u : users().values()) {
			if (Json.str(u.info, "mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private String login(String op, Req r) {
		String mobile = r.p("mobile").trim(), password = r.p("password");
		User u = byMobile(mobile);
		switch (op) {
		case "doLogin":
			if (u == null || !Json.str(u.info, "password").equals(password)) {
				return Json.fail("手机号或密码不正确", "LOGIN_FAILED");
			}
			return Json.ok(userInfo(u));
		case "doRegister":
			if (!mobile.matches("1\\d{10}") || password.length() < 6) {
				return Json.fail("请填写11位手机号和至少6位密码", "BAD_INPUT");
			}
			if (u != null) {
				return Json.fail("该手机号已注册", "MOBILE_EXISTS");
			}
			u = new User();
			u.info = new JsonObject();
			u.info.addProperty("userID", users().size() + 1000);
			u.info.addProperty("nickName", r.p("nickName").isEmpty() ? mobile.substring(7) : r.p("nickName"));
			u.info.addProperty("mobile", mobile);
			u.info.addProperty("password", password);
			u.info.addProperty("sexType", r.p("sexType").isEmpty() ? "unknow" : r.p("sexType"));
			u.info.addProperty("token", UUID.randomUUID().toString());
			users().put(Json.str(u.info, "token"), u);
			return Json.ok(userInfo(u));
		default: // doResetPassword
			if (u == null) {
				return Json.fail("该手机号未注册", "NO_USER");
			}
			if (password.length() < 6) {
				return Json.fail("新密码至少6位", "BAD_INPUT");
			}
			u.info.addProperty("password", password);
			return Json.ok(new JsonPrimitive("密码已重设，请登录"));
		}
	}

	// ---- System/... (serverCheck, softUpdate) and App/... (izx)

	private String system(String op, Req r) {
		JsonObject sys = data.read("system.json").getAsJsonObject();
		String softUrl = FILES + "soft/" + Json.str(sys, "softFile");
		if (op.equals("serverCheck")) {
			JsonObject check = new JsonObject();
			int sent = r.p("softVersion").isEmpty() ? 0 : Integer.parseInt(r.p("softVersion"));
			boolean old = sent < Json.num(sys, "latestSoftVersion");
			String status = old ? "Update" : Json.str(sys, "checkStatus");
			check.addProperty("checkStatus", status);
			check.addProperty("titile", old ? Json.str(sys, "updateTitle") : Json.str(sys, "titile"));
			check.addProperty("msg", old ? Json.str(sys, "updateMsg") : Json.str(sys, "msg"));
			check.addProperty("softUrl", status.equals("Update") ? softUrl : "");
			return Json.ok(check);
		}
		if (op.equals("softUpdate")) {
			// Only a newer package than the one the app has gets an answer object.
			if (version(Json.str(sys, "updatePackageVersion")) > version(r.p("updatePackageVersion"))) {
				JsonObject soft = new JsonObject();
				soft.addProperty("updatePackUrl", FILES + "update/initdata_" + Json.str(sys, "updatePackageVersion") + ".zip");
				return Json.ok(soft);
			}
			return Json.ok(null);
		}
		return Json.fail("未知接口 " + op, "NOT_FOUND");
	}

	private static double version(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String app(String op, Req r) {
		JsonObject izx = data.read("izx.json").getAsJsonObject();
		JsonArray rows = new JsonArray();
		if (op.equals("getLoadingPics")) {
			for (JsonElement e : izx.getAsJsonArray("startPics")) {
				JsonObject o = e.getAsJsonObject();
				if (Json.str(o, "appId").equals(r.p("appId"))) {
					o.addProperty("isAllPropNull", false);
					o.addProperty("isChecked", false);
					rows.add(o);
				}
			}
			return rows.size() == 0 ? Json.fail("未知的应用", "NO_APP") : Json.ok(rows);
		}
		if (op.equals("auth")) {
			for (JsonElement e : izx.getAsJsonArray("auth")) {
				JsonObject o = e.getAsJsonObject();
				User u = byMobile(Json.str(o, "mobile"));
				if (u != null && Json.str(o, "source").equals(r.p("source")) && Json.str(o, "code").equals(r.p("code"))) {
					JsonObject vo = new JsonObject();
					vo.addProperty("acc", Json.str(u.info, "token"));
					vo.addProperty("nickName", Json.str(u.info, "nickName"));
					vo.addProperty("headImgUrl", IMAGES + "head_" + Json.str(u.info, "userID") + "_96x96.png");
					vo.addProperty("source", Json.str(o, "source"));
					rows.add(vo);
				}
			}
			return rows.size() == 0 ? Json.fail("授权失败", "AUTH_FAILED") : Json.ok(rows);
		}
		return Json.fail("未知接口 " + op, "NOT_FOUND");
	}

	// ---- pages

	private String page(String[] seg, String name, Req r) {
		String base = name.replace(".html", "");
		User u = users().get(r.p("acc"));
		switch (base) {
		case "login":
			return form("登录", "doLogin", "<input name=mobile placeholder='手机号'><input name=password type=password placeholder='密码'>",
					"<a href=\"javascript:JsCallback.jumpFunction('toRegisterForm')\">注册</a> "
							+ "<a href=\"javascript:JsCallback.jumpFunction('toForgetPasswordForm')\">忘记密码</a>");
		case "reg_phone":
			return form("注册", "doRegister", "<input name=mobile placeholder='手机号'><input name=password type=password placeholder='密码(至少6位)'>"
					+ "<input name=nickName placeholder='昵称'><select name=sexType><option value=male>男</option>"
					+ "<option value=female>女</option><option value=unknow>保密</option></select>",
					"<a href=\"javascript:JsCallback.jumpFunction('toUserProtocol')\">用户服务协议</a>");
		case "getpassword":
			return form("找回密码", "doResetPassword", "<input name=mobile placeholder='手机号'><input name=password type=password placeholder='新密码'>", "");
		case "feedback":
			if (r.method.equals("POST")) {
				// Only the text is kept, in this run's list; the acc sent with the form is not
				// stored with it, so the feedback is tied to no user.
				feedback.add(r.p("content"));
				return html("意见反馈", "已收到您的意见（共 " + feedback.size() + " 条），谢谢！");
			}
			return html("意见反馈", "<form method=post action='feedback.html'><input type=hidden name=acc value='" + esc(r.p("acc"))
					+ "'><textarea name=content></textarea><button>提交</button></form>");
		case "index":
		case "search_result":
			if (seg.length > 1 && seg[seg.length - 2].equals("izx_v2")) {
				return izxList(base.equals("index") ? "" : r.p("keywords"));
			}
		}
		if (seg.length > 2 && seg[seg.length - 2].equals("res")) {
			JsonObject o = find("resources.json", base);
			return o == null ? null : html(Json.str(o, "title"), "<p>" + esc(Json.str(o, "source")) + " " + Json.str(o, "pubDate") + "</p><p>"
					+ esc(Json.str(o, "summary")) + "</p><img src='" + IMAGES + "res_" + base + "_640x400.png' width=100%>"
					+ (o.has("referenceUrl") ? "<p><a href=\"javascript:JsCallBack.getUrl('" + Json.str(o, "referenceUrl") + "')\">查看原文</a></p>" : ""));
		}
		if (seg.length > 2 && seg[seg.length - 2].equals("active")) {
			JsonObject o = find("actives.json", base);
			return o == null ? null : html(Json.str(o, "title"), "<p>时间：" + esc(Json.str(o, "activeTime")) + "<br>地点：" + esc(Json.str(o, "activeAddress"))
					+ "<br>主办：" + esc(Json.str(o, "sponsor")) + "</p><p>" + esc(Json.str(o, "summary")) + "</p>");
		}
		if (seg.length > 3 && seg[seg.length - 3].equals("active") && base.equals("attend")) {
			JsonObject o = find("actives.json", seg[seg.length - 2]);
			if (o == null) {
				return null;
			}
			if (u == null) {
				return html("我要报名", "请先登录后再报名。");
			}
			if (r.method.equals("POST")) {
				// Only the attendance is recorded; the name and phone posted with the form are
				// ignored.
				u.attended.add(Json.num(o, "itemId"));
				return html("我要报名", "报名成功：" + esc(Json.str(o, "title")));
			}
			return html("报名：" + Json.str(o, "title"), "<form method=post><input type=hidden name=acc value='" + esc(r.p("acc"))
					+ "'><input name=name placeholder='姓名' value='" + esc(Json.str(u.info, "nickName")) + "'><input name=phone placeholder='电话' value='"
					+ esc(Json.str(u.info, "mobile")) + "'><button>报名</button></form>");
		}
		if (seg.length > 2 && seg[seg.length - 2].equals("question")) {
			JsonObject o = find("questionnaires.json", base);
			if (o == null) {
				return null;
			}
			if (u == null) {
				return html(Json.str(o, "title"), "请先登录后再参与问卷。");
			}
			if (r.method.equals("POST")) {
				// Only the fact of answering is kept; the chosen options, posted as q0, q1 and so
				// on, are ignored.
				u.answered.add(Json.num(o, "itemId"));
				return html(Json.str(o, "title"), "感谢参与！");
			}
			StringBuilder qs = new StringBuilder("<form method=post><input type=hidden name=acc value='" + esc(r.p("acc")) + "'>");
			int n = 0;
			for (JsonElement q : o.getAsJsonArray("questions")) {
				qs.append("<p>").append(esc(Json.str(q.getAsJsonObject(), "q"))).append("</p>");
				for (String option : strings(q.getAsJsonObject(), "options")) {
					qs.append("<label><input type=radio name=q").append(n).append(" value='").append(esc(option)).append("'>")
							.append(esc(option)).append("</label> ");
				}
				n++;
			}
			return html(Json.str(o, "title"), qs.append("<p><button>提交</button></p></form>").toString());
		}
		JsonObject pages = data.read("pages.json").getAsJsonObject();
		return pages.has(base) ? html(Json.str(pages.getAsJsonObject(base), "title"), Json.str(pages.getAsJsonObject(base), "body")) : null;
	}

	/** A login-site form whose script posts to the server and hands the user to JsCallback. */
	private static String form(String title, String action, String inputs, String links) {
		return html(title, "<form onsubmit=\"return send('" + action + "',this)\">" + inputs + "<button>" + title + "</button></form>"
				+ "<p id=msg></p><p>" + links + "</p><script>"
				+ "function openUrl(url){location.href=url;}"
				+ "function send(action,f){var x=new XMLHttpRequest(),p=[];x.open('POST',action,false);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "for(var i=0;i<f.elements.length;i++){var e=f.elements[i];if(e.name)p.push(e.name+'='+encodeURIComponent(e.value));}"
				+ "x.send(p.join('&'));var r=JSON.parse(x.responseText);"
				+ "if(!r.result){document.getElementById('msg').innerHTML=r.errMsg;}"
				+ "else if(typeof r.retObj=='string'){document.getElementById('msg').innerHTML=r.retObj;}"
				+ "else{window.JsCallback.getUserInfo(JSON.stringify(r.retObj));}return false;}</script>");
	}

	private String izxList(String keywords) {
		StringBuilder list = new StringBuilder("<form action='search_result.html'><input name=keywords value='" + esc(keywords)
				+ "'><button>搜索</button></form><ul>");
		JsonArray rows = keywords.isEmpty() ? data.array("resources.json") : search("resources.json", null, keywords);
		for (JsonElement e : rows) {
			JsonObject o = e.getAsJsonObject();
			if (!"topic".equals(Json.str(o, "itemType"))) {
				list.append("<li><a href='").append(FILES).append("res/").append(Json.num(o, "itemId")).append(".html'>")
						.append(esc(Json.str(o, "title"))).append("</a></li>");
			}
		}
		return html(keywords.isEmpty() ? "知之" : "搜索：" + keywords, list.append("</ul>").toString());
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width'><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	private static Resp resp(int status, String type, String text) {
		try {
			return new Resp(status, type, text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Resp json(String body) {
		return resp(200, JSON, body);
	}

	// ---- files: images, QR codes, the update package

	/** A plain picture, WxH from a "_WxH" name ending (else 320x200), its colour from the name. */
	private Resp image(String name, String ext) {
		// Every picture is a two-band block of one hue, not real content: the hue comes from the
		// name's hash, so one name always gives the same colours.
		Matcher m = Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(name);
		boolean sized = m.find();
		int w = sized ? Integer.parseInt(m.group(1)) : 320, h = sized ? Integer.parseInt(m.group(2)) : 200;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.setColor(c.darker());
		g.fillRect(0, h * 2 / 3, w, h / 3);
		g.dispose();
		return new Resp(200, ext.equals("png") ? "image/png" : "image/jpeg", encode(img, ext.equals("png") ? "png" : "jpeg"));
	}

	/** /qr/{appId}/{type}/{channelKey}/{id}.png: the app link AdUtils reads back when scanned. */
	private Resp qr(String[] seg) {
		String text = seg[1] + "://type," + seg[2] + ";channelKey," + seg[3] + ";id," + seg[4].replace(".png", "");
		try {
			BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < bits.getWidth(); x++) {
				for (int y = 0; y < bits.getHeight(); y++) {
					img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			return new Resp(200, "image/png", encode(img, "png"));
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] encode(BufferedImage img, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The app's start-up data (src/main/initdata) with update.Info carrying the server's package version. */
	private byte[] updateZip() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			File root = new File("src/main/initdata");
			List<File> files = new ArrayList<File>();
			collect(new File(root, "InitData"), files);
			for (File f : files) {
				String entry = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
				zip.putNextEntry(new ZipEntry(entry));
				// This entry is written from system.json instead of copied, so the package reports
				// the server's updatePackageVersion whatever the file in initdata holds.
				if (entry.equals("InitData/data/update.Info")) {
					JsonObject info = new JsonObject();
					info.add("updatePackageVersion", data.read("system.json").getAsJsonObject().get("updatePackageVersion"));
					zip.write(Json.GSON.toJson(info).getBytes("UTF-8"));
				} else {
					zip.write(Files.readAllBytes(f.toPath()));
				}
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				if (f.isDirectory()) {
					collect(f, files);
				} else {
					files.add(f);
				}
			}
		}
	}
}
