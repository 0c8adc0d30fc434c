/*
 * Combines several JSON array fragments into one map from key to merged entry, then flattens that
 * map into one ordered array. Each fragment is a list of entries keyed by their first element.
 * buildMergeMap drives the work: for each fragment it reads a location tag from the metadata entry
 * and skips repeat locations whose fragments isTrivial reports empty. For each key it either
 * stores the first entry, rekeying or prefixing it, or folds later entries in through
 * mergeObjects, addOffset, mergeBlocks or mergeEntry. formatKey and prefixValues build
 * location-qualified keys from the two static format strings, and buildSection reads the map back
 * in a fixed order, stamping a timestamp into two sections.
 */
package app.format;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import keygen.KeyStream;

/**
 * Merges multiple layout-json fragments into a single layout-json.
 */
class JsonMerger {

	/**
	 * formatKey uses dFormat when partial matching is on, with location, base key and counter as
	 * its three arguments; keyFormat takes only location and base key, and prefixValues also uses
	 * it.
	 */
	static String dFormat = decodeString("");
	static String keyFormat = decodeString("");

	// Returns null; no merge is performed here.
	public static JSONArray merge(List<String> jsonObj, String referencesObj, boolean partialMatchflag) {
		return null;
	}

	// Groups the entries of all fragments by their first element, merging entries that share a key.
	private static Map<String, JSONArray> buildMergeMap(List<String> jsonArr, boolean partialMatchFlag) throws Exception {
		Map<String, JSONArray> mergeMap = new HashMap<>();
		// Holds a counter per location from counterFor, so repeated fragments for one location can
		// get distinct formatted keys.
		Map<String, Integer> locations = new HashMap<>();

		// Records which locations have been processed; together with isTrivial it lets a repeat
		// fragment that adds nothing be dropped.
		Map<String, Boolean> seenLocMap = new HashMap<>();
		// Time from the first timestamped entry; -1 means none yet, and later entries of that key
		// are offset against it.
		long firstTimestamp = -1;

		for(String jsonLoc: jsonArr) {
	
			JSONArray jsonIter = new JSONArray(jsonLoc);
			// Every fragment must carry the metadata entry, and its element at index 2 is the
			// location tag used by all key formatting below.
			JSONArray metaInfo = findByFirstKey(jsonIter, "");
			if(metaInfo == null) {
				throw new Exception(decodeString(""));
			}
			String locationMD5 = metaInfo.getString(2);

			// The order matters: markSeen records the location even when it returns false, so the
			// first fragment for a location is never skipped, only later ones that isTrivial
			// reports empty.
			if(markSeen(seenLocMap, locationMD5) && isTrivial(jsonIter)) {
				continue;
			}
			// The counter advances only for fragments where hasEmptyKey is true; if two fragments
			// of a location both qualify they get 1 then 2, while a fragment that does not qualify
			// reuses the current value, 0 if nothing advanced it yet.
			int counter = counterFor(locations, locationMD5, hasEmptyKey(jsonIter));
			for(int i = 0; i < jsonIter.length(); i++) {
				JSONArray stored = jsonIter.getJSONArray(i);
				String key = stored.getString(0);
				JSONArray oldData = mergeMap.get(key);

				// On first occurrence the fragment's own entry becomes the stored one and is
				// changed in place, so later merges extend it.
				if(null == oldData) {
					mergeMap.put(key, stored);
					if(key.equals("") || key.equals(decodeString("")) || key.equals(decodeString(""))) {
	
						// Rewrites every object key in element 1 with the location so equal keys
						// from different locations stay distinct.
						rekeyObjects(stored.getJSONArray(1), locationMD5, counter, partialMatchFlag);
					}
					else if(key.equals("")) {
						// A second first occurrence cannot happen after a timestamp is set unless
						// the key sets disagree, so this aborts rather than resetting the base
						// time.
						if(firstTimestamp != -1) {
							throw new Exception(decodeString(""));
						}
						firstTimestamp = stored.getJSONArray(3).getJSONArray(0).getLong(2);
						prefixValues(stored.getJSONArray(3), locationMD5);
					}
					else if(key.equals("") || key.equals(decodeString("")) || key.equals(decodeString(""))) {
						// The entry is rekeyed at index 1 and wrapped in a new array, so the map
						// value becomes a list of entries that mergeEntry searches and extends.
						stored.put(1, formatKey(stored.getString(1), locationMD5, counter, partialMatchFlag));
						JSONArray blocks = new JSONArray();					
						blocks.put(stored);
						mergeMap.put(key, blocks);
					}
					continue;
				}	

				// These keys keep only their first occurrence; later copies are ignored.
				if(key.equals(decodeString("")) || key.equals(decodeString("")) || key.equals(decodeString("")) || key.equals(decodeString(""))) {
					continue;
				}

				if(key.equals("") || key.equals(decodeString("")) || key.equals(decodeString(""))) {
					// Decides in mergeObjects whether a value for an existing key is added to it
					// or replaces it.
					boolean merge = key.equals("");
					mergeObjects(oldData.getJSONArray(1), stored.getJSONArray(1), locationMD5, counter, merge, partialMatchFlag);
				}
				else if(key.equals("")) {
					// Offset is the time since the first fragment's timestamp; a fragment earlier
					// than the first aborts the merge.
					long offset = stored.getJSONArray(3).getJSONArray(0).getLong(2) - firstTimestamp;
					if(offset < 0) {
						throw new Exception(decodeString(""));
					}
					addOffset(oldData.getJSONArray(3), stored.getJSONArray(3), locationMD5, offset);
				}
				else if(key.equals(decodeString(""))) {
					mergeBlocks(oldData.getJSONObject(1), stored.getJSONObject(1));
				}
				else if(key.equals("") || key.equals(decodeString("")) || key.equals(decodeString(""))) {
					mergeEntry(oldData, stored, formatKey(stored.getString(1), locationMD5, counter, partialMatchFlag), partialMatchFlag);
				}
			}

		}

		return mergeMap;
	}

