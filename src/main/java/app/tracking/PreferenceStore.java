/*
 * Abstraction over one SharedPreferences file: read it, obtain an editor, and persist that
 * editor's changes.
 */
package app.tracking;

import android.content.SharedPreferences;

public interface PreferenceStore {
	SharedPreferences getPreferences();

	SharedPreferences.Editor getEditor();

	boolean applyEditor(SharedPreferences.Editor editor);
}
