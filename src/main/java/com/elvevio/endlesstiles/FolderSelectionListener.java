package com.elvevio.endlesstiles;

import java.io.File;

/**
 * Callbacks a folder view uses to report an unreadable folder or a picked file.
 */
public interface FolderSelectionListener {
	public abstract void onFolderUnreadable(File file);

	public abstract void onFileChosen(File file);
}
