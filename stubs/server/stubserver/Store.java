/*
 * Part of the stand-in server (see StubServer): the in-memory state of the app's remote service (users,
 * sessions, devices' guest users, follows and feed subscriptions, labels, videos with their uploads,
 * comments, likes, letters, the per-user message queues and their new counts, feedback, shares, SNS
 * bindings, analytics events) and the JSON forms the app's parsers read. One instance per JVM; callers
 * lock it while they read or change it.
 */
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
	static final Store INSTANCE = Seed.fill(new Store());

	/** The digits of the app's video ids (JsonUtil.ALPHABET): six bits each, least significant first. */
	static final String ALPHABET = "1QAZ2WSX3EDC4RFV5TGB6YHN7UJM8IK9OL0Pq_wertyuiopasdfghjklzxcvbnm-";
	static final String[] QUEUES = {"comment", "letter", "at", "action"};
	/** Host names handed out for uploads and playback (stubs/hosts points them here). */
	static final String VIDEO_HOST = "v0.media.example";

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, Long> sessions = new HashMap<String, Long>();
	final Map<String, Long> devices = new HashMap<String, Long>();
	final Map<Long, Video> videos = new LinkedHashMap<Long, Video>();
	final Map<String, Label> labels = new LinkedHashMap<String, Label>();
	final List<Letter> letters = new ArrayList<Letter>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	final List<Object> events = new ArrayList<Object>();
	String version = "1.0.2";
	String minVersion = "1.0.1";
	byte[] apk;
	long nextUser = 10001;
	long nextVideo = 4096;
	long nextLabel = 101;
	long nextId = 1;

	static final class User {
		long uid;
		String name;
		String password;
		String nick;
		String sex = "S";
		String location = "";
		String type = "paike"; // the app's UserManager.isPaike: an account user, not the device's guest
		long birthday;
		int receiveMsg = 1;
		int domain = -1;
		byte[] portrait;
		final Set<Long> follows = new LinkedHashSet<Long>();
		final Set<String> feeds = new LinkedHashSet<String>();
		final Set<Long> likes = new LinkedHashSet<Long>();
		final Map<Integer, String> sns = new HashMap<Integer, String>();
		final Map<String, List<Map<String, Object>>> queues = new HashMap<String, List<Map<String, Object>>>();
		final Map<String, Integer> unread = new HashMap<String, Integer>();
	}

	static final class Video {
		long id;
		String vid;
		long uid;
		String title = "";
		String location = "";
		long time;
		int views;
		final Set<Long> viewers = new LinkedHashSet<Long>();
		double duration;
		String kvid = "";
		int domain;
		int width;
		int height;
		int orientation;
		int privacy;
		int ready = 1;
		int uploadId;
		String server;
		byte[] file;
		/** Handed out by the upload; the publish step names it. */
		String token = "";
		final List<String> labels = new ArrayList<String>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static final class Label {
		String id;
		String name;
		String description = "";
		long ctime;
	}

	static final class Comment {
		long id;
		long uid;
		String text;
		/** A reply video's id instead of text, or 0. */
		long replyVideo;
		String location = "";
		long time;
	}

	static final class Letter {
		long id;
		long from;
		long to;
		String msg;
		long time;
		boolean read;
	}

	/**
	 * Back to the seed: each field takes a freshly seeded store's content, in place, since the hosts hold
	 * this instance. Tests call it (StubServer.reset) so that none sees what an earlier one changed.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	synchronized void reset() {
		Store seed = Seed.fill(new Store());
		try {
			for (Field f : Store.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				Object mine = f.get(this);
				if (mine instanceof Map) {
					((Map) mine).clear();
					((Map) mine).putAll((Map) f.get(seed));
				} else if (mine instanceof Collection) {
					((Collection) mine).clear();
					((Collection) mine).addAll((Collection) f.get(seed));
				} else {
					f.set(this, f.get(seed));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static String encodeId(long n) {
		StringBuilder b = new StringBuilder();
		do {
			b.append(ALPHABET.charAt((int) (n & 63)));
			n >>>= 6;
		} while (n != 0);
		return b.toString();
	}

	static long decodeId(String s) {
		long r = 0;
		for (int k = s.length() - 1; k >= 0; k--) {
			int d = ALPHABET.indexOf(s.charAt(k));
			if (d < 0) {
				return -1;
			}
			r = (r << 6) | d;
		}
		return r;
	}

	User addUser(String name, String password, String nick) {
		User u = new User();
		u.uid = nextUser++;
		u.name = name;
		u.password = password;
		u.nick = nick;
		users.put(u.uid, u);
		return u;
	}

	User user(String uid) {
		try {
			return uid == null ? null : users.get(Long.valueOf(uid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	User userByName(String name) {
		for (User u : users.values()) {
			if (name != null && name.equals(u.name)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The user of a session id: one opened here, or one the carrier sign-in SDK stand-in hands out as
	 * "<phone>:<random>" (the phone's account is created on first use).
	 */
	User session(String id) {
		Long uid = id == null ? null : sessions.get(id);
		if (uid == null && id != null && id.matches("\\+?\\d{5,15}:\\S+")) {
			String phone = id.substring(0, id.indexOf(':'));
			User u = userByName(phone);
			uid = (u != null ? u : addUser(phone, null, phone)).uid;
			sessions.put(id, uid);
		}
		return uid == null ? null : users.get(uid);
	}

	Video addVideo(long uid, String title) {
		Video v = new Video();
		v.id = nextVideo++;
		v.vid = encodeId(v.id);
		v.uid = uid;
		v.title = title;
		v.time = System.currentTimeMillis();
		videos.put(v.id, v);
		return v;
	}

	Video video(String vid) {
		return vid == null ? null : videos.get(decodeId(vid.trim()));
	}

	/** The label of that name, created on first use. */
	Label label(String name) {
		for (Label l : labels.values()) {
			if (l.name.equals(name)) {
				return l;
			}
		}
		Label l = new Label();
		l.id = String.valueOf(nextLabel++);
		l.name = name;
		l.ctime = System.currentTimeMillis();
		labels.put(l.id, l);
		return l;
	}

	/** Visible to the caller: public, or the caller's own. */
	boolean visible(Video v, long cuid) {
		return v.privacy == 0 || v.uid == cuid;
	}

	List<Video> videosOf(long uid, long cuid) {
		List<Video> r = new ArrayList<Video>();
		for (Video v : videos.values()) {
			if (v.uid == uid && visible(v, cuid)) {
				r.add(0, v);
			}
		}
		return r;
	}

	List<User> fans(long uid) {
		List<User> r = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.follows.contains(uid)) {
				r.add(u);
			}
		}
		return r;
	}

	/** Puts a message into the user's queue of that type and counts it as new. */
	void queue(User to, String type, Map<String, Object> item) {
		if (to == null) {
			return;
		}
		List<Map<String, Object>> q = to.queues.get(type);
		if (q == null) {
			q = new ArrayList<Map<String, Object>>();
			to.queues.put(type, q);
		}
		q.add(0, item);
		Integer n = to.unread.get(type);
		to.unread.put(type, n == null ? 1 : n + 1);
	}

	/** An "action" notice (follow, like) for the owner, from user u about the typed object. */
	void notice(User to, User from, String action, String content, String id, String idType) {
		if (to == null || to == from) {
			return;
		}
		queue(to, "action", Json.obj("action", action, "content", from.nick + " " + content, "id", String.valueOf(nextId++),
				"time", System.currentTimeMillis(), "udomain", from.domain, "uid", String.valueOf(from.uid),
				"unick", from.nick, "typeid", list(Json.obj("id", id, "type", idType))));
	}

	static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}

	/** urelation from the caller's side: 0 none, 1 u follows the caller, 2 the caller follows u, 3 both. */
	int relation(User u, long cuid) {
		User c = users.get(cuid);
		return (u.follows.contains(cuid) ? 1 : 0) + (c != null && c.follows.contains(u.uid) ? 2 : 0);
	}

	Map<String, Object> userJson(User u, long cuid) {
		int likes = 0;
		for (Long id : u.likes) {
			likes += videos.containsKey(id) ? 1 : 0;
		}
		int count = videosOf(u.uid, cuid).size();
		return Json.obj("uid", String.valueOf(u.uid), "unick", u.nick, "usex", u.sex, "ulocation", u.location,
				"urelation", relation(u, cuid), "udomain", u.domain, "vcount", count, "birthday", u.birthday,
				"rmsg", u.receiveMsg, "ufansnums", fans(u.uid).size(), "ufollownums", u.follows.size(),
				"ulikevnums", likes, "uvideonums", count, "utype", u.type);
	}

	List<Object> usersJson(List<User> list, long cuid) {
		List<Object> r = new ArrayList<Object>();
		for (User u : list) {
			r.add(userJson(u, cuid));
		}
		return r;
	}

	Map<String, Object> videoJson(Video v, long cuid) {
		User owner = users.get(v.uid);
		User caller = users.get(cuid);
		List<Object> marks = new ArrayList<Object>();
		for (String lid : v.labels) {
			marks.add(kindJson(kind("label", lid), cuid, false));
		}
		Map<String, Object> m = Json.obj("vid", v.vid, "vtitle", v.title, "vlocation", v.location, "vtime", v.time,
				"uid", String.valueOf(v.uid), "uname", owner == null ? "" : owner.nick, "viewtimes", v.views,
				"likesnum", likers(v).size(), "viewernum", v.viewers.size(), "commentnum", v.comments.size(),
				"duration", v.duration, "kvid", v.kvid, "udomain", owner == null ? -1 : owner.domain, "vdomain", v.domain,
				"ilike", caller != null && caller.likes.contains(v.id) ? 1 : 0, "vw", v.width, "vh", v.height,
				"vorientation", v.orientation, "vprivacy", v.privacy, "vready", v.ready, "labels", marks);
		if (v.ready == 0) {
			m.put("uploadid", v.uploadId);
			m.put("serverip", v.server);
		}
		return m;
	}

	List<Object> videosJson(List<Video> list, long cuid, boolean brief) {
		List<Object> r = new ArrayList<Object>();
		for (Video v : list) {
			r.add(brief ? Json.obj("vid", v.vid, "vtitle", v.title, "vdomain", v.domain, "vtime", v.time) : videoJson(v, cuid));
		}
		return r;
	}

	List<User> likers(Video v) {
		List<User> r = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.likes.contains(v.id)) {
				r.add(u);
			}
		}
		return r;
	}

	/** One entry of a "kind" (label, location, user, recommend): what hotkind lists and feeds subscribe to. */
	static final class Kind {
		String type;
		String id;
		String name;
		String description = "";
		long ctime;
		final List<Video> videos = new ArrayList<Video>();
		final List<User> subscribers = new ArrayList<User>();
	}

	/** Every entry of the kind, with its public videos (newest first) and subscribers. */
	List<Kind> kinds(String type) {
		Map<String, Kind> r = new LinkedHashMap<String, Kind>();
		if ("user".equals(type)) {
			for (User u : users.values()) {
				if (!"guest".equals(u.type)) {
					Kind k = entry(r, type, String.valueOf(u.uid), u.nick, 0);
					k.videos.addAll(videosOf(u.uid, -1));
					k.subscribers.addAll(fans(u.uid));
				}
			}
			return new ArrayList<Kind>(r.values());
		}
		boolean byLocation = "location".equals(type);
		if (!byLocation) {
			for (Label l : labels.values()) {
				entry(r, type, l.id, l.name, l.ctime).description = l.description;
			}
		}
		for (Video v : videos.values()) {
			if (v.privacy != 0) {
				continue;
			}
			if (byLocation && v.location.length() > 0) {
				entry(r, type, v.location, v.location, v.time).videos.add(0, v);
			}
			for (String lid : byLocation ? new ArrayList<String>() : v.labels) {
				r.get(lid).videos.add(0, v);
			}
		}
		String prefix = (byLocation ? "location" : "label") + ":";
		for (User u : users.values()) {
			for (Kind k : r.values()) {
				if (u.feeds.contains(prefix + k.id)) {
					k.subscribers.add(u);
				}
			}
		}
		return new ArrayList<Kind>(r.values());
	}

	private static Kind entry(Map<String, Kind> r, String type, String id, String name, long ctime) {
		Kind k = r.get(id);
		if (k == null) {
			k = new Kind();
			k.type = type;
			k.id = id;
			k.name = name;
			k.ctime = ctime;
			r.put(id, k);
		}
		return k;
	}

	Kind kind(String type, String id) {
		for (Kind k : kinds(type)) {
			if (k.id.equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** Whether the caller follows the entry: a followed user, else a subscribed feed. */
	boolean subscribed(User c, String type, String id) {
		if (c == null) {
			return false;
		}
		if ("user".equals(type)) {
			User u = user(id);
			return u != null && c.follows.contains(u.uid);
		}
		return c.feeds.contains(feedKey(type, id));
	}

	static String feedKey(String type, String id) {
		return ("location".equals(type) ? "location" : "label") + ":" + id;
	}

	/** M (with users when full): {id,name,ucount,vcount,ctime,dingyue,description,postvideo[,users]}. */
	Map<String, Object> kindJson(Kind k, long cuid, boolean full) {
		if (k == null) {
			return Json.obj();
		}
		User c = users.get(cuid);
		int posted = 0;
		for (Video v : k.videos) {
			posted += v.uid == cuid ? 1 : 0;
		}
		Map<String, Object> m = Json.obj("id", k.id, "name", k.name, "ucount", k.subscribers.size(), "vcount",
				k.videos.size(), "ctime", k.ctime, "dingyue", subscribed(c, k.type, k.id) ? 1 : 0, "description",
				k.description, "postvideo", posted);
		if (full) {
			m.put("users", usersJson(k.subscribers, cuid));
		}
		return m;
	}

	static <T> List<T> page(List<T> all, int offset, int count) {
		int from = Math.max(0, Math.min(offset, all.size()));
		int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
		return new ArrayList<T>(all.subList(from, to));
	}
}
