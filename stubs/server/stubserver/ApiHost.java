/*
 * Part of the stand-in server (see StubServer): the app's own API service (service.example and
 * api.service.example, paths /s3/<name>.action) working on the in-memory Store: accounts and sessions,
 * profiles, follows and feeds, videos, labels and hot kinds, comments, likes, letters and message queues,
 * version, feedback, shares and SNS bindings.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.Comment;
import stubserver.Store.Kind;
import stubserver.Store.Letter;
import stubserver.Store.User;
import stubserver.Store.Video;

final class ApiHost implements HttpHandler {
	static final Pattern ACTION = Pattern.compile("/s3/(\\w+)\\.action");
	final Store s = Store.INSTANCE;

	public void handle(HttpExchange ex) throws IOException {
		Matcher m = ACTION.matcher(ex.getRequestURI().getPath());
		Map<String, String> q = Http.query(ex);
		byte[] body = Http.body(ex);
		Object answer;
		synchronized (s) {
			if (m.matches() && m.group(1).equals("playVideo")) {
				Video v = s.video(q.get("vid"));
				if (v == null || v.ready != 0) {
					Http.send(ex, 404, "text/plain", "video not ready".getBytes(StandardCharsets.UTF_8));
				} else {
					ex.getResponseHeaders().set("Location", String.format("http://%s/v%d/%s.mp4", v.server, v.uploadId, v.vid));
					Http.send(ex, 302, "text/plain", new byte[0]);
				}
				return;
			}
			answer = m.matches() ? answer(m.group(1), q, ex, body) : null;
		}
		Http.json(ex, answer != null ? answer : error(404, "unknown request"));
	}

	static Map<String, Object> error(int code, String msg) {
		return Json.obj("errorcode", code, "errormsg", msg);
	}

	static Map<String, Object> ok() {
		return Json.obj("errorcode", 0);
	}

	static int num(Map<String, String> q, String key, int def) {
		try {
			return Integer.parseInt(q.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static long uid(User u) {
		return u == null ? -1 : u.uid;
	}

	static String text(String s) {
		return s == null ? "" : s.trim();
	}

	/** The JSON answer of one action, or null for an unknown action. */
	Object answer(String action, Map<String, String> q, HttpExchange ex, byte[] body) throws IOException {
		User me = s.user(q.containsKey("cuid") ? q.get("cuid") : q.get("uid"));
		long cuid = uid(me);
		int offset = num(q, "offset", 0);
		int count = num(q, "count", 20);
		if (action.equals("klogin")) {
			User u = s.userByName(q.get("name"));
			if (u == null || u.password == null || !u.password.equals(q.get("pwd"))) {
				return error(1, "wrong account or password");
			}
			return login(u);
		} else if (action.equals("slogin")) {
			User u = s.session(q.get("sessionid"));
			return u == null ? error(2, "session expired") : login(u);
		} else if (action.equals("register")) {
			String name = text(q.get("name"));
			if (name.length() == 0 || text(q.get("password")).length() == 0 || text(q.get("nickName")).length() == 0) {
				return Json.obj("errorcode", -1, "msg", "account, password and nickname are required");
			}
			if (s.userByName(name) != null) {
				return Json.obj("errorcode", -1, "msg", "the account is taken");
			}
			User u = s.addUser(name, q.get("password"), text(q.get("nickName")));
			u.sex = text(q.get("gender")).length() == 1 ? q.get("gender") : "S"; // the app's codes: M, F, S (secret)
			u.location = text(q.get("location"));
			u.birthday = (long) number(q.get("birthday")) / 1000;
			return Json.obj("errorcode", 0, "msg", "");
		} else if (action.equals("getdevuser")) {
			String dev = text(q.get("dev"));
			Long id = s.devices.get(dev);
			User u = id == null ? null : s.users.get(id);
			if (u == null) {
				u = s.addUser(null, null, "guest" + s.nextUser);
				u.type = "guest";
				s.devices.put(dev, u.uid);
			}
			return s.userJson(u, u.uid);
		} else if (action.equals("changepwd")) {
			if (me == null || me.password == null || !me.password.equals(q.get("oldpwd"))) {
				return error(1, "wrong password");
			}
			if (text(q.get("newpwd")).length() == 0) {
				return error(2, "empty password");
			}
			me.password = q.get("newpwd");
			return Json.obj("errorcode", 0, "errormsg", "");
		} else if (action.equals("updateinfo")) {
			if (me == null) {
				return error(1, "no such user");
			}
			if (text(q.get("nickname")).length() > 0) {
				me.nick = text(q.get("nickname"));
			}
			me.sex = text(q.get("gender")).length() == 1 ? q.get("gender") : me.sex;
			me.receiveMsg = num(q, "receivemsg", me.receiveMsg);
			me.birthday = q.get("birthday") == null ? me.birthday : (long) number(q.get("birthday"));
			return ok();
		} else if (action.equals("userdetail")) {
			User u = s.user(q.get("uid"));
			return u == null ? error(1, "no such user") : s.userJson(u, uid(s.user(q.get("cuid"))));
		} else if (action.equals("follows") || action.equals("ufans")) {
			User u = s.user(q.get("uid"));
			List<User> list = new ArrayList<User>();
			if (u != null && action.equals("follows")) {
				for (Long id : u.follows) {
					list.add(s.users.get(id));
				}
			} else if (u != null) {
				list = s.fans(u.uid);
			}
			return s.usersJson(Store.page(list, offset, count), uid(s.user(q.get("cuid"))));
		} else if (action.equals("setattention")) {
			return attention(me, q.get("oid"), num(q, "action", 1) == 1);
		} else if (action.equals("searchusers") || action.equals("recommenduser")) {
			String key = text(q.get("nickname")).toLowerCase();
			String type = text(q.get("type"));
			List<Long> known = new ArrayList<Long>(); // maybeknow: whom the users the caller follows follow, or the caller's fans
			for (Long id : me == null ? new ArrayList<Long>() : me.follows) {
				known.addAll(s.users.get(id).follows);
			}
			List<User> list = new ArrayList<User>();
			for (User u : s.users.values()) {
				boolean fits = action.equals("searchusers") ? key.length() > 0 && u.nick.toLowerCase().contains(key)
						: u != me && (me == null || !me.follows.contains(u.uid))
								&& (!type.equals("maybeknow") || known.contains(u.uid) || u.follows.contains(cuid));
				if (fits && !"guest".equals(u.type)) {
					list.add(u);
				}
			}
			byFans(list);
			if (type.equals("nearby") && me != null && me.location.length() > 0) {
				Collections.sort(list, new Comparator<User>() { // stable: the caller's location first, each part by fans
					public int compare(User a, User b) {
						return (b.location.equals(me.location) ? 1 : 0) - (a.location.equals(me.location) ? 1 : 0);
					}
				});
			}
			return Json.obj("sum", list.size(), "users", s.usersJson(Store.page(list, offset, count), cuid));
		} else if (action.equals("atusers")) {
			List<Object> list = new ArrayList<Object>();
			for (Long id : me == null ? new ArrayList<Long>() : new ArrayList<Long>(me.follows)) {
				User u = s.users.get(id);
				list.add(Json.obj("uid", String.valueOf(u.uid), "unick", u.nick, "content", u.location, "dmid", u.domain,
						"time", 0, "typeid", "[]"));
			}
			return Store.page(list, offset, count);
		} else if (action.equals("videodetail")) {
			Video v = s.video(q.get("vid"));
			return v == null || !s.visible(v, cuid) ? error(1, "no such video") : s.videoJson(v, cuid);
		} else if (action.equals("upublishvideos") || action.equals("ulikesvideos")) {
			User u = s.user(q.get("uid"));
			List<Video> list = new ArrayList<Video>();
			if (u != null && action.equals("upublishvideos")) {
				list = s.videosOf(u.uid, cuid);
			} else if (u != null) {
				for (Long id : u.likes) {
					Video v = s.videos.get(id);
					if (v != null && s.visible(v, cuid)) {
						list.add(0, v);
					}
				}
			}
			return s.videosJson(Store.page(list, offset, count), cuid, false);
		} else if (action.equals("searchvideos")) {
			String key = text(q.get("keyword")).toLowerCase();
			List<Video> list = new ArrayList<Video>();
			for (Video v : s.videos.values()) {
				String labels = "";
				for (String lid : v.labels) {
					labels += " " + s.labels.get(lid).name;
				}
				if (key.length() > 0 && v.privacy == 0 && (v.title + labels).toLowerCase().contains(key)) {
					list.add(0, v);
				}
			}
			return Json.obj("sum", list.size(), "videos", s.videosJson(Store.page(list, offset, count), cuid, false));
		} else if (action.equals("labelvideos") || action.equals("hotkindvideo")) {
			Kind k = action.equals("labelvideos") ? s.kind("label", q.get("lid")) : s.kind(q.get("type"), q.get("id"));
			return s.videosJson(Store.page(k == null ? new ArrayList<Video>() : k.videos, offset, count), cuid, true);
		} else if (action.equals("hotkind")) {
			List<Kind> list = s.kinds(q.get("type"));
			Collections.sort(list, new Comparator<Kind>() {
				public int compare(Kind a, Kind b) {
					return b.videos.size() + b.subscribers.size() - a.videos.size() - a.subscribers.size();
				}
			});
			List<Object> r = new ArrayList<Object>();
			for (Kind k : Store.page(list, offset, count)) {
				r.add(s.kindJson(k, cuid, true));
			}
			return r;
		} else if (action.equals("hkdetail")) {
			Kind k = s.kind(q.get("type"), q.get("id"));
			return k == null ? error(1, "no such entry") : s.kindJson(k, cuid, true);
		} else if (action.equals("usublabels")) {
			String type = text(q.get("type"));
			List<Object> r = new ArrayList<Object>();
			for (String kindType : new String[] {"label", "location", "user"}) {
				if (type.length() == 0 || type.equals(kindType) || type.equals("all")) {
					for (Kind k : s.kinds(kindType)) {
						if (s.subscribed(me, kindType, k.id)) {
							r.add(s.kindJson(k, cuid, false));
						}
					}
				}
			}
			return Store.page(r, offset, count);
		} else if (action.equals("sublabel")) {
			String type = text(q.get("type"));
			boolean on = num(q, "action", 1) == 1;
			if (type.equals("user")) {
				return attention(me, q.get("lid"), on);
			}
			if (me == null || s.kind(type, q.get("lid")) == null) {
				return error(1, "no such entry");
			}
			String key = Store.feedKey(type, q.get("lid"));
			if (on) {
				me.feeds.add(key);
			} else {
				me.feeds.remove(key);
			}
			return ok();
		} else if (action.equals("updatevideo") || action.equals("removeVideo")) {
			Video v = s.video(q.get("vid"));
			if (v == null || me == null || v.uid != me.uid) {
				return error(1, "not the owner's video");
			}
			if (action.equals("removeVideo")) {
				s.videos.remove(v.id);
				return ok();
			}
			v.privacy = num(q, "privacy", v.privacy);
			if (q.get("title") != null) {
				v.title = q.get("title");
			}
			if (q.get("label") != null) {
				setLabels(v, q.get("label"));
			}
			return ok();
		} else if (action.equals("videoplayed") || action.equals("demandvideoplay")) {
			Video v = s.video(q.get("vid"));
			if (v == null || v.ready != 0) {
				return error(1, "video not playable");
			}
			if (action.equals("videoplayed")) {
				v.views++;
				if (me != null) {
					v.viewers.add(me.uid);
				}
			}
			return ok();
		} else if (action.equals("videocomments")) {
			Video v = s.video(q.get("vid"));
			List<Object> r = new ArrayList<Object>();
			for (Comment c : v == null ? new ArrayList<Comment>() : v.comments) {
				User u = s.users.get(c.uid);
				Video reply = s.videos.get(c.replyVideo);
				if (c.replyVideo == 0 || reply != null) {
					r.add(0, Json.obj("uid", String.valueOf(c.uid), "cid", String.valueOf(c.id), "type", reply == null ? "text" : "video",
							"contents", reply == null ? c.text : Json.write(s.videoJson(reply, cuid)), "unick", u.nick,
							"uiconurl", u.domain < 0 ? "" : String.format("http://i%d.images.example/user/%d1.jpg", u.domain, u.uid),
							"time", c.time, "location", c.location, "udomain", u.domain));
				}
			}
			return Store.page(r, offset, count);
		} else if (action.equals("commentvideo")) {
			return comment(me, s.video(q.get("vid")), ex, body);
		} else if (action.equals("likevideo")) {
			Video v = s.video(q.get("vid"));
			if (v == null || me == null) {
				return error(1, "no such video or user");
			}
			if (num(q, "action", 1) == 1 && me.likes.add(v.id)) {
				s.notice(s.users.get(v.uid), me, "like", "likes your video <" + v.title + ">", v.vid, "video");
			} else if (num(q, "action", 1) == 0) {
				me.likes.remove(v.id);
			}
			return ok();
		} else if (action.equals("newmsgcount")) {
			if (me == null) {
				return error(1, "no such user");
			}
			int letters = 0;
			for (Letter l : s.letters) {
				letters += l.to == me.uid && !l.read ? 1 : 0;
			}
			return Json.obj("actionnum", unread(me, "action"), "atnum", unread(me, "at"), "commentnum", unread(me, "comment"),
					"letternum", letters, "updatetime", System.currentTimeMillis());
		} else if (action.equals("getmsg")) {
			return messages(me, text(q.get("type")), text(q.get("maxid")), offset, count <= 0 ? 20 : count);
		} else if (action.equals("getletter")) {
			return conversation(me, s.user(q.get("uid")), q, count);
		} else if (action.equals("sendmsg")) {
			User to = s.user(q.get("atuid"));
			if (me == null || to == null || text(q.get("msg")).length() == 0) {
				return error(1, "no such user or empty message");
			}
			if (to.receiveMsg == 0) {
				return error(23101, "the user accepts no letters");
			}
			Letter l = new Letter();
			l.id = s.nextId++;
			l.from = me.uid;
			l.to = to.uid;
			l.msg = q.get("msg");
			l.time = System.currentTimeMillis();
			s.letters.add(l);
			return ok();
		} else if (action.equals("publishvideo")) {
			return publish(me, q, body);
		} else if (action.equals("getversion")) {
			return Json.obj("version", s.version, "minver", s.minVersion);
		} else if (action.equals("addfeedback")) {
			if (text(q.get("content")).length() == 0) {
				return error(1, "empty feedback");
			}
			s.feedback.add(new HashMap<String, Object>(q));
			return ok();
		} else if (action.equals("sharevideo") || action.equals("sharelabel")) {
			int sid = num(q, "sid", 0);
			if (me == null || !me.sns.containsKey(sid)) {
				return error(1, "the network is not bound");
			}
			if (action.equals("sharevideo") ? s.video(q.get("vid")) == null : s.kind(q.get("type"), q.get("lid")) == null) {
				return error(2, "nothing to share");
			}
			s.shares.add(new HashMap<String, Object>(q));
			return Json.obj("errorcode", 0, "errormsg", "");
		} else if (action.equals("bindsns") || action.equals("unbindsns")) {
			if (me == null) {
				return error(1, "no such user");
			}
			if (action.equals("unbindsns")) {
				me.sns.remove(num(q, "sid", 0));
			} else if (text(q.get("token")).length() == 0 && text(q.get("vid")).length() == 0) {
				return error(2, "no token");
			} else {
				me.sns.put(num(q, "sid", 0), text(q.get("token")) + text(q.get("vid")));
			}
			return ok();
		}
		return null;
	}

	Map<String, Object> login(User u) {
		Map<String, Object> r = s.userJson(u, u.uid);
		r.put("errorcode", 0);
		return r;
	}

	void byFans(List<User> list) {
		final Map<Long, Integer> fans = new HashMap<Long, Integer>();
		for (User u : list) {
			fans.put(u.uid, s.fans(u.uid).size());
		}
		Collections.sort(list, new Comparator<User>() {
			public int compare(User a, User b) {
				return fans.get(b.uid) - fans.get(a.uid);
			}
		});
	}

	/** Follows or unfollows a user, or else subscribes to or leaves a label. */
	Map<String, Object> attention(User me, String oid, boolean on) {
		User u = s.user(oid);
		if (me == null || u == me) {
			return error(1, "no such user");
		}
		if (u == null) {
			if (s.kind("label", oid) == null) {
				return error(2, "no such user or label");
			}
			if (on) {
				me.feeds.add(Store.feedKey("label", oid));
			} else {
				me.feeds.remove(Store.feedKey("label", oid));
			}
		} else if (on && me.follows.add(u.uid)) {
			s.notice(u, me, "follow", "follows you", String.valueOf(me.uid), "user");
		} else if (!on) {
			me.follows.remove(u.uid);
		}
		return ok();
	}

	void setLabels(Video v, String names) {
		v.labels.clear();
		for (String name : names.split("[,;\\s]+")) {
			if (name.length() > 0 && !v.labels.contains(s.label(name).id)) {
				v.labels.add(s.label(name).id);
			}
		}
	}

	int unread(User u, String type) {
		Integer n = u.unread.get(type);
		return n == null ? 0 : n;
	}

	/** commentvideo: the multipart part "json" holds {ctext (url-encoded), atlist:[{fuid}]}. */
	Object comment(User me, Video v, HttpExchange ex, byte[] body) throws IOException {
		if (me == null || v == null) {
			return error(1, "no such video or user");
		}
		Map<String, Object> json = null;
		for (Http.Part p : Http.multipart(ex, body)) {
			if ("json".equals(p.name)) {
				json = Json.object(new String(p.data, StandardCharsets.UTF_8));
			}
		}
		String text = json == null ? "" : URLDecoder.decode(String.valueOf(json.get("ctext")), "UTF-8").trim();
		if (text.length() == 0 || "null".equals(text)) {
			return error(2, "empty comment");
		}
		Comment c = new Comment();
		c.id = s.nextId++;
		c.uid = me.uid;
		c.text = text;
		c.location = me.location;
		c.time = System.currentTimeMillis();
		v.comments.add(c);
		User owner = s.users.get(v.uid);
		if (owner != me) {
			s.queue(owner, "comment", Json.obj("type", "text", "contents", text, "cid", String.valueOf(c.id), "time", c.time,
					"udomain", me.domain, "uid", String.valueOf(me.uid), "unick", me.nick, "vid", v.vid, "vtitle", v.title));
		}
		Object at = json.get("atlist");
		for (Object o : at instanceof List ? (List<?>) at : new ArrayList<Object>()) {
			User to = o instanceof Map ? s.user(String.valueOf(((Map<?, ?>) o).get("fuid"))) : null;
			if (to != null && to != me) {
				s.queue(to, "at", Json.obj("comment", text, "id", String.valueOf(c.id), "time", c.time, "udomain", me.domain,
						"uid", String.valueOf(me.uid), "vuid", String.valueOf(v.uid), "unick", me.nick, "vunick",
						owner == null ? "" : owner.nick, "vid", v.vid, "vdomain", String.valueOf(v.domain), "vtitle", v.title));
			}
		}
		return ok();
	}

	/** getmsg: one page of a queue, newest first, below maxid; reading the first page clears its new count. */
	Object messages(User me, String type, String maxId, int offset, int count) {
		if (me == null || !java.util.Arrays.asList(Store.QUEUES).contains(type)) {
			return error(1, "no such user or message type");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int totalNew = 0;
		if (type.equals("letter")) {
			Map<Long, Map<String, Object>> byPeer = new java.util.LinkedHashMap<Long, Map<String, Object>>();
			for (int k = s.letters.size() - 1; k >= 0; k--) {
				Letter l = s.letters.get(k);
				long peer = l.from == me.uid ? l.to : l.to == me.uid ? l.from : -1;
				if (peer < 0) {
					continue;
				}
				Map<String, Object> item = byPeer.get(peer);
				if (item == null) {
					User from = s.users.get(l.from);
					User to = s.users.get(l.to);
					item = Json.obj("msg", l.msg, "id", String.valueOf(l.id), "time", l.time, "udomain", from.domain,
							"uid", String.valueOf(from.uid), "unick", from.nick, "ruid", String.valueOf(to.uid), "runick", to.nick,
							"rudomain", to.domain, "newnum", 0);
					byPeer.put(peer, item);
				}
				if (l.to == me.uid && !l.read) {
					item.put("newnum", (Integer) item.get("newnum") + 1);
					totalNew++;
				}
			}
			list.addAll(byPeer.values());
		} else {
			List<Map<String, Object>> queue = me.queues.get(type);
			list.addAll(queue == null ? new ArrayList<Map<String, Object>>() : queue);
			if (maxId.length() == 0) {
				me.unread.put(type, 0);
			}
		}
		if (maxId.matches("\\d+")) {
			List<Map<String, Object>> older = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : list) {
				Object id = item.containsKey("cid") ? item.get("cid") : item.get("id");
				if (Long.parseLong(String.valueOf(id)) < Long.parseLong(maxId)) {
					older.add(item);
				}
			}
			list = older;
		}
		Map<String, Object> r = Json.obj("updatetime", System.currentTimeMillis(), "contents", Store.page(list, offset, count));
		if (type.equals("letter")) {
			r.put("totalnewnum", totalNew);
		}
		return r;
	}

	/** getletter: the letters between the caller (cuid) and uid, oldest first; the caller's are then read. */
	Object conversation(User me, User peer, Map<String, String> q, int count) {
		if (me == null || peer == null) {
			return error(1, "no such user");
		}
		long maxId = q.get("maxid") == null ? Long.MAX_VALUE : num(q, "maxid", Integer.MAX_VALUE);
		long minId = num(q, "minid", -1);
		List<Object> r = new ArrayList<Object>();
		for (int k = s.letters.size() - 1; k >= 0 && r.size() < count; k--) {
			Letter l = s.letters.get(k);
			boolean between = l.from == me.uid && l.to == peer.uid || l.from == peer.uid && l.to == me.uid;
			if (between && l.id < maxId && l.id > minId) {
				User from = s.users.get(l.from);
				r.add(0, Json.obj("id", String.valueOf(l.id), "uid", String.valueOf(l.from), "unick", from.nick, "ruid",
						String.valueOf(l.to), "udomain", from.domain, "time", l.time, "msg", l.msg));
				if (l.to == me.uid) {
					l.read = true;
				}
			}
		}
		return Json.obj("updatetime", (int) (System.currentTimeMillis() / 1000), "uid", String.valueOf(peer.uid), "contents", r);
	}

	/** publishvideo: form field json describes the video; ptype 1 makes it a video reply to pvid. */
	Object publish(User me, Map<String, String> q, byte[] body) throws IOException {
		if (me == null) {
			return error(1, "no such user");
		}
		Map<String, Object> j;
		try {
			j = Json.object(Http.form(new String(body, StandardCharsets.ISO_8859_1)).get("json"));
		} catch (RuntimeException e) {
			return error(2, "no video description");
		}
		Video v = s.addVideo(me.uid, decoded(j.get("vtitle")));
		v.location = decoded(j.get("vlocation"));
		setLabels(v, decoded(j.get("vlabel")));
		v.privacy = (int) number(j.get("privatetype"));
		v.duration = number(j.get("vtime"));
		v.width = (int) number(j.get("vw"));
		v.height = (int) number(j.get("vh"));
		v.orientation = (int) number(j.get("vori"));
		v.domain = (int) number(j.get("vdomain"));
		v.uploadId = (int) number(j.get("upload_id"));
		v.kvid = j.get("kvid") == null ? "" : String.valueOf(j.get("kvid"));
		Video parent = s.video(q.get("pvid"));
		if (num(q, "ptype", 0) == 1 && parent != null) {
			Comment c = new Comment();
			c.id = s.nextId++;
			c.uid = me.uid;
			c.replyVideo = v.id;
			c.time = v.time;
			parent.comments.add(c);
		}
		return Json.obj("errorcode", 0, "vid", v.vid);
	}

	static String decoded(Object o) throws IOException {
		return o == null ? "" : URLDecoder.decode(String.valueOf(o), "UTF-8");
	}

	static double number(Object o) {
		try {
			return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
