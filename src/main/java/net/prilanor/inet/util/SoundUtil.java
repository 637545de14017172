/*
 * Plays the app's alert sounds. A singleton, set up with init and read with getInstance, preloads
 * four raw sounds into a SoundPool and plays them as one-shots. One sound can instead loop through
 * a MediaPlayer until stop is called. playSound(String) maps sound names to these resources, so a
 * new name needs a branch there.
 */
package net.prilanor.inet.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.prilanor.inet.R;

public class SoundUtil {
    public static final int SOURCE_QUALITY = 0;
    private int soundID;
    boolean isSoundPlaying = false;
    private List<Integer> streamIds = new ArrayList<>();
    private float volume;
    private float maxVolume;
    private float curentVolume;

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private AudioManager audioManager;
    private Context context;

    private static SoundUtil instance;
    private MediaPlayer mediaPlayer;

    /**
     * Starts preloading the four sounds. SoundPool loads asynchronously, so a play right after
     * init may be silent until a sample finishes loading.
     */
    public SoundUtil(Context context) {
        this.context=context.getApplicationContext();
        audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        curentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume=curentVolume/maxVolume;

        // At most 20 streams play at once, all on the music stream.
        soundPool=new SoundPool(20, AudioManager.STREAM_MUSIC, SOURCE_QUALITY);
        soundPoolMap=new HashMap<>();
        // Maps each raw resource ID to the sample ID that load returned; playSound(int) looks
        // sounds up by resource ID.
        soundPoolMap.put(R.raw.os,soundPool.load(context,R.raw.os,1));
        soundPoolMap.put(R.raw.vmi, soundPool.load(context, R.raw.vmi, 1));
        soundPoolMap.put(R.raw.darm, soundPool.load(context, R.raw.darm, 1));
        soundPoolMap.put(R.raw.arm, soundPool.load(context, R.raw.arm, 1));
    }

    public static void init(Context context){
        if(instance==null){
            instance=new SoundUtil(context);
        }
    }

    public static SoundUtil getInstance(){
        return instance;
    }




    /**
     * Plays a preloaded sample at full volume, once, at normal rate. Any other resource is loaded
     * and then played from the load-complete listener. That listener is set on the whole pool and
     * the sample is not added to the map, so each such call loads it again.
     */
    public void playSound(int sound) {
        if(soundPoolMap.containsKey(sound)){
            soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0, 1);
        }else{
            soundPool.load(context, sound, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            });
        }
    }

    /**
     * The flag stops a second looping player from starting; only stop clears it.
     */
    public void playSoundContinuesly() {
        if (isSoundPlaying) {
            return;
        }
        isSoundPlaying = true;
        mediaPlayer = MediaPlayer.create(context, R.raw.vmi);
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }


    /**
     * Releases the player and clears the flag so the next looping sound can start.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isSoundPlaying = false;
    }

    /**
     * Cuts the name at its first ".", so "ARM3.wav" becomes "ARM3". V-M-I, ARM3 and DisArm match
     * anywhere in the name and are checked in that order. Overspeed and sa must match exactly and
     * both play os. Any other name plays nothing.
     */
    public void playSound(String name) {
        if (name.contains(".")) {
            name = name.substring(0, name.indexOf("."));
        }
        Log.i("SoundUtil", "Soundkey: " + name);
        if (name.contains("V-M-I")) {
            playSoundContinuesly();
        } else if (name.contains("ARM3")) {
            playSound(R.raw.arm);
        } else if(name.contains("DisArm")){
            playSound(R.raw.darm);
        }else if(name.equals("Overspeed")){
            playSound(R.raw.os);
        }else if(name.equals("sa")){
            playSound(R.raw.os);
        }
    }

}
