/*
 * Part of the stand-in server (see StubServer): the initial content of the Store (a few users with
 * placeholder portraits, labels, videos with a placeholder file, follows, a comment) and the stand-in APK
 * of the announced release. Everything else comes from the requests.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Store.Comment;
import stubserver.Store.User;
import stubserver.Store.Video;

final class Seed {
	private Seed() {
	}

	/** A file-type box alone: the stand-in's placeholder for a seed video's mp4 file. */
	static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

	static Store fill(Store s) {
		User alice = user(s, "alice", "alice123", "Alice", "F", "Hangzhou", 0xd04040);
		User bob = user(s, "bob", "bob123", "Bob", "M", "Beijing", 0x4060d0);
		User carol = user(s, "carol", "carol123", "Carol", "F", "Shanghai", -1);
		s.label("travel").description = "Trips and places";
		s.label("food").description = "Cooking and eating";
		s.label("pets").description = "Cats, dogs and friends";
		video(s, alice, "West Lake at dawn", "travel", "Hangzhou");
		Video hotpot = video(s, bob, "Hot pot night", "food", "Beijing");
		video(s, alice, "My cat wakes up", "pets", "Hangzhou");
		bob.follows.add(alice.uid);
		carol.follows.add(alice.uid);
		alice.follows.add(bob.uid);
		carol.feeds.add(Store.feedKey("label", s.label("travel").id));
		Comment c = new Comment();
		c.id = s.nextId++;
		c.uid = alice.uid;
		c.text = "Looks great!";
		c.time = System.currentTimeMillis();
		hotpot.comments.add(c);
		s.apk = apk(s.version);
		return s;
	}

	static User user(Store s, String name, String password, String nick, String sex, String location, int colour) {
		User u = s.addUser(name, password, nick);
		u.sex = sex;
		u.location = location;
		if (colour >= 0) {
			u.portrait = ImageHost.png(32, 32, colour);
			u.domain = 0;
		}
		return u;
	}

	static Video video(Store s, User owner, String title, String label, String location) {
		Video v = s.addVideo(owner.uid, title);
		v.labels.add(s.label(label).id);
		v.location = location;
		v.duration = 8;
		v.width = 480;
		v.height = 480;
		v.file = MP4;
		v.ready = 0;
		v.server = Store.VIDEO_HOST;
		return v;
	}

	/** A zip in the APK layout naming the release; the upgrade downloads it. */
	static byte[] apk(String version) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.mirovik.video\" android:versionName=\"" + version + "\"/>")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
