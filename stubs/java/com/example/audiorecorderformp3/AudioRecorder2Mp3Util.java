/*
 * Stands in for the MP3 voice recorder library (com.example.audiorecorderformp3.AudioRecorder2Mp3Util).
 * No microphone is read and no codec runs: startRecording creates the raw file, and
 * stopRecordingAndConvertFile writes an MP3 of silent frames as long as the recording lasted, so the
 * chat has a real file to send.
 */
package com.example.audiorecorderformp3;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder2Mp3Util {
	/** cleanFile flags. */
	public static final int RAW = 1;
	public static final int MP3 = 2;

	/** One MPEG-1 Layer III frame: 128 kbit/s, 44100 Hz, mono, no padding; 1152 samples. */
	private static final int FRAME_BYTES = 417;
	private static final int FRAME_SAMPLES = 1152;
	private static final int SAMPLE_RATE = 44100;

	private final String rawPath;
	private final String mp3Path;
	private boolean recording = false;
	private long startTime;

	public AudioRecorder2Mp3Util(Activity activity, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	public boolean startRecording() {
		try {
			File raw = new File(rawPath);
			if (raw.getParentFile() != null) {
				raw.getParentFile().mkdirs();
			}
			new FileOutputStream(raw).close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		startTime = System.currentTimeMillis();
		recording = true;
		return true;
	}

	public boolean stopRecordingAndConvertFile() {
		if (!recording) {
			return false;
		}
		recording = false;
		long millis = System.currentTimeMillis() - startTime;
		// The length follows wall-clock time, where an encoder's file follows the audio it
		// captured. For example, 2000 ms gives 2000*44100/1152/1000 = 76 frames (31,692 bytes).
		// Anything under 27 ms, even 0 ms, still gets one frame.
		long frames = Math.max(1, millis * SAMPLE_RATE / FRAME_SAMPLES / 1000);
		// A frame whose side information and main data are all zero decodes as silence.
		byte[] frame = new byte[FRAME_BYTES];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0xC0;
		FileOutputStream out = null;
		try {
			File mp3 = new File(mp3Path);
			if (mp3.getParentFile() != null) {
				mp3.getParentFile().mkdirs();
			}
			out = new FileOutputStream(mp3);
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Deletes the raw file (RAW), the MP3 (MP3) or both (RAW | MP3). */
	public boolean cleanFile(int cleanFlag) {
		boolean ok = true;
		if ((cleanFlag & RAW) != 0) {
			File raw = new File(rawPath);
			ok = !raw.exists() || raw.delete();
		}
		if ((cleanFlag & MP3) != 0) {
			File mp3 = new File(mp3Path);
			ok = (!mp3.exists() || mp3.delete()) && ok;
		}
		return ok;
	}

	public void close() {
		recording = false;
	}
}
