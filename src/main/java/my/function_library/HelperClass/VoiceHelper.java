package my.function_library.HelperClass;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

/**
 * 声音播放工具类
 */
@SuppressWarnings("unused")
public class VoiceHelper {
	/**
	 * Created lazily on first getSington call and then reused.
	 */
	private static VoiceHelper mVoiceHelper = null;

	private VoiceHelper() {

	}

	/**
	 * 获取自定义的SoundPool
	 *
	 * @param maxStream 载入音频的最大存储数目
	 * @param streamType 设置流类型
	 * @param srcQuality 设置音频采样率转换质量等级
	 * @return 自定义的SoundPool
	 */
    public SoundPool getSoundPool(int maxStream, int streamType, int srcQuality) {
        return new SoundPool(maxStream, streamType, srcQuality);
    }

	/**
	 * 为SoundPool载入音频文件
	 *
	 * @param soundPool 自定义的SoundPool
	 * @param mContext 上下文
	 * @param resId 资源ID
	 * @param priority 声音流优先级
	 * @return 本音频文件的音频ID
	 */
    public int load(SoundPool soundPool, Context mContext, int resId, int priority) {
        // Returns -1 instead of a sound ID when either the pool or the context is null, so callers
        // can tell that nothing was loaded.
        return (soundPool != null && mContext != null) ? soundPool.load(mContext, resId, priority) : -1;
    }

	/**
	 * 为SoundPool载入音频文件
	 *
	 * @param soundPool 自定义的SoundPool
	 * @param path 文件路径
	 * @param priority 声音流优先级
	 * @return 本音频文件的音频ID
	 */
    public int load(SoundPool soundPool, String path, int priority) {
        // Returns -1 when the pool is null.
        return (soundPool != null) ? soundPool.load(path, priority) : -1;
    }

	/**
	 * 获取音频播放器
	 * 
	 * @param filePath 文件路径
	 * @return 音频播放器
	 */
	public MediaPlayer getMediaPlayer(String filePath) {
		MediaPlayer mPlayer;
		if (TextUtils.isEmpty(filePath)) {
			mPlayer = null;
		} else {
			mPlayer = new MediaPlayer();
			// prepare runs synchronously here. If setDataSource or prepare throws, the error is
			// only printed and the player is still returned.
			setDataSource(mPlayer, filePath);
		}
		return mPlayer;
	}

	/**
	 * 设置音频播放器播放的文件路径
	 * 
	 * @param mPlayer 音频播放器
	 * @param filePath 文件路径
	 */
	public void setDataSource(MediaPlayer mPlayer, String filePath) {
		try {
			if (mPlayer != null) {
				mPlayer.setDataSource(filePath);
				mPlayer.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定的音频播放器播放音频
	 * 
	 * @param mPlayer
	 *            播放音频的播放器
	 */
	public void play(MediaPlayer mPlayer) {
		try {
			// Only starts a player that is not already playing. Errors from an unprepared or
			// released player are printed, not thrown.
			if (mPlayer != null && !mPlayer.isPlaying()) {
				mPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定的音频播放器暂停当前音频播放
	 * 
	 * @param mPlayer
	 *            音频播放器
	 */
	public void pause(MediaPlayer mPlayer) {
		try {
			if (mPlayer != null && mPlayer.isPlaying())
				mPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定的音频播放器停止播放当前音频
	 * 
	 * @param mPlayer
	 *            音频播放器
	 */
	public void stop(MediaPlayer mPlayer) {
		if (mPlayer != null) {
			try {
				// A stopped MediaPlayer must be prepared again before it can start. seekTo(0)
				// makes the next play begin from the start.
				mPlayer.stop();
				mPlayer.prepare();
				mPlayer.seekTo(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据指定的SoundPool播放指定的音频流
	 *
	 * @param soundPool 指定的SoundPool
	 * @param soundID 音频流ID
	 * @param leftVolume 左声道大小
	 * @param rightVolume 右声道大小
	 * @param priority 优先级
	 * @param loop 播放的方式，0：不循环；-1：一直循环
	 * @param rate 速率，0.5：半速；1.0：正常速率；2.0：双倍速
	 */
    public void play(SoundPool soundPool, int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // A null pool is ignored, and the returned stream ID is discarded.
        if (soundPool != null)
            soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

	/**
	 * 获取VoiceHelper的单例
	 * 
	 * @return VoiceHelper的单例
	 */
	public static VoiceHelper getSington() {
		if (mVoiceHelper == null) {
			mVoiceHelper = new VoiceHelper();
		}
		return mVoiceHelper;
	}

}
