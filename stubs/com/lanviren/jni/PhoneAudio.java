// Stand-in for the native iLnk P2P library: its audio part on the phone (the camera's sound to the speaker, the microphone to the camera).
package com.lanviren.jni;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.lanviren.utils.LogUtils;

/**
 * What the library does on the phone for live audio, through the phone's audio devices:
 * listening (AV 0x3000 / 0x3001) plays the camera's sound, a 440 Hz tone in 8 kHz 16-bit mono
 * PCM, on an AudioTrack; talking (AV 0x3002 / 0x3003) reads the microphone through an
 * AudioRecord and hands what it read to the camera ({@link #talkBytes}).
 */
final class PhoneAudio {

    private static final int RATE = 8000;
    /** One chunk is 100 ms of audio. */
    private static final int CHUNK = RATE / 10 * 2;

    private volatile Thread listen;
    private volatile Thread talk;
    /** Bytes of microphone audio the camera got so far. */
    volatile long talkBytes;

    synchronized void listen(boolean on) {
        Thread t = listen;
        listen = null;
        if (t != null) {
            t.interrupt();
        }
        if (on) {
            listen = thread("iLnk-audio-play", this::play);
            listen.start();
        }
    }

    synchronized void talk(boolean on) {
        Thread t = talk;
        talk = null;
        if (t != null) {
            t.interrupt();
        }
        if (on) {
            talk = thread("iLnk-audio-rec", this::record);
            talk.start();
        }
    }

    void stop() {
        listen(false);
        talk(false);
    }

    private static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void play() {
        int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK), AudioTrack.MODE_STREAM);
        byte[] pcm = new byte[CHUNK];
        int n = 0;
        try {
            track.play();
            while (listen == Thread.currentThread()) {
                for (int i = 0; i < pcm.length; i += 2, n++) {
                    short s = (short) (Math.sin(2 * Math.PI * 440 * n / RATE) * 8000);
                    pcm[i] = (byte) s;
                    pcm[i + 1] = (byte) (s >> 8);
                }
                track.write(pcm, 0, pcm.length);
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        } catch (RuntimeException e) {
            LogUtils.log("stand-in audio playback: " + e);
        } finally {
            track.release();
        }
    }

    private void record() {
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK));
        byte[] pcm = new byte[CHUNK];
        try {
            rec.startRecording();
            while (talk == Thread.currentThread()) {
                int n = rec.read(pcm, 0, pcm.length);
                if (n > 0) {
                    talkBytes += n;
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        } catch (RuntimeException e) {
            LogUtils.log("stand-in microphone: " + e);
        } finally {
            rec.release();
        }
    }
}
