package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class TaskSelector {

	private static final String TAG = Strings.decode("");

	private final HashMap<String, CacheRecord2> tasksByKey;
	private final HashSet<String> activeKeys;

	TaskSelector(HashMap<String, CacheRecord2> taskEntries,
							 HashSet<String> taskFlags) {
		this.tasksByKey = taskEntries;
		this.activeKeys = taskFlags;
	}

	HashMap<String, TagStatus> selectTasks(ArrayList<String> taskKeys) {
		HashMap<String, TagStatus> result = new HashMap<>();
		Logger8.logDebug(TAG, Strings.decode(""), tasksByKey.toString());
		for (String key : taskKeys) {
			for (String mapKey : tasksByKey.keySet()) {
				CacheRecord2 taskEntry = tasksByKey.get(mapKey);
				if (taskEntry.type != 1) {
					continue;
				}
				boolean isTaskSelected = false;
				if (TextUtils.equals(taskEntry.value, key)) {
					if (taskEntry.flags == 0) {
						taskEntry.type = 2;
						isTaskSelected = true;
					} else if (taskEntry.flags == 1) {
						if (activeKeys.contains(key)) {
							taskEntry.type = 4;
						} else {
							taskEntry.type = 2;
						}
						isTaskSelected = true;
					}

				}
				if (isTaskSelected) {
					TagStatus selectedTask = new TagStatus(taskEntry, 3);
					result.put(mapKey, selectedTask);
				}
			}
		}
		return result;
	}
}
