/*
 * Static helpers for face codes, relative and absolute date text, media file paths, free storage,
 * hashing and the share dialog. replaceFaceCodes turns readable '[label]' text into '[NNN]' codes,
 * the same form applyFaceImages looks up in FACE_RESOURCES. createShareDialog combines SnsAdapter,
 * CancelClickListener and ShareClickListener into one dialog. The only state is the face table
 * filled once in the static block.
 */
package com.mirovik.vku.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.mirovik.video.R;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.view.TagItem;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VkuUtils {

	/**
	 * Maps the 105 face codes '[000]' through '[104]' to drawable ids; insertion order is kept, so
	 * iterating yields the codes in numeric order. Values come back as Object and are cast to
	 * Integer by applyFaceImages.
	 */
	public static final LinkedHashMap FACE_RESOURCES = new LinkedHashMap();
	static {
		FACE_RESOURCES.put("[000]", R.drawable.e000);
		FACE_RESOURCES.put("[001]", R.drawable.e001);
		FACE_RESOURCES.put("[002]", R.drawable.e002);
		FACE_RESOURCES.put("[003]", R.drawable.e003);
		FACE_RESOURCES.put("[004]", R.drawable.e004);
		FACE_RESOURCES.put("[005]", R.drawable.e005);
		FACE_RESOURCES.put("[006]", R.drawable.e006);
		FACE_RESOURCES.put("[007]", R.drawable.e007);
		FACE_RESOURCES.put("[008]", R.drawable.e008);
		FACE_RESOURCES.put("[009]", R.drawable.e009);

		FACE_RESOURCES.put("[010]", R.drawable.e010);
		FACE_RESOURCES.put("[011]", R.drawable.e011);
		FACE_RESOURCES.put("[012]", R.drawable.e012);
		FACE_RESOURCES.put("[013]", R.drawable.e013);
		FACE_RESOURCES.put("[014]", R.drawable.e014);
		FACE_RESOURCES.put("[015]", R.drawable.e015);
		FACE_RESOURCES.put("[016]", R.drawable.e016);
		FACE_RESOURCES.put("[017]", R.drawable.e017);
		FACE_RESOURCES.put("[018]", R.drawable.e018);
		FACE_RESOURCES.put("[019]", R.drawable.e019);

		FACE_RESOURCES.put("[020]", R.drawable.e020);
		FACE_RESOURCES.put("[021]", R.drawable.e021);
		FACE_RESOURCES.put("[022]", R.drawable.e022);
		FACE_RESOURCES.put("[023]", R.drawable.e023);
		FACE_RESOURCES.put("[024]", R.drawable.e024);
		FACE_RESOURCES.put("[025]", R.drawable.e025);
		FACE_RESOURCES.put("[026]", R.drawable.e026);
		FACE_RESOURCES.put("[027]", R.drawable.e027);
		FACE_RESOURCES.put("[028]", R.drawable.e028);
		FACE_RESOURCES.put("[029]", R.drawable.e029);

		FACE_RESOURCES.put("[030]", R.drawable.e030);
		FACE_RESOURCES.put("[031]", R.drawable.e031);
		FACE_RESOURCES.put("[032]", R.drawable.e032);
		FACE_RESOURCES.put("[033]", R.drawable.e033);
		FACE_RESOURCES.put("[034]", R.drawable.e034);
		FACE_RESOURCES.put("[035]", R.drawable.e035);
		FACE_RESOURCES.put("[036]", R.drawable.e036);
		FACE_RESOURCES.put("[037]", R.drawable.e037);
		FACE_RESOURCES.put("[038]", R.drawable.e038);
		FACE_RESOURCES.put("[039]", R.drawable.e039);

		FACE_RESOURCES.put("[040]", R.drawable.e040);
		FACE_RESOURCES.put("[041]", R.drawable.e041);
		FACE_RESOURCES.put("[042]", R.drawable.e042);
		FACE_RESOURCES.put("[043]", R.drawable.e043);
		FACE_RESOURCES.put("[044]", R.drawable.e044);
		FACE_RESOURCES.put("[045]", R.drawable.e045);
		FACE_RESOURCES.put("[046]", R.drawable.e046);
		FACE_RESOURCES.put("[047]", R.drawable.e047);
		FACE_RESOURCES.put("[048]", R.drawable.e048);
		FACE_RESOURCES.put("[049]", R.drawable.e049);

		FACE_RESOURCES.put("[050]", R.drawable.e050);
		FACE_RESOURCES.put("[051]", R.drawable.e051);
		FACE_RESOURCES.put("[052]", R.drawable.e052);
		FACE_RESOURCES.put("[053]", R.drawable.e053);
		FACE_RESOURCES.put("[054]", R.drawable.e054);
		FACE_RESOURCES.put("[055]", R.drawable.e055);
		FACE_RESOURCES.put("[056]", R.drawable.e056);
		FACE_RESOURCES.put("[057]", R.drawable.e057);
		FACE_RESOURCES.put("[058]", R.drawable.e058);
		FACE_RESOURCES.put("[059]", R.drawable.e059);

		FACE_RESOURCES.put("[060]", R.drawable.e060);
		FACE_RESOURCES.put("[061]", R.drawable.e061);
		FACE_RESOURCES.put("[062]", R.drawable.e062);
		FACE_RESOURCES.put("[063]", R.drawable.e063);
		FACE_RESOURCES.put("[064]", R.drawable.e064);
		FACE_RESOURCES.put("[065]", R.drawable.e065);
		FACE_RESOURCES.put("[066]", R.drawable.e066);
		FACE_RESOURCES.put("[067]", R.drawable.e067);
		FACE_RESOURCES.put("[068]", R.drawable.e068);
		FACE_RESOURCES.put("[069]", R.drawable.e069);

		FACE_RESOURCES.put("[070]", R.drawable.e070);
		FACE_RESOURCES.put("[071]", R.drawable.e071);
		FACE_RESOURCES.put("[072]", R.drawable.e072);
		FACE_RESOURCES.put("[073]", R.drawable.e073);
		FACE_RESOURCES.put("[074]", R.drawable.e074);
		FACE_RESOURCES.put("[075]", R.drawable.e075);
		FACE_RESOURCES.put("[076]", R.drawable.e076);
		FACE_RESOURCES.put("[077]", R.drawable.e077);
		FACE_RESOURCES.put("[078]", R.drawable.e078);
		FACE_RESOURCES.put("[079]", R.drawable.e079);

		FACE_RESOURCES.put("[080]", R.drawable.e080);
		FACE_RESOURCES.put("[081]", R.drawable.e081);
		FACE_RESOURCES.put("[082]", R.drawable.e082);
		FACE_RESOURCES.put("[083]", R.drawable.e083);
		FACE_RESOURCES.put("[084]", R.drawable.e084);
		FACE_RESOURCES.put("[085]", R.drawable.e085);
		FACE_RESOURCES.put("[086]", R.drawable.e086);
		FACE_RESOURCES.put("[087]", R.drawable.e087);
		FACE_RESOURCES.put("[088]", R.drawable.e088);
		FACE_RESOURCES.put("[089]", R.drawable.e089);

		FACE_RESOURCES.put("[090]", R.drawable.e090);
		FACE_RESOURCES.put("[091]", R.drawable.e091);
		FACE_RESOURCES.put("[092]", R.drawable.e092);
		FACE_RESOURCES.put("[093]", R.drawable.e093);
		FACE_RESOURCES.put("[094]", R.drawable.e094);
		FACE_RESOURCES.put("[095]", R.drawable.e095);
		FACE_RESOURCES.put("[096]", R.drawable.e096);
		FACE_RESOURCES.put("[097]", R.drawable.e097);
		FACE_RESOURCES.put("[098]", R.drawable.e098);
		FACE_RESOURCES.put("[099]", R.drawable.e099);

		FACE_RESOURCES.put("[100]", R.drawable.e100);
		FACE_RESOURCES.put("[101]", R.drawable.e101);
		FACE_RESOURCES.put("[102]", R.drawable.e102);
		FACE_RESOURCES.put("[103]", R.drawable.e103);
		FACE_RESOURCES.put("[104]", R.drawable.e104);
	}

	/**
	 * Compares against the localized male and female labels, so only the current locale's wording
	 * matches; null or any other text gives 'S'.
	 */
	public static char getGenderCode(Context context, String gender) {
		char code = 'S';
		if (gender != null) {
			if (gender.equals(context.getString(R.string.lb_male))) {
				code = 'M';
			} else if (gender.equals(context.getString(R.string.lb_female))) {
				code = 'F';
			}
		}
		return code;
	}

	/**
	 * 计算文字的显示宽度，全角字符按1个计算
	 */
	public static int getDisplayLength(String value) {
		// Works per UTF-16 char index: chars up to 0xFF weigh 1 and others 2, and the sum is
		// halved rounding up. For example 'ab' plus one CJK character sums to 4 and returns 2, and
		// 'abc' sums to 3 and also returns 2. A null value throws.
		int len = value.length();
		int wide = 0;
		for (int i = 0; i < len; ++i) {
			char c = (char) value.codePointAt(i);
			int cWidth = c <= 0xFF ? 1 : 2;
			wide += cWidth;
		}
		return (int) Math.ceil(wide / 2.0);
	}

	public static AlertDialog createShareDialog(final Context context,
			final SessionStore handler,
			final TransactionListener shareContent) {
		// This order fixes the dialog positions 0 to 3 that ShareClickListener maps to network
		// codes, so a reorder here needs the same change there.
		final TagItem[] shareSnsList = {
				new TagItem(context.getString(R.string.share_sina_weibo),
						R.drawable.sns_sina_ico),
				new TagItem(context.getString(R.string.share_tencent_weibo),
						R.drawable.sns_qq_ico),
				new TagItem(context.getString(R.string.share_renren),
						R.drawable.sns_renren_ico),
				new TagItem(context.getString(R.string.share_163),
						R.drawable.sns_163_ico),
		};
		TagItem[] items = shareSnsList;
		// The same array is passed as the row data and as the icon source, so each row's label and
		// icon share an index.
		final SnsAdapter adapter = new SnsAdapter(context,
				android.R.layout.select_dialog_item, android.R.id.text1, items,
				items, context);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dlg_title_share));
		builder.setNegativeButton(R.string.lb_cancel, new CancelClickListener());
		builder.setAdapter(adapter, new ShareClickListener(context, handler,
				shareContent));

		// The dialog is built but not shown; the caller must show it.
		final AlertDialog dlg = builder.create();
		return dlg;
	}

	/**
	 * Passes no name, so only mediaType 1 or 2 yields a file and any other type returns null.
	 */
	public static File getOutputFile(int mediaType) {
		return getOutputMediaFile(null, mediaType);
	}

	/**
	 * Create a File for saving an image or video
	 * 
	 * 在机器的公共外部目录（sdcard）里为图片查询应用目录，如果没有应用目录则进行创建，并且应用目录底下增加一个“.nomedia“文件；
	 * 如果目录已经存在，则直接指定文件名
	 * 
	 * @param mediaType
	 *            文件类型标识：1 为图片，2 为视频
	 */

	public static File getOutputMediaFile(String fileName, int mediaType) {
		// Only the directory may be created here; the returned file itself is never created on
		// disk.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				".Vku");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// The '.nomedia' marker, which keeps the media scanner out of the folder, is written
			// only when this call creates the directory. A failure to write it is only printed.
			if (!mediaStorageDir.mkdirs()) {
				AppLog.debug("Vku", "failed to create directory");
				return null;
			} else {
				// 添加 .nomedia文件
				File nomedia = new File(mediaStorageDir + "/" + ".nomedia");
				if (!nomedia.exists()) {
					try {
						nomedia.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// Names have one-second resolution, so two calls of the same type within one second get
		// the same path.
		StringBuffer sb = new StringBuffer(mediaStorageDir.getPath());
		sb.append(File.separator);

		// A given fileName is appended as is and overrides mediaType, even an unknown type.
		if (fileName == null) {
			if (mediaType == 1) {
				sb.append("IMG_" + timeStamp + ".jpg");
			} else if (mediaType == 2) {
				sb.append("VID_" + timeStamp + ".mp4");
			} else {
				return null;
			}
		} else {
			sb.append(fileName);
		}

		AppLog.debug("VkuUtils", "OutputMediaFile:" + sb.toString());
		File mediaFile = new File(sb.toString());

		return mediaFile;
	}

	/**
	 * 时间格式化：格式化为'N天前'这种形式
	 * 
	 * @param result
	 *            时间毫秒数
	 * @return 时间格式化之后的字符串
	 */
	public static String formatTimestamp(Context context, long result) {
		return formatTimeAgo(context, new java.util.Date(result));
	}

	/**
	 * 时间格式化：格式化为'N天前'这种形式，如果时间为空或格式化出错，则返回null
	 * 
	 * @param ds
	 *            时间戳
	 * @return 时间格式化之后的字符串
	 */
	public static String formatTimeAgo(Context context, Date ds) {
		if (ds == null)
			return null;
		try {
			Date date = new Date(System.currentTimeMillis());
			AppLog.debug("VkuUtils", "input time=" + ds + ", now=" + date);

			StringBuilder sb = new StringBuilder();

			// Calendar checks come first: an earlier year gives a localized year-month-day date,
			// and otherwise an earlier month (compared without the year) gives month-day. Relative
			// text is used only when neither holds.
			if (date.getYear() > ds.getYear()) {
				SimpleDateFormat format = new SimpleDateFormat(
						context.getString(R.string.lb_year_month_day));
				sb.append(format.format(ds));
			} else if (date.getMonth() > ds.getMonth()) {
				SimpleDateFormat format = new SimpleDateFormat(
						context.getString(R.string.lb_month_day));
				sb.append(format.format(ds));
			} else {
				// Takes the first unit with a nonzero truncated difference: 7 days or more become
				// weeks, so 10 days gives 10/7 = 1 week. After that come days, hours, minutes and
				// seconds, so 3 h 20 min ago shows 3 hours.
				if ((date.getTime() - ds.getTime()) / (1000 * 60 * 60 * 24) >= 7) {
					sb.append(String.format(context
							.getString(R.string.time_format_week), (date
							.getTime() - ds.getTime())
							/ (1000 * 60 * 60 * 24) / 7));
				} else if ((long) (date.getTime() - ds.getTime())
						/ (1000 * 60 * 60 * 24) > 0) {
					sb.append(String.format(context
							.getString(R.string.time_format_day), (date
							.getTime() - ds.getTime())
							/ (1000 * 60 * 60 * 24)));
				} else if ((date.getTime() - ds.getTime()) / (1000 * 60 * 60) > 0) {
					sb.append(String.format(context
							.getString(R.string.time_format_hour), (date
							.getTime() - ds.getTime())
							/ (1000 * 60 * 60)));
				} else if ((date.getTime() - ds.getTime()) / (1000 * 60) > 0) {
					sb.append(String.format(context
							.getString(R.string.time_format_minute), (date
							.getTime() - ds.getTime())
							/ (1000 * 60)));
				} else if ((date.getTime() - ds.getTime()) / (1000) >= 0) {
					sb.append(String.format(context
							.getString(R.string.time_format_second), (date
							.getTime() - ds.getTime())
							/ 1000));
				} else {
					sb.append(String.format(context
							.getString(R.string.time_format_second), 0));
				}
			}

			return sb.toString();
		}

		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Map getFaceMap(Context c) {
		// Builds the map afresh on each call from the localized face_desc array: the label at
		// index i maps to i zero-padded to three digits, so index 7 gives '[007]'. When a label
		// repeats, the later index wins.
		Map<String, String> faceMap = new HashMap<String, String>();
		String[] faceLabelArray = c.getResources().getStringArray(
				R.array.face_desc);
		for (int i = 0; i < faceLabelArray.length; ++i) {
			faceMap.put("[" + faceLabelArray[i] + "]", "["
					+ String.format("%03d", i) + "]");
		}
		return faceMap;
	}

	public static void applyFaceImages(Context context, Spannable body) {
		// Matches the shortest bracketed run of non-whitespace, so '[a][b]' gives two matches and
		// '[a b]' gives none.
		Pattern expreEparttern = Pattern.compile("\\[(\\S+?)\\]");
		Matcher m = expreEparttern.matcher(body);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			String keyName = m.group();
			AppLog.debug("CommentListAdapter", "matcher.group()[start|end]:"
					+ keyName + "[" + start + "|" + end + "]");
			if (end - start > 2) {
				// Only keys in FACE_RESOURCES get an image, and other bracketed text stays as it
				// is. Each span covers the whole code and is exclusive at both ends, so text typed
				// beside it stays outside it. The Spannable is changed in place.
				Integer resourceId = (Integer) FACE_RESOURCES.get(keyName);
				if (resourceId != null) {
					body.setSpan(new ImageSpan(context, resourceId), start,
							end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	/**
	 * Returns the 16-byte MD5 digest, or null after logging when no MD5 provider exists.
	 */
	private static byte[] md5Digest(byte[] bytes) {
		byte[] digest = null;
		try {
			MessageDigest md5Auth = MessageDigest.getInstance("MD5");
			md5Auth.update(bytes);
			digest = md5Auth.digest();
		} catch (NoSuchAlgorithmException nle) {
			Log.e("VkuUtils", nle.getMessage(), nle);
		}
		return digest;
	}

	/**
	 * @param unit
	 *            1-KB, 2-MB, 3-GB
	 */
	public static long getAvailableBytes(int unit) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The long cast happens before the multiply, so large storage does not overflow int.
		long sdAvailSize = (long) stat.getAvailableBlocks()
				* stat.getBlockSize();
		// Cases fall through: unit 3 divides by 1024 three times, unit 2 twice and unit 1 once,
		// each step truncating; any other unit returns bytes. For example 5,368,709,120 bytes with
		// unit 3 becomes 5,242,880, then 5,120, then 5.
		switch (unit) {
		case 3:
			sdAvailSize /= 1024;
		case 2:
			sdAvailSize /= 1024;
		case 1:
			sdAvailSize /= 1024;
		default:
		}
		return sdAvailSize;
	}

	public static String replaceFaceCodes(Context context, String response) {
		// The matcher keeps scanning the original text while response is rebuilt. String.replace
		// swaps every occurrence of a found label at once, and unknown bracketed text is left as
		// it is.
		Map faceMap = getFaceMap(context);
		Pattern expreEparttern = Pattern.compile("\\[(\\S+?)\\]");
		Matcher m = expreEparttern.matcher(response);
		while (m.find()) {
			String key = m.group();
			String number = (String) faceMap.get(key);
			if (number != null) {
				response = response.replace(key, number);
			}
		}
		return response;
	}

	/**
	 * @return formatted string like yyyy年M月d日
	 */
	public static String formatChineseDate(Context context, Date date) {
		// Uses the default time zone. Calendar.MONTH is zero-based, hence month + 1, and no
		// padding is added, so the fifth of March prints the year, then 3 and 5, each followed by
		// its localized suffix.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuilder sb = new StringBuilder().append(year)
				.append(context.getString(R.string.lb_year)).append(month + 1)
				.append(context.getString(R.string.lb_month)).append(day)
				.append(context.getString(R.string.lb_day));
		return sb.toString();
	}

	public static String hashToBase36(String orginalText) {
		// Bytes come from the platform default charset. The digest is read as a signed big-endian
		// number, and its absolute value is written in radix 36 (Character.MAX_RADIX); leading
		// zeros vanish, so the length of the result varies.
		byte[] digest = md5Digest(orginalText.getBytes());
		BigInteger bint = new BigInteger(digest);
		String string = bint.abs().toString(Character.MAX_RADIX);
		return string;
	}

	/**
	 * 转换时间为格式字符换： yyyy-M-d
	 */
	public static String formatDateDashed(Context context, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Same fields as formatChineseDate, joined by dashes without padding, so the fifth of
		// March ends in '-3-5'.
		StringBuilder sb = new StringBuilder().append(year).append("-")
				.append(month + 1).append("-").append(day);
		return sb.toString();
	}
}
