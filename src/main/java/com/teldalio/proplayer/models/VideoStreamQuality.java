/*
 * Represents either a target quality level built from a height, or a concrete ExoPlayer track
 * identified by group index, track index and Format. getQuality reduces both kinds to one number.
 * A preset height is snapped to a standard ladder; otherwise the format's height is used, and
 * failing that a height is estimated from the bitrate. equals, hashCode and toString all go
 * through getQuality, so two objects are equal when their quality numbers match, whatever their
 * track indices.
 */
package com.teldalio.proplayer.models;

import com.google.android.exoplayer2.Format;

public class VideoStreamQuality {

	/**
	 * Stays UNSET for objects built from a track, which makes getQuality read the format instead.
	 */
	private int presetQuality = UNSET;
	public int groupIndex;
	public int trackIndex;
	public Format format;

	public static final int UNSET = -1;

	public interface QualityLevel {
		String q1080p = "1080p";
		String q720p = "720p";
		String q540p = "540p";
		String q1440p = "1440p";
		String q480p = "480p";
		String q360p = "360p";
		String q240p = "240p";
		String q180p = "180p";
		String q2160p = "4K";
	}

	public VideoStreamQuality(int quality) {
		this.presetQuality = quality;
	}

	public VideoStreamQuality(int groupIndex, int trackIndex, Format format) {
		this.groupIndex = groupIndex;
		this.trackIndex = trackIndex;
		this.format = format;
	}

	/**
	 * Snaps a height to its ladder band, for example 700 to 720 and 1000 to 1080; zero or negative
	 * heights give UNSET.
	 */
	private int toStandardHeight(int h) {
		if (h > 0 && 210 >= h) {
			return 180;
		} else if (210 < h && 300 >= h) {
			return 240;
		} else if (300 < h && 420 >= h) {
			return 360;
		} else if (420 < h && 510 >= h) {
			return 480;
		} else if (510 < h && 630 >= h) {
			return 540;
		} else if (630 < h && 900 >= h) {
			return 720;
		} else if (900 < h && 1260 >= h) {
			return 1080;
		} else if (1260 < h && 1800 >= h) {
			return 1440;
		} else if (1800 < h) {
			return 2160;
		}
		return UNSET;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof VideoStreamQuality && ((VideoStreamQuality) obj).getQuality() == getQuality();
	}

	/**
	 * A format height is returned as is without snapping, so a height of 1088 stays 1088, and
	 * toString then gives an empty string.
	 */
	public int getQuality() {
		if (presetQuality != UNSET) {
			return toStandardHeight(presetQuality);
		} else if (format.height != Format.NO_VALUE) {
			return format.height;
		} else if (format.bitrate != Format.NO_VALUE) {
			// Bitrate in bits per second divided by 1000 and truncated gives kbps. Branches are
			// tested in order, so the first band that matches wins where bands overlap. For
			// example, 600 kbps matches the 240 branch, and 2500 kbps fails every earlier test and
			// lands on 720.
			int bitrateStream = (int) (format.bitrate / 1000f);
			if (bitrateStream <= 300 && bitrateStream > 0) {
				return 180;
			} else if (300 < bitrateStream && 400 >= bitrateStream ||
					400 < bitrateStream && 700 > bitrateStream) {
				return 240;
			} else if (400 < bitrateStream && 500 > bitrateStream ||
					500 < bitrateStream && 1000 > bitrateStream) {
				return 360;
			} else if (500 < bitrateStream && 1500 >= bitrateStream  ||
					1500 < bitrateStream && 1800 > bitrateStream){
				return 480;
			} else if (1800 <= bitrateStream && 2200 > bitrateStream) {
				return 540;
			} else if (1500 < bitrateStream && 3000 > bitrateStream ||
					3000 < bitrateStream && 4000 > bitrateStream) {
				return 720;
			} else if (3000 <= bitrateStream && 9000 > bitrateStream) {
				return 1080;
			} else if (6000 < bitrateStream && 18000 > bitrateStream) {
				return 1440;
			} else if (bitrateStream > 13000) {
				return 2160;
			}
		}
		return UNSET;
	}

	@Override
	public int hashCode() {
		return getQuality();
	}

	@Override
	public String toString() {
		// Maps the standard heights to QualityLevel labels, with 2160 shown as "4K"; any other
		// value gives an empty string.
		switch (getQuality()) {
			case 180:
				return QualityLevel.q180p;
			case 240:
				return QualityLevel.q240p;
			case 360:
				return QualityLevel.q360p;
			case 480:
				return QualityLevel.q480p;
			case 540:
				return QualityLevel.q540p;
			case 720:
				return QualityLevel.q720p;
			case 1080:
				return QualityLevel.q1080p;
			case 1440:
				return QualityLevel.q1440p;
			case 2160:
				return QualityLevel.q2160p;
			default:
				return "";
		}
	}

}
