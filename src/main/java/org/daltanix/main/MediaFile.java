/*
 * Wraps one media file together with its ffprobe JSON result and answers most questions about it
 * by reading that JSON on demand; only the duration and hash fields hold values outside it.
 * setProbe is the entry point: once the JSON is stored it refreshes the timeline length, log and
 * layout, then starts the video and audio background workers. Most getters return -1, 0 or null
 * while no probe is set or the needed key is absent. Stream getters take the first matching entry
 * in the "streams" array. computeHash builds an identifier from sampled file contents plus probe
 * metadata, falling back to computeLegacyHash when sampling fails.
 */
package org.daltanix.main;

import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.log.LogBuffer;
import app.playback.PrepareThread;
import app.transcode.InterlaceDetectThread;
import app.transcode.SnapshotThread;
import app.transcode.AudioExtractor;
import viewport.ViewportBus;
import lang.ButtonStrings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * 媒体文件及其 ffprobe 探测结果。
 * 负责：计算哈希、读取时长与音视频流信息，并在设置探测结果后启动后台任务。
 */
public final class MediaFile {

	/**
	 * Set only by the constructor; getPath returns an empty string when it is null.
	 */
	private File file;

	/** ffmpeg probe 原始 JSON */
	private com.google.gson.JsonObject probeJson;

	/** 时长（毫秒），由 probe 或外部设置 */
	private long duration = -1;

	/** 外部设置的文件哈希 */
	private String hash;

	/** 隔行扫描得分，由 InterlaceDetectThread 异步写入 */
	private float interlaceScore = 0.0f;


	public MediaFile(File file) {
		this.file = file;
	}

	// -------------------------- 基本访问 --------------------------

	public final File getFile() {
		return file;
	}

	public final String getPath() {
		if (file == null) return "";
		return file.getAbsolutePath();
	}

	/** 信息面板显示的名称 */
	public final String getDisplayName() {
		return file.getName();
	}

	/**
	 * computeHash does not store its result in the hash field, so every call repeats the hashing
	 * unless setHash has supplied a value.
	 */
	public final String getHash() {
		return computeHash();
	}

	/**
	 * 旧版 v0 哈希，作为新版哈希失败时的回退。
	 */
	public final String computeLegacyHash() {
		// Hashes the project's source file from ProjectState, not this object's file, with xxHash,
		// then murmur3 if xxHash returns -1, then the computeSha1 digest if both return -1; the
		// label only feeds the debug log.
		if (hash != null) return hash;
		long ts = System.currentTimeMillis();
		String algoName = "";
		long h = AppUtils.computeXxHash(ProjectState.getInstance().getSource().file);
		if (h != -1) {
			algoName = "[MainMedia] xxHash result=";
		} else {
			algoName = "[MainMedia] murmur3 result=";
			h = AppUtils.computeMurmurHash(ProjectState.getInstance().getSource().file);
		}
		// Result shape is "HL" + decimal hash + "-0", e.g. h = 12345 gives "HL12345-0"; the "-0"
		// suffix separates these from computeHash's "-1" results.
		String hash = "HL" + (h) + "-0";
		if (h == -1) {
			algoName = "[MainMedia] md5 result=";
			String md5 = AppUtils.computeSha1(ProjectState.getInstance().getSource().file);
			// A digest reported as "err" or shorter than 19 characters yields "HL-1-0"; otherwise
			// its first 19 characters are used.
			if (md5.equals("err") || md5.length() < 19) {
				hash = "HL" + (-1) + "-0";
			} else {
				hash = "HL" + md5.substring(0, 19) + "-0";
			}
		}
		if (DebugFlags.isLogDetail()) System.err.println(algoName + hash + ",Hash cost time(ms)="
				+ (System.currentTimeMillis() - ts));
		return hash;

	}

