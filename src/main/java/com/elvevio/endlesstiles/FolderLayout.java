/*
 * Lets the user walk the file system and pick a file, with a path line above a list of the current
 * folder's entries. setDir lists a folder, sorts the names, remembers the folder and refills both
 * views, putting ".." first when the folder has a parent. A tap resolves the entry against the
 * remembered folder and either opens it through setDir or, for anything that is not a directory,
 * hands it to the listener. The listener also hears of folders that cannot be listed, so it must
 * be set before either of these can happen.
 */
package com.elvevio.endlesstiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Folder browser: shows a folder's path and its entries, ".." first where it has a parent.
 */
public class FolderLayout extends LinearLayout {
	private FolderSelectionListener listener;
	private File folder;
	private final TextView pathView;
	private final ArrayAdapter<String> entries;

	public FolderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pathView = new TextView(context);
		addView(pathView);
		entries = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(context);
		listView.setAdapter(entries);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = entries.getItem(position);
				// ".." is listed only when the folder has a parent, so getParentFile here is not
				// null.
				File entry = name.equals("..") ? folder.getParentFile() : new File(folder, name);
				if (entry.isDirectory()) {
					setDir(entry.getPath());
				} else {
					listener.onFileChosen(entry);
				}
			}
		});
		addView(listView);
	}

	public void setFolderSelectionListener(FolderSelectionListener listener) {
		this.listener = listener;
	}

	public void setDir(String path) {
		// Normalizing drops "." and ".." segments, so going up from /data/songs/sub gives
		// /data/songs rather than /data/songs/sub/... The path line and the parent test then see
		// the real folder.
		File dir = new File(path).getAbsoluteFile().toPath().normalize().toFile();
		String[] names = dir.list();
		// list() gives null for a missing or unlistable path or a plain file. Returning here,
		// before folder is set, keeps the old listing and path on screen.
		if (names == null) {
			listener.onFolderUnreadable(dir);
			return;
		}
		Arrays.sort(names);
		folder = dir;
		pathView.setText(dir.getPath());
		entries.clear();
		// Only a root folder has no parent, so it gets no "..".
		if (dir.getParentFile() != null) {
			entries.add("..");
		}
		entries.addAll(names);
	}
}
