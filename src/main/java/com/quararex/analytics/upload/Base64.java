/*
 * Encodes bytes to Base64 with the A-Z, a-z, 0-9, '+', '/' alphabet and '=' padding. The static
 * block builds the 64-character table and a 128-entry reverse table, with -1 for characters
 * outside the alphabet.
 */
package com.quararex.analytics.upload;

public class Base64
{
	private static char[] ENCODE_TABLE;

	private static byte[] DECODE_TABLE;

	static
	{
		ENCODE_TABLE = new char[64];
		int i = 0;
		char c = 'A';
		for (; c <= 'Z'; i++)
		{
			ENCODE_TABLE[i] = c;
			c++;
		}

		c = 'a';
		for (; c <= 'z'; i++)
		{
			ENCODE_TABLE[i] = c;
			c++;
		}

		c = '0';
		for (; c <= '9'; i++)
		{
			ENCODE_TABLE[i] = c;
			c++;
		}

		ENCODE_TABLE[i++] = '+';
		ENCODE_TABLE[i++] = '/';
		DECODE_TABLE = new byte[128];
		for (int j = 0; j < DECODE_TABLE.length; j++)
			DECODE_TABLE[j] = -1;

		for (int k = 0; k < ENCODE_TABLE.length; k++)
			DECODE_TABLE[ENCODE_TABLE[k]] = (byte) k;

	}

	/**
	 * Uses the platform default charset for the string's bytes.
	 */
	public static String encodeString(String s)
	{
		return new String(encode(s.getBytes()));
	}

	public static char[] encode(byte[] data)
	{
		return encodeWithLength(data, data.length);
	}

	/**
	 * Output is rounded up to whole 4-character groups. For length 4, dataLength is 18/3 = 6 and
	 * out has 8 chars, so positions 6 and 7 become '='.
	 */
	public static char[] encodeWithLength(byte[] data, int length)
	{
		// number of output chars before '=' padding
		int dataLength = (length * 4 + 2) / 3;
		char out[] = new char[((length + 2) / 3) * 4];
		int in = 0;
		int pos = 0;
		while (in < length)
		{
			// Masking with 0xff stops negative bytes from sign-extending into the shifts.
			int b0 = data[in++] & 0xff;
			int b1 = in < length ? data[in++] & 0xff : 0;
			int b2 = in < length ? data[in++] & 0xff : 0;
			int c0 = b0 >>> 2;
			int c1 = (b0 & 3) << 4 | b1 >>> 4;
			int c2 = (b1 & 0xf) << 2 | b2 >>> 6;
			int c3 = b2 & 0x3f;
			out[pos++] = ENCODE_TABLE[c0];
			out[pos++] = ENCODE_TABLE[c1];
			out[pos] = pos < dataLength ? ENCODE_TABLE[c2] : '=';
			pos++;
			out[pos] = pos < dataLength ? ENCODE_TABLE[c3] : '=';
			pos++;
		}

		return out;
	}
}