	public final String computeHash() {
		// A hash supplied through setHash wins; otherwise the value is rebuilt from scratch on
		// each call.
		if (hash != null) return hash;
		long ts = System.currentTimeMillis();
		String algoName = "";

		// Probe metadata is fed into the sampled hash alongside file content: stream count, format
		// name, size and the raw tags JSON, each only when present, so the same bytes hash
		// differently when the probe differs.
		ArrayList<String> items = new ArrayList<>();
		if (probeJson != null) {
			if (probeJson.has("format")) {
				JsonObject formatObj = probeJson.get("format").getAsJsonObject();
				if (formatObj.has("nb_streams")) {
					items.add(formatObj.get("nb_streams").getAsString());
				}
				if (formatObj.has("format_name")) {
					items.add(formatObj.get("format_name").getAsString());
				}
				if (formatObj.has("size")) {
					items.add(formatObj.get("size").getAsString());
				}
				if (formatObj.has("tags")) {
					items.add(formatObj.get("tags").toString());
				}
			}
		}

		// -1 signals failure from the sampled hash and sends the caller to the legacy scheme,
		// whose results end in "-0" rather than "-1".
		long h = AppUtils.computeSampledXxHash(ProjectState.getInstance().getSource().file, items);
		if (h == -1) {
			if (DebugFlags.isLogDetail()) System.err.println("[MainMedia] fallback to mid-v0");
			return computeLegacyHash();
		}

		// The result is "HL" + hex hash + one letter each for audio codec, video codec and
		// container + "-1". Each letter is the first character uppercased, or "x" when absent;
		// e.g. h = 0x1f3a, aac, h264, "mov,mp4,m4a,3gp,3g2,mj2" gives "HL1f3aAHM-1".
		StringBuilder newHashBuilder = new StringBuilder();
		newHashBuilder.append("HL");
		newHashBuilder.append(Long.toHexString(h));
		if (hasAudio()) {
			if (getAudioCodec() != null) {
				newHashBuilder.append(getAudioCodec().toUpperCase(), 0, 1);
			} else {
				newHashBuilder.append("x");
			}
		} else {
			newHashBuilder.append("x");
		}

		if (hasVideo()) {
			if (getVideoCodec() != null) {
				newHashBuilder.append(getVideoCodec().toUpperCase(), 0, 1);
			} else {
				newHashBuilder.append("x");
			}
		} else {
			newHashBuilder.append("x");
		}

		if (getFormatName() != null) {
			newHashBuilder.append(getFormatName().toUpperCase(), 0, 1);
		} else {
			newHashBuilder.append("x");
		}

		newHashBuilder.append("-1");

		algoName = "[MainMedia] xxHash result=";
		if (DebugFlags.isLogDetail()) System.err.println(algoName + newHashBuilder.toString()
				+ ",Hash cost time(ms)=" + (System.currentTimeMillis() - ts));
		return newHashBuilder.toString();
	}

	public final void setHash(String hash2) {
		this.hash = hash2;
	}


	public final JsonObject getProbe() {
		return probeJson;
	}

	/** 设置 probe 结果，并启动依赖 probe 的后台任务 */
	public final void setProbe(JsonObject json) {
		this.probeJson = json;

		// A null probe is stored, but nothing downstream is refreshed or started.
		if (probeJson == null) return;

		// 更新依赖 probe 的显示
		updateDisplay();

		// 启动期依赖 probe 的后台任务
		boolean pendingMediaPrepare = false;
		// Video starts the interlace detector, which reports back through setInterlaceScore, and a
		// PrepareThread; the flag records that one was started.
		if (hasVideo()) {
			new InterlaceDetectThread(this).start();
			// -- 处理视频
			new PrepareThread().start();
			pendingMediaPrepare = true;
		}

		// Audio extraction gets its own PrepareThread only when the video branch did not already
		// start one, so a file with both kinds of stream creates just one.
		if (hasAudio()) {
			// -- 处理音频
			new AudioExtractor(pendingMediaPrepare ? null : new PrepareThread()).start();
		}

		ViewportBus.forceDisplayUpdate();
	}

	// -------------------------- 时长与格式 --------------------------

