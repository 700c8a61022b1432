/*
 * Builds minimal MP4 byte streams out of length-prefixed boxes and passes them to
 * VideoEditorNative.cutVideo. It checks the copied output, the track size read back afterwards,
 * and the result codes for each kind of failure. getVideoWidth and getVideoHeight take no
 * arguments, so they are read right after the cut whose size they should report.
 */
package com.mirovik.vku.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cut of the import job through the native stand-in in stubs/native, with its result codes. Run in
 * Robolectric's class loader, as the screens' tests are: a JNI library binds to one loader per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorNativeTest {
	/**
	 * A fresh root per test, so the output names in both tests never collide.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A box is a 4-byte big-endian size that counts its own 8 header bytes, then the type, then
	 * the parts concatenated; box("ftyp", "isom".getBytes()) is 12 bytes with size 12. The buffer
	 * only has room for a 4-byte type, so a longer type overflows it.
	 */
	public static byte[] box(String type, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			body.writeBytes(part);
		}
		return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type.getBytes())
				.put(body.toByteArray()).array();
	}

	/** A version-0 track header: width and height in 16.16 at offsets 76 and 80. */
	public static byte[] tkhd(int width, int height) {
		// The body is otherwise zero, so the version byte is 0 and all other fields are 0; 320 is
		// stored as 320 << 16 = 20971520.
		return box("tkhd", ByteBuffer.allocate(84).putInt(76, width << 16).putInt(80, height << 16).array());
	}

	/**
	 * Writes the bytes under the temporary root and returns the file, so each case needs only a
	 * name.
	 */
	private File write(String name, byte[] data) throws Exception {
		File file = new File(dir.getRoot(), name);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void cutCopiesTheClipAndReportsTheVideoTrackSize() throws Exception {
		ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
		mp4.writeBytes(box("ftyp", "isom".getBytes()));
		// The first track header carries 0x0 and the second 320x240; the assertions below expect
		// 320x240, not the zero-sized track ahead of it.
		mp4.writeBytes(box("moov", box("trak", tkhd(0, 0)), box("trak", tkhd(320, 240))));
		File in = write("clip.mp4", mp4.toByteArray());
		File out = new File(dir.getRoot(), "cutted_clip.mp4");

		// 0 is success for the 2-to-7 cut, and the output must equal the input byte for byte; this
		// clip has no sample data at all.
		assertEquals(0, VideoEditorNative.cutVideo(in.getPath(), out.getPath(), 2, 7));
		assertArrayEquals(mp4.toByteArray(), Files.readAllBytes(out.toPath()));
		assertEquals(320, VideoEditorNative.getVideoWidth());
		assertEquals(240, VideoEditorNative.getVideoHeight());
	}

	@Test
	public void failuresGiveTheCodesTheCutScreenShows() throws Exception {
		File text = write("notes.mp4", "not a movie".getBytes());
		String out = new File(dir.getRoot(), "out.mp4").getPath();
		byte[] mp4 = box("moov", box("trak", tkhd(176, 144)));
		// The missing subdirectory is never created, so the output can't be opened there.
		String noDir = new File(dir.getRoot(), "missing/out.mp4").getPath();

		// 1 for an input that doesn't exist, 2 for a file that isn't a box stream, 3 for an output
		// that can't be written; the third input is a valid moov with a 176x144 track, so only its
		// output path fails.
		assertEquals(1, VideoEditorNative.cutVideo(new File(dir.getRoot(), "gone.mp4").getPath(), out, 0, 5));
		assertEquals(2, VideoEditorNative.cutVideo(text.getPath(), out, 0, 5));
		assertEquals(3, VideoEditorNative.cutVideo(write("ok.mp4", mp4).getPath(), noDir, 0, 5));
	}
}
