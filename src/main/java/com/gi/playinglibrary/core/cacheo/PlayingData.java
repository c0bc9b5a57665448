/*
 * Holds, in static fields, the character data parsed from a plist raw resource: animations, sound
 * lists and pianos by name, plus the first animation, the frame rate cap and the image
 * optimization flag. load builds fresh maps and swaps them in only after every section has parsed.
 * It then records the data directory's name, which getDataDirectory() needs to resolve files. Only
 * load is synchronized, and the getters hand out the stored maps themselves.
 */
package com.gi.playinglibrary.core.cacheo;

import android.content.Context;
import android.os.Environment;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.AnimationConfig.LocationResources;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.data.Song;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The character's data read once from the plist: animations, sound lists and pianos, plus where the
 * extracted frames and sounds live.
 */
public class PlayingData {

	private static Map<String, AnimationConfig> animations = new HashMap<String, AnimationConfig>();
	private static Map<String, List<Song>> mapSounds = new HashMap<String, List<Song>>();
	private static Map<String, PianoData> mapPianos = new HashMap<String, PianoData>();
	private static String firstAnimation;
	private static int maxFps;
	private static boolean optimizeImages;
	private static String directoryName;

	/**
	 * Reads the plist raw resource and remembers the data directory's name.
	 */
	public static synchronized void load(Context context, int plistResId, String dataDirectoryName) throws IOException {
		NSDictionary root;
		InputStream in = context.getResources().openRawResource(plistResId);
		try {
			// The plist root must be a dictionary, or this cast fails.
			root = (NSDictionary) PropertyListParser.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable plist", e);
		} finally {
			in.close();
		}

		Map<String, AnimationConfig> newAnimations = new HashMap<String, AnimationConfig>();
		NSDictionary anims = (NSDictionary) root.objectForKey("animations");
		for (String name : anims.allKeys()) {
			NSDictionary a = (NSDictionary) anims.objectForKey(name);
			// frames and fps must be present as numbers, next and sound may be absent and become
			// null, and a missing loop counts as false.
			NSNumber loop = (NSNumber) a.objectForKey("loop");
			newAnimations.put(name, new AnimationConfig(name, intOf(a, "frames"), intOf(a, "fps"), stringOf(a, "next"),
					stringOf(a, "sound"), loop != null && loop.boolValue()));
		}

		Map<String, List<Song>> newSounds = new HashMap<String, List<Song>>();
		NSDictionary sounds = (NSDictionary) root.objectForKey("sounds");
		for (String name : sounds.allKeys()) {
			List<Song> songs = new ArrayList<Song>();
			for (NSObject o : ((NSArray) sounds.objectForKey(name)).getArray()) {
				NSDictionary s = (NSDictionary) o;
				songs.add(new Song(stringOf(s, "path"), locationOf(s)));
			}
			newSounds.put(name, songs);
		}

		Map<String, PianoData> newPianos = new HashMap<String, PianoData>();
		NSDictionary pianos = (NSDictionary) root.objectForKey("pianos");
		for (String name : pianos.allKeys()) {
			NSDictionary p = (NSDictionary) pianos.objectForKey(name);
			List<PianoKey> keys = new ArrayList<PianoKey>();
			for (NSObject o : ((NSArray) p.objectForKey("keys")).getArray()) {
				NSDictionary modes = (NSDictionary) o;
				Map<String, String> paths = new LinkedHashMap<String, String>();
				LocationResources location = null;
				for (String mode : modes.allKeys()) {
					NSDictionary sound = (NSDictionary) modes.objectForKey(mode);
					paths.put(mode, stringOf(sound, "path"));
					// Each mode overwrites location, so the key keeps the location of the last
					// mode visited, or null when it has no modes.
					location = locationOf(sound);
				}
				keys.add(new PianoKey(paths, location));
			}
			List<String> pianoAnimations = new ArrayList<String>();
			for (NSObject o : ((NSArray) p.objectForKey("animations")).getArray()) {
				// These names are kept in plist order, which decides the animation each key press
				// plays in SoundManagerBase.createPiano.
				pianoAnimations.add(o.toJavaObject().toString());
			}
			newPianos.put(name, new PianoData(keys, pianoAnimations));
		}

		// The old maps are replaced only here, so a failure in any section above leaves the
		// previously loaded data in place.
		animations = newAnimations;
		mapSounds = newSounds;
		mapPianos = newPianos;
		// The scalar keys are read after the swap; if one of them fails, the new maps stay while
		// directoryName keeps its old value.
		firstAnimation = stringOf(root, "firstAnimation");
		maxFps = intOf(root, "maxFps");
		NSNumber optimize = (NSNumber) root.objectForKey("optimizeImages");
		optimizeImages = optimize != null && optimize.boolValue();
		// Set last, so getDataDirectory() stays null until a load has got this far.
		directoryName = dataDirectoryName;
	}

	private static String stringOf(NSDictionary dict, String key) {
		NSObject value = dict.objectForKey(key);
		// Any plist value is turned into its Java form and then into a string, so a number also
		// comes back as text.
		return value == null ? null : value.toJavaObject().toString();
	}

	private static int intOf(NSDictionary dict, String key) {
		// The key must be present and hold a number; intValue drops any fraction.
		return ((NSNumber) dict.objectForKey(key)).intValue();
	}

	private static LocationResources locationOf(NSDictionary sound) {
		// The value must spell an enum constant exactly, such as In_assets; a missing location
		// passes null to valueOf, which throws.
		return LocationResources.valueOf(stringOf(sound, "location"));
	}

	/**
	 * Where the 7-Zip data is extracted: the data directory on external storage.
	 */
	public static File getDataDirectory(String dataDirectoryName) {
		// The root of external storage joined with the given name, whether or not that directory
		// exists yet.
		return new File(Environment.getExternalStorageDirectory(), dataDirectoryName);
	}

	/**
	 * The loaded data's directory; null before the plist is loaded.
	 */
	public static File getDataDirectory() {
		return directoryName == null ? null : getDataDirectory(directoryName);
	}

	public static Map<String, List<Song>> getMapSounds() {
		return mapSounds;
	}

	public static Map<String, PianoData> getMapPianos() {
		return mapPianos;
	}

	public static AnimationConfig getAnimation(String name) {
		return animations.get(name);
	}

	public static Map<String, AnimationConfig> getAnimations() {
		return animations;
	}

	public static String getFirstAnimation() {
		return firstAnimation;
	}

	public static int getMaxFps() {
		return maxFps;
	}

	public static boolean isOptimizeImages() {
		return optimizeImages;
	}
}
