/*
 * Stand-in for the gpac MP4 library that VideoEditorNative loads (System.loadLibrary("gpac")).
 * It holds only what the videocutter stand-in needs: the width and height of the first visual
 * track, read from the track header box (moov/trak/tkhd) of an MP4 file.
 */
#define _FILE_OFFSET_BITS 64
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static uint64_t big_endian(const unsigned char *p, int n)
{
	uint64_t v = 0;
	while (n--)
		v = v << 8 | *p++;
	return v;
}

/* Walks the boxes in [pos, end) down through moov and trak; 1 when a tkhd gave a size. */
static int find_track_size(FILE *f, uint64_t pos, uint64_t end, int *width, int *height)
{
	unsigned char box[16];
	while (pos + 8 <= end) {
		uint64_t size, head = 8;
		if (fseeko(f, (off_t) pos, SEEK_SET) != 0 || fread(box, 1, 8, f) != 8)
			return 0;
		size = big_endian(box, 4);
		if (size == 1) {
			if (fread(box + 8, 1, 8, f) != 8)
				return 0;
			size = big_endian(box + 8, 8);
			head = 16;
		} else if (size == 0) {
			size = end - pos;
		}
		if (size < head || size > end - pos)
			return 0;
		if (memcmp(box + 4, "moov", 4) == 0 || memcmp(box + 4, "trak", 4) == 0) {
			if (find_track_size(f, pos + head, pos + size, width, height))
				return 1;
		} else if (memcmp(box + 4, "tkhd", 4) == 0) {
			/* version 0 puts the 16.16 width at 76, version 1 (64-bit times) at 88 */
			unsigned char tkhd[96];
			size_t n = fread(tkhd, 1, sizeof tkhd, f);
			size_t at = tkhd[0] == 1 ? 88 : 76;
			if (n >= at + 8 && size - head >= at + 8) {
				int w = (int) (big_endian(tkhd + at, 4) >> 16);
				int h = (int) (big_endian(tkhd + at + 4, 4) >> 16);
				if (w > 0 && h > 0) {
					*width = w;
					*height = h;
					return 1;
				}
			}
		}
		pos += size;
	}
	return 0;
}

/* 0 with the size set, 1 when the file cannot be read, 2 when it holds no visual MP4 track. */
int gpac_track_size(const char *path, int *width, int *height)
{
	FILE *f = fopen(path, "rb");
	int found;
	off_t length;
	if (f == NULL)
		return 1;
	if (fseeko(f, 0, SEEK_END) != 0 || (length = ftello(f)) < 0) {
		fclose(f);
		return 1;
	}
	found = find_track_size(f, 0, (uint64_t) length, width, height);
	fclose(f);
	return found ? 0 : 2;
}