	/** 时长（毫秒） */
	public final long getDuration() {
		// A positive manual duration overrides the probe; otherwise format.duration in seconds is
		// converted to milliseconds and rounded up, e.g. "12.3456" gives 12346.
		if (duration > 0) return duration;
		if (probeJson == null) return -1;
		if (probeJson.has("format")) {
			JsonObject format = probeJson.get("format").getAsJsonObject();
			if (format.has("duration")) {
				return (long) Math.ceil(format.get("duration").getAsDouble() * 1000);
			}
		}
		return -1;
	}

	/** 手动设置时长（毫秒），仅接受正值 */
	public final void setDuration(long duration2) {
		// Zero and negative values are ignored, leaving the previous duration in effect.
		if (duration2 > 0) {
			this.duration = duration2;
			updateDisplay();
		}
	}

	/** 更新时间轴总长（时长 + 5 秒），记录时长并刷新界面 */
	private void updateDisplay() {
		// The timeline total is whole seconds plus 5, e.g. 12346 ms gives 12 + 5 = 17; with no
		// duration known, -1 / 1000 is 0, giving 5.
		BlockTimeline.getInstance().timeTotal = (int) (getDuration() / 1000 + 5);
		LogBuffer.append2(ButtonStrings.durationLabel + Timecodes.formatTime(getDuration(), 100, 0.0F));
		// The layout refresh is posted to the Swing event thread rather than run inline, as Swing
		// components must be touched there.
		SwingUtilities.invokeLater(new MediaRefreshTask(this));
	}

	/** 封装格式名 */
	private String getFormatName() {
		// Returns the raw format_name value; computeHash uses only its first character.
		if (probeJson == null) return null;
		if (probeJson.has("format")) {
			JsonObject format = probeJson.get("format").getAsJsonObject();
			if (format.has("format_name")) {
				return format.get("format_name").getAsString();
			}
		}
		return null;
	}

	// -------------------------- 轨道探测 --------------------------