	// Assembles the merged sections into one array in a fixed order.
	private static JSONArray buildSection(Map<String, JSONArray> mergeMap, String timestamp) throws JSONException {

		timestamp = BitOps.builderOf(timestamp).append(decodeString("")).toString(); 
		JSONArray fullArray = new JSONArray();
		JSONArray tempArray;

		// Unlike every later section, this one is added without a null check.
		fullArray.put(mergeMap.get(decodeString("")));

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		tempArray = mergeMap.get("");
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		// fullArray holds a reference to this same entry, so writing index 2 after adding it still
		// changes the output.
		tempArray = mergeMap.get("");
		if(null != tempArray) {
			fullArray.put(tempArray);
			// Now we have to bind our timestamp
			tempArray.put(2, timestamp);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			fullArray.put(tempArray);

			tempArray.getJSONObject(1).put(decodeString(""), timestamp);
		}

		// The last three sections are spread element by element into the result instead of being
		// added as one nested array.
		tempArray = mergeMap.get("");
		if(null != tempArray) {
			appendAll(fullArray, tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			appendAll(fullArray, tempArray);
		}

		tempArray = mergeMap.get(decodeString(""));
		if(null != tempArray) {
			appendAll(fullArray, tempArray);
		}

		return fullArray;
	}

	// Returns true if the location was already seen, otherwise records it.
	private static boolean markSeen(Map<String, Boolean> seenTrivial, String locationMD5) {

		if(!seenTrivial.containsKey(locationMD5)) {
			seenTrivial.put(locationMD5, Boolean.TRUE);
			return false;
		}
		else {
			return true;
		}

	}

	/**
	 * A fragment is trivial when hasEmptyKey is false and either the layout section is absent or
	 * all four of its arrays are empty; getJSONArray throws if any of the four is missing.
	 */
	private static boolean isTrivial(JSONArray jsonIter) throws JSONException {

		if(hasEmptyKey(jsonIter) ) {
			return false;
		}
		JSONArray section = findByFirstKey(jsonIter, decodeString(""));
		if(section == null) {
			return true;
		}
		JSONObject layoutParams = section.getJSONObject(1);
		if(layoutParams.getJSONArray(decodeString("")).length() > 0) {
			return false;
		}
		JSONArray bitmaps = layoutParams.getJSONArray(decodeString(""));
		if(bitmaps.length() > 0) {
			return false;
		}
		JSONArray rawTexts = layoutParams.getJSONArray(decodeString(""));
		if(rawTexts.length() > 0) {
			return false;
		}
		JSONArray texts = layoutParams.getJSONArray(decodeString(""));
		if(texts.length() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * The same three keys decide, in counterFor, whether a fragment advances its location's
	 * counter.
	 */
	private static boolean hasEmptyKey(JSONArray array) throws JSONException {

		for(int i = 0; i < array.length(); i++) {
			String key = array.getJSONArray(i).getString(0);
			if(key.equals("")) {
				return true;
			}
			else if(key.equals(decodeString(""))) {
				return true;
			}
			else if(key.equals(decodeString(""))) {
				return true;
			}
		}
		return false;
	}

	// Replaces each object in the array by a copy whose keys are formatted for the location.
	private static void rekeyObjects(JSONArray array, String locationMD5, int counter, boolean partialMatchFlag) throws JSONException {

		// A fresh object is built instead of renaming keys in place, so the key set is not changed
		// while it is iterated; put at index i keeps the order.
		for(int i = 0; i < array.length(); i++) {
			JSONObject current = array.getJSONObject(i);
			JSONObject objNew = new JSONObject();
			String custom;
			Iterator<String> iter = current.keys();
			while(iter.hasNext()) {
				String key = iter.next();
				Object value = current.get(key);				
				custom = formatKey(key, locationMD5, counter, partialMatchFlag);
				objNew.put(custom, value);
			}

			array.put(i, objNew);
		}

	}

	/**
	 * Each location starts at 0; with increment the stored value rises by one and the new value is
	 * returned, otherwise the current value is returned unchanged.
	 */
	private static int counterFor(Map<String, Integer> locations, String locationMD5, boolean increment) {

		if(!locations.containsKey(locationMD5)) {
			locations.put(locationMD5, 0);
		}
		Integer newVal = locations.get(locationMD5);
		if(increment) {
			newVal++;
			locations.put(locationMD5, newVal);
		}
		return newVal;
	}

	private static String formatKey(String oldKey, String locationMD5, int counter, boolean partialMatchFlag) {
		String realOldKey = oldKey;
		String result;

		// Text from the first match of the marker onward is cut off before formatting.
		int match = oldKey.indexOf(decodeString(""));
		if(match != -1) {
			realOldKey = oldKey.substring(0, match);
		}
		// With partial matching the counter is part of the key, so each counted fragment of a
		// location yields different keys.
		if(partialMatchFlag) {
			result = String.format(dFormat, locationMD5, realOldKey, counter);
		}
		else {
			result = String.format(keyFormat, locationMD5, realOldKey);
		}

		return result;
	}

	private static void appendAll(JSONArray toAppend, JSONArray sourceData) throws JSONException {

		for(int i = 0; i < sourceData.length(); i++) {
			toAppend.put(sourceData.get(i));
		}
	}

	/**
	 * With partialMatch no existing object is searched, so every key is appended as a new
	 * single-key object. Otherwise the first target object holding the formatted key is updated,
	 * by sum or overwrite; e.g. target {k:2} and source {k:3} with sum give {k:5}. Summing casts
	 * the value to Integer and throws ClassCastException for other types.
	 */
	private static void mergeObjects(JSONArray targetArray, JSONArray sourceArray, String locationMD5, int counter, boolean sum, boolean partialMatch) throws JSONException {

		for(int i = 0; i < sourceArray.length(); i++) {
			JSONObject sourceObj = sourceArray.getJSONObject(i);
			Iterator<String> iter = sourceObj.keys();
			while(iter.hasNext()) {
				String key = iter.next();
				Object value = sourceObj.get(key);
				String custom = formatKey(key, locationMD5, counter, partialMatch);
				JSONObject targetObj = partialMatch ? null : findObjectWithKey(targetArray, custom);

				if(null != targetObj) {
					if(sum) {
						int oldVal = targetObj.getInt(custom);
						targetObj.put(custom, oldVal + (Integer) value);
					}
					else {
						targetObj.put(custom, value);
					}
				}

				if(null == targetObj) {
					targetObj = new JSONObject();
					targetObj.put(custom, value);
					targetArray.put(targetObj);
				}

			}
		}
	}

	// Appends the values to an entry with the same key, or adds the entry under that key.
	private static void mergeEntry(JSONArray stored, JSONArray stored_2, String custom, boolean partialMatchFlag) throws JSONException {

		// Without partial matching the first entry whose index 1 equals custom gets the new values
		// appended and the new entry is discarded; otherwise, or with no match, the new entry is
		// stored with custom at index 1.
		if(!partialMatchFlag) {
			for(int i = 0, len = stored.length(); i < len; i++) {
				JSONArray entry_1 = stored.getJSONArray(i);
				if(!custom.equals(entry_1.getString(1))) {
					continue;
				}
				JSONArray values_1 = entry_1.getJSONArray(2);
				JSONArray values_2 = stored_2.getJSONArray(2);
				appendAll(values_1, values_2);
	
				return;
			}
		}
		stored_2.put(1, custom);
		stored.put(stored_2);
	}

	/**
	 * Both blocks must contain all four arrays or getJSONArray throws.
	 */
	private static void mergeBlocks(JSONObject baseBlock, JSONObject newBlock) throws JSONException {

		appendAll(baseBlock.getJSONArray(decodeString("")), newBlock.getJSONArray(decodeString("")));
		appendAll(baseBlock.getJSONArray(decodeString("")), newBlock.getJSONArray(decodeString("")));
		appendAll(baseBlock.getJSONArray(decodeString("")), newBlock.getJSONArray(decodeString("")));
		appendAll(baseBlock.getJSONArray(decodeString("")), newBlock.getJSONArray(decodeString("")));
	}

	private static JSONObject findObjectWithKey(JSONArray container, String key) throws JSONException {

		for(int i = 0; i < container.length(); i++) {
			JSONObject object = container.getJSONObject(i);
			// opt gives null for an absent key, so the first object containing it is returned.
			if(object.opt(key) != null) {
				return object;
			}
		}
		return null;
	}

	private static JSONArray findByFirstKey(JSONArray jsonIter, String firstKey) throws JSONException {

		// Returns the first entry whose index 0 equals firstKey, or null; any non-array element
		// before the match makes getJSONArray throw.
		for(int i = 0, len = jsonIter.length(); i < len; i++) {
			JSONArray entry_1 = jsonIter.getJSONArray(i);
			if(firstKey.equals(entry_1.getString(0))) {
				return entry_1;
			}
		}
		return null;
	}

	// Shifts the matching entries by the offset and appends them to the target.
	private static void addOffset(JSONArray targetSet, JSONArray hashMapResult, String locationMD5, long offset) throws JSONException {

		// Source rows are prefixed before the early return, so they change even when none are
		// copied.
		prefixValues(hashMapResult, locationMD5);

		// A single-row source or a zero offset copies nothing; buildMergeMap already rejected
		// negative offsets.
		if(hashMapResult.length() <= 1 || offset <= 0) {
			return;
		}

		for(int i = 0; i < hashMapResult.length(); i++) {
			JSONArray data = hashMapResult.getJSONArray(i);
			String header = data.getString(0);
			boolean flag = "".equals(header);
			if(flag || "".equals(header) || "".equals(header) || "".equals(header)) {
				// Selected rows get the offset added to index 1 before being appended; a row at 40
				// with offset 15 becomes 55.
				data.put(1, data.getLong(1) + offset);
				targetSet.put(data);
			}
		}
	}

	private static void prefixValues(JSONArray array, String md5) throws JSONException {

		for(int i = 0; i < array.length(); i++) {
			JSONArray data = array.getJSONArray(i);
			// optString yields an empty string for a missing index 0 instead of throwing.
			String header = data.optString(0);			
			if(header.equals("") || header.equals("")) {
				// Index 2 is replaced by keyFormat applied to the location and the old value.
				data.put(2, String.format(keyFormat, md5, data.getString(2)));
			}
		}
	}

	// Decodes a string by XOR with a lazily built key table.
	public static String decodeString(String str) {
		int seed = 3;
		char[] key = xorTable; 
		// The table is built once, on first call, as a chain of KeyStream.next results starting
		// from seed 3, and reused afterwards.
		if(null == key) {
			key = new char[Short.MAX_VALUE];

			for(int i = 0; i < Short.MAX_VALUE; i++) {
				seed = KeyStream.next(seed, seed ^ i, 102, 63);
				key[i] = (char) seed;
			}

			xorTable = key;
		}

		char[] decode = new char[str.length()];
		char[] value = str.toCharArray();

		for(int i = 0; i < str.length(); i++) {
			// Each character is XORed with the table character at the same index, so inputs longer
			// than Short.MAX_VALUE would index past the table.
			decode[i] += (char) (value[i] ^ key[i]);
		}

		return new String(decode);
	}

	/**
	 * Stays null until the first decodeString call fills it.
	 */
	public static char[] xorTable;

    public static int flowState = 8167;
    public static int flowPhase = 1825;

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private JsonMerger(){}
}
