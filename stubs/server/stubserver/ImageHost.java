/*
 * Part of the stand-in server (see StubServer): the image hosts (i<N>.images/photos/media/avatars.example).
 * /user/<uid><size>.jpg serves the portrait the user uploaded (or the seed user's placeholder);
 * /images/<vid>P<n>.jpg serves a video's poster, a solid-colour placeholder per video since the stand-in
 * decodes no video frames.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.Store.User;
import stubserver.Store.Video;

final class ImageHost implements HttpHandler {
	/**
	 * The size digit is matched but never used, so /user/12343.jpg and /user/12341.jpg both give
	 * user 1234's stored portrait.
	 */
	static final Pattern PORTRAIT = Pattern.compile("/user/(\\d+)(\\d)\\.jpg");
	static final Pattern POSTER = Pattern.compile("/images/(.+)P(\\d+)\\.jpg");
	final Store s = Store.INSTANCE;

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] image = null;
		synchronized (s) {
			Matcher m = PORTRAIT.matcher(path);
			if (m.matches()) {
				User u = s.user(m.group(1));
				image = u == null ? null : u.portrait;
			}
			m = POSTER.matcher(path);
			if (m.matches()) {
				Video v = s.video(m.group(1));
				image = v == null ? null : png(16, 12, (int) (v.id * 2654435761L) & 0xffffff);
			}
		}
		if (image == null) {
			Http.send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		} else {
			// Posters are PNG bytes under a .jpg name; the type follows the first byte (0x89 opens
			// the PNG signature), not the extension.
			Http.send(ex, 200, image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
		}
	}

	/** A w x h PNG of one RGB colour. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