	/** 是否有视频轨 */
	public final boolean hasVideo() {
		if (probeJson == null) return false;
		if (probeJson.has("format")) {
			JsonObject format = probeJson.get("format").getAsJsonObject();
			if (format.has("format_name")) {
				String formatName = format.get("format_name").getAsString();
				// String.matches needs the whole name to match, so only a bare "mp3", "aac", "wav"
				// or "flac" is treated as audio-only. A multi-name value such as "mov,mp4,m4a"
				// does not match and falls through to the stream scan.
				if (formatName.matches("mp3|aac|wav|flac")) {
					System.out.println("[MainMedia] audio only format");
					return false;
				}
			}
		}
		// True as soon as any stream has codec_type "video".
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")) {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/** 是否有音频轨 */
	public final boolean hasAudio() {
		// Unlike hasVideo, there is no container-name shortcut: any stream with codec_type "audio"
		// counts.
		if (probeJson == null) return false;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("audio")) {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	// -------------------------- 分辨率、帧率、旋转 --------------------------

	public final int getVideoStreamCount() {
		// Counts every video stream; unlike hasVideo it applies no audio-container check.
		if (probeJson == null) return 0;
		int n = 0;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")) {
						n++;
					}
				}
			}
		}
		return n;
	}

	public final int getAudioStreamCount() {
		if (probeJson == null) return 0;
		int n = 0;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("audio")) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/** 显示宽度（可能经 sar 调整），原始 width 见 getRawWidth() */
	public final int getWidth() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				// Uses the first stream that has a width, whatever its codec_type.
				if (stream.has("width")) {
					int width = stream.get("width").getAsInt();

					// patch for sar
					if (stream.has("sample_aspect_ratio")) {
						String sar = stream.get("sample_aspect_ratio").getAsString();
						// A non-square sample aspect ratio scales the width, e.g. width 720 with
						// "4:3" gives 720 * 4 / 3 = 960; a zero on either side, as in "0:1",
						// leaves it unscaled.
						if (!"1:1".equals(sar)) {
							int x = Integer.parseInt(sar.substring(0, sar.indexOf(":")));
							int y = Integer.parseInt(sar.substring(sar.indexOf(":") + 1));
							if (y != 0 && x != 0) {
								width = (int) ((float) width * x / y);
								System.out.println("[MainMedia] Video width fixed");
							}
						}
					}

					return width;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/** 显示高度等同于原始高（sar 只影响宽度） */
	public final int getDisplayHeight() {
		return getHeight();
	}

	/** 原始宽度（未经 sar 缩放） */
	public final int getRawWidth() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("width")) {
					return stream.get("width").getAsInt();
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	public final int getHeight() {
		// Takes the first stream with a height key, found independently of the stream the width
		// getters use.
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("height")) {
					return stream.get("height").getAsInt();
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/** 是否为方形像素（sar 无偏移） */
	public final boolean isSquarePixel() {
		// Also true when both widths are -1, that is with no probe or no stream carrying a width.
		if (getWidth() == getRawWidth()) {
			return true;
		}
		return false;
	}

	/** 视频帧率 */
	public final float getFrameRate() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")
							&& stream.has("r_frame_rate")) {
						String frameRate = stream.get("r_frame_rate").getAsString();
						// The three NTSC rational rates map to their conventional rounded values
						// instead of the exact quotient; 30000/1001 would otherwise give about
						// 29.97003.
						if (frameRate.equals("30000/1001")) return 29.97F;
						else if (frameRate.equals("24000/1001")) return 23.976F;
						else if (frameRate.equals("60000/1001")) return 59.94F;
						// Other rates are divided out, e.g. "25/1" gives 25.0; a bare number is
						// parsed as is.
						if (frameRate.contains("/")) {
							return Float.parseFloat(
									frameRate.substring(0, frameRate.indexOf("/")))
									/ Float.parseFloat(
											frameRate.substring(frameRate.indexOf("/") + 1));
						} else {
							return Float.parseFloat(frameRate);
						}
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/** 视频旋转角度 */
	public final int getRotation() {
		if (probeJson == null) return 0;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				// Within a video stream, a "rotate" tag wins over side data; a video stream with
				// neither lets the loop go on to later streams.
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")) {
						if (stream.has("tags")) {
							JsonObject tags = stream.get("tags").getAsJsonObject();
							if (tags.has("rotate")) {
								return Integer.parseInt(tags.get("rotate").getAsString());
							}
						}
						if (stream.has("side_data_list")) {
							JsonElement sideList = stream.get("side_data_list");
							// side_data_list is accepted both as an array, where the first entry
							// with rotation wins, and as a single object.
							if (sideList.isJsonArray()) {
								for (JsonElement e : sideList.getAsJsonArray()) {
									JsonObject obj = e.getAsJsonObject();
									if (obj.has("rotation"))
										return obj.get("rotation").getAsInt();
								}
							} else if (sideList.isJsonObject()) {
								JsonObject obj = sideList.getAsJsonObject();
								if (obj.has("rotation"))
									return obj.get("rotation").getAsInt();
							}
						}
					}
				}
			}
		} else {
			return 0;
		}
		return 0;
	}

	// -------------------------- 隔行扫描 --------------------------

	/** 由 InterlaceDetectThread 异步写入 */
	public final void setInterlaceScore(float f) {
		// Negative scores are clamped to 0. The 0.4 cut-off matches isInterlaced, so the log line
		// appears for scores that isInterlaced would accept for a file with video.
		if (f < 0.0f) f = 0.0f;
		this.interlaceScore = f;
		if (f > 0.4f) {
			System.out.println("[MainMedia] interlace detected @" + interlaceScore);
		}
	}

	/** 是否为隔行扫描片源 */
	public final boolean isInterlaced() {
		// A video stream is required as well, so an audio-only probe is never reported as
		// interlaced whatever the score.
		if (hasVideo() && interlaceScore > 0.4) {
			return true;
		} else {
			return false;
		}
	}

	// -------------------------- 音频、比特率 --------------------------

	public final int getSampleRate() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				// Takes the first stream with sample_rate. Spaces and a "hz" suffix are stripped,
				// e.g. "48000 Hz" becomes "48000hz" and then 48000.
				if (stream.has("sample_rate")) {
					String sampleRate = stream.get("sample_rate").getAsString();
					return Integer.parseInt(
							sampleRate.toLowerCase().replace(" ", "").replace("hz", ""));
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/** 视频轨起始时间与音频轨起始时间之差（毫秒），正值表示视频晚于音频 */
	public final int getAudioVideoOffset() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			// Missing start times count as 0, and with several streams of one type the last one
			// wins. For example, video 0.041 s and audio 0.000 s give 41 - 0 = 41; seconds are
			// truncated to whole ms by the int cast.
			int videoStart = 0, audioStart = 0;
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.has("start_time")) {
					if (stream.get("codec_type").getAsString().equals("video")) {
						videoStart = (int) (Float.parseFloat(
								stream.get("start_time").getAsString()) * 1000);
					} else if (stream.get("codec_type").getAsString().equals("audio")) {
						audioStart = (int) (Float.parseFloat(
								stream.get("start_time").getAsString()) * 1000);
					}
				}
			}
			return videoStart - audioStart;
		} else {
			return -1;
		}
	}

	public final int getVideoBitRate() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")
							&& stream.has("bit_rate")) {
						String rate = stream.get("bit_rate").getAsString();
						// Any " bit/s" suffix is removed before parsing; the first video stream
						// carrying bit_rate is used.
						return Integer.parseInt(rate.replace(" bit/s", ""));
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	public final int getAudioBitRate() {
		if (probeJson == null) return -1;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("audio")
							&& stream.has("bit_rate")) {
						String rate = stream.get("bit_rate").getAsString();
						// Same parsing as the video rate, applied to the first audio stream
						// carrying bit_rate.
						return Integer.parseInt(rate.replace(" bit/s", ""));
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/** 音频流概要：编码、采样率、比特率 */
	public final String getAudioInfo() {
		// Missing values print as they are: a null codec appears as "null" and a -1 rate becomes
		// -1 / 1000 = 0. For example, 128000 bit/s gives "aac 48000Hz 128kbps".
		return getAudioCodec() + " " + getSampleRate() + "Hz " + getAudioBitRate() / 1000 + "kbps";
	}

	/** 视频流概要：编码、比特率 */
	public final String getVideoInfo() {
		return getVideoCodec() + " " + getVideoBitRate() / 1000 + "kbps";
	}

	// -------------------------- 编码名 --------------------------

	public final String getVideoCodec() {
		if (probeJson == null) return null;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("video")
							&& stream.has("codec_name")) {
						// First video stream with a codec_name; computeHash uses its first letter.
						return stream.get("codec_name").getAsString();
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public final String getAudioCodec() {
		if (probeJson == null) return null;
		if (probeJson.has("streams")) {
			JsonArray streams = probeJson.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++) {
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type")) {
					if (stream.get("codec_type").getAsString().equals("audio")
							&& stream.has("codec_name")) {
						// First audio stream with a codec_name; computeHash uses its first letter.
						return stream.get("codec_name").getAsString();
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	// -------------------------- 抽帧截图 --------------------------

	public final BufferedImage getFrameAt(long time) {
		// Times past the end are pulled back to 10 ms before getDuration() so the grab lands
		// inside the file.
		if (time > getDuration()) {
			time = getDuration() - 10;
		}
		return SnapshotThread.grabFrame(file.getAbsolutePath(), time);
	}

	/**
	 * 将指定时间的视频帧保存到文件。
	 *
	 * @param timeMs 时间（毫秒）
	 * @param outFile 输出文件
	 * @return 是否成功保存
	 */
	public final boolean exportFrame(long timeMs, File outFile) {
		// Same clamp as getFrameAt.
		if (timeMs > getDuration()) {
			timeMs = getDuration() - 10;
		}
		return SnapshotThread.saveFrame(file.getAbsolutePath(), timeMs, outFile);
	}
}
