/*
 * Shows encrypted folders and files as list rows, turning each FolderTable or FileTable record
 * into an AppEntry. The entry fields carry display data: label is the name after the last slash,
 * sourcePath is the size text, extra is the destination path, pinned marks a folder and picks its
 * icon, and systemApp holds the checked state. The selection array mirrors checked positions
 * through FileCheckChangeListener. reload rebuilds everything, folders first and then files, and
 * resets the selection.
 */
package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.database.FileRecord;
import com.drarivik.mPrivacy.database.FileTable;
import com.drarivik.mPrivacy.database.FolderRecord;
import com.drarivik.mPrivacy.database.FolderTable;

import java.util.LinkedList;
import java.util.List;

final class FileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Bitmap fileIcon;
	private Bitmap folderIcon;
	/**
	 * Holds AppEntry objects in display order; row positions index into it.
	 */
	LinkedList items = new LinkedList();
	/**
	 * Positions whose checkbox is on; a key is deleted rather than stored as false.
	 */
	SparseBooleanArray selection = new SparseBooleanArray();

	final PrivateFileActivity activity;
	
	public FileListAdapter (PrivateFileActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        fileIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.lock_file);
        folderIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.lock_folder);
    }
	
	public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is rebuilt.
        return position;
    }

    /**
     * Reuses a recycled row and its holder. holder.position and the checkbox tag must be set before
     * setChecked, because setChecked fires the listener on a change and the listener writes into
     * the entry at the tagged holder's position.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        PrivateFileViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.listview_temp_list, null);

            holder = new PrivateFileViewHolder(activity);
            holder.nameView = (TextView) view.findViewById(R.id.tv_FileName);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_FileSize);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_Icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_file);
            holder.checkBox.setOnCheckedChangeListener(new FileCheckChangeListener(this));

            view.setTag(holder);
        } else {
            holder = (PrivateFileViewHolder) view.getTag();
        }

        if (((AppEntry) items.get(position)).isPinned()) {
            holder.iconView.setImageBitmap(folderIcon);
        } else {
            holder.iconView.setImageBitmap(fileIcon);
        }
        holder.nameView.setText(((AppEntry) items.get(position)).getLabel());
        holder.sizeView.setText(((AppEntry) items.get(position)).getSourcePath());
        holder.position = position;
        holder.checkBox.setTag(holder);
        holder.checkBox.setChecked(((AppEntry) items.get(position)).isSystemApp());

        return view;
    }

    private void addFiles(List list) {
        for (FileRecord record : (List<FileRecord>) list) {
            AppEntry ae = new AppEntry();

            String name = record.getPath();

            ae.setPackageName(name);
            // Label is the text after the last slash, so /sdcard/a/b.txt gives b.txt. With no
            // slash, lastIndexOf returns -1 and the whole path is kept.
            ae.setLabel(name.substring(name.lastIndexOf("/") + 1));
            ae.setSourcePath("大小：" + Formatter.formatFileSize(activity.getApplicationContext(),
                    record.getSize()));
            ae.setExtra(record.getDestPath());
            ae.setPinned(false);
            ae.setSystemApp(false);

            items.add(ae);
        }
        notifyDataSetChanged();
    }

    /**
     * Same mapping as addFiles, but entries are pinned so getView shows the folder icon. No change
     * is notified here; reload notifies once both lists are added.
     */
    private void addFolders(List list) {
        for (FolderRecord record : (List<FolderRecord>) list) {
            AppEntry ae = new AppEntry();

            String name = record.getPath();

            ae.setPackageName(name);
            ae.setLabel(name.substring(name.lastIndexOf("/") + 1));
            ae.setSourcePath("大小：" + Formatter.formatFileSize(activity.getApplicationContext(),
                    record.getSize()));
            ae.setExtra(record.getDestPath());
            ae.setPinned(true);
            ae.setSystemApp(false);
            items.add(ae);
        }
    }

    public final boolean hasSelection () {
        // Scans the entries' checked flags rather than the selection array and stops at the first
        // one set; an empty list gives false.
        boolean rv = false;
        for (AppEntry entry : (LinkedList<AppEntry>) items) {
            if (entry.isSystemApp()) {
                rv = true;
                break;
            }
        }
        return rv;
    }

    public final void reload () {
        // Works on activity.adapter's lists; clearing first keeps records from being added twice.
        activity.adapter.items.clear();
        FolderTable folderTable = new FolderTable();
        List folders = folderTable.listAll();
        // A null from listAll skips that kind of record, and each table is closed once its records
        // are read.
        if (folders != null) {
            activity.adapter.addFolders(folders);
        }
        folderTable.close();
        FileTable fileTable = new FileTable();
        List files = fileTable.listAll();
        if (files != null) {
            activity.adapter.addFiles(files);
        }
        fileTable.close();
        notifyDataSetChanged();
        // Cleared after rebuilding because the old positions no longer point at the same entries,
        // and every new entry starts unchecked.
        activity.adapter.selection.clear();
        activity.updateBottomBar();
    }
}
