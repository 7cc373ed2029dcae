/*
 * Backs the file-browser list. loadDirectory fills items with one AppEntry per visible child of a
 * directory, filtered by the activity's choiceTag, and getView draws each row with a type icon and
 * a checkbox. AppEntry fields carry file data: packageName is the absolute path, label the name,
 * sourcePath the second text line, pinned marks a directory, and systemApp marks selection.
 * Selection is kept in selectedItems by row position and is cleared on every reload, because
 * positions change.
 */
package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

final class NormalFileAdapter extends BaseAdapter {
    final NormalFileActivity activity;
    /**
     * The path last passed to loadDirectory; refresh and goUp both work from it.
     */
    String currentPath;
    private Bitmap documentIcon;
    private Bitmap folderIcon;
    private Bitmap photoIcon;
    private Bitmap videoIcon;
    private Bitmap musicIcon;
    /**
     * Sorted with Collections.sort, so every element must be a Comparable AppEntry.
     */
    LinkedList items = new LinkedList();
    /**
     * Holds true only for selected positions; unchecking deletes the key instead of storing false.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();
    private Bitmap backIcon;
    private LayoutInflater inflater;

    // Lets the activity step up one directory.
    static boolean navigateUp(NormalFileAdapter adapter) {
        // Returns false at either root, without reloading anything.
        return adapter.goUp();
    }

    public NormalFileAdapter(NormalFileActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.backIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_icon);
        this.documentIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.document_icon);
        this.folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_folder);
        this.photoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_icon);
        this.videoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_icon);
        this.musicIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_icon);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        View view2;
        NormalFileViewHolder fileViewHolder;
        // A holder and click listener are made only when a row is first inflated; recycled rows
        // reuse both through the view tag.
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.listview_temp_list, null);
            fileViewHolder = new NormalFileViewHolder(this.activity);
            fileViewHolder.nameView = (TextView) view2.findViewById(R.id.tv_FileName);
            fileViewHolder.sizeView = (TextView) view2.findViewById(R.id.tv_FileSize);
            fileViewHolder.iconView = (ImageView) view2.findViewById(R.id.iv_Icon);
            fileViewHolder.checkBox = (CheckBox) view2.findViewById(R.id.cb_file);
            fileViewHolder.checkBox.setOnClickListener(new FileCheckBoxClickListener(this));
            view2.setTag(fileViewHolder);
        } else {
            view2 = view;
            fileViewHolder = (NormalFileViewHolder) view.getTag();
        }
        // The "..." row gets the back icon and no checkbox.
        if (((AppEntry) this.items.get(position)).getLabel().equals("...")) {
            fileViewHolder.checkBox.setVisibility(View.GONE);
            fileViewHolder.iconView.setImageBitmap(this.backIcon);
        } else {
            fileViewHolder.checkBox.setVisibility(View.VISIBLE);
            File file = new File(((AppEntry) this.items.get(position)).getPackageName());
            // Outside choiceTag 1 the checkbox is hidden. The switch shows it again only for type
            // 2 (photo icon) and type 3 (video icon), so folders cannot be selected in the image
            // or video modes.
            if (this.activity.choiceTag != 1) {
                fileViewHolder.checkBox.setVisibility(View.GONE);
            }
            switch (StorageUtils.getFileType(file)) {
                case 0:
                    fileViewHolder.iconView.setImageBitmap(this.documentIcon);
                    break;
                case 1:
                    fileViewHolder.iconView.setImageBitmap(this.folderIcon);
                    break;
                case 2:
                    fileViewHolder.checkBox.setVisibility(View.VISIBLE);
                    fileViewHolder.iconView.setImageBitmap(this.photoIcon);
                    break;
                case 3:
                    fileViewHolder.checkBox.setVisibility(View.VISIBLE);
                    fileViewHolder.iconView.setImageBitmap(this.videoIcon);
                    break;
                case 4:
                    fileViewHolder.iconView.setImageBitmap(this.musicIcon);
                    break;
            }
        }
        String label = ((AppEntry) this.items.get(position)).getLabel();
        fileViewHolder.nameView.setText(label);
        fileViewHolder.sizeView.setText(((AppEntry) this.items.get(position)).getSourcePath());
        // A recycled view may still show a previous row's state, so the checkbox is reset from
        // selectedItems. The stored position tells FileCheckBoxClickListener which row was
        // clicked.
        fileViewHolder.position = position;
        fileViewHolder.checkBox.setChecked(this.selectedItems.get(fileViewHolder.position, false));
        fileViewHolder.checkBox.setTag(fileViewHolder);
        return view2;
    }

    public final void refresh() {
        loadDirectory(this.currentPath);
        this.activity.fileAdapter.selectedItems.clear();
        this.activity.refreshSelectAllLabel();
    }

    private boolean goUp() {
        // At the external storage root or at sdCardPath, nothing is reloaded. Otherwise the parent
        // is loaded: "/mnt/sdcard/DCIM/Camera" reloads "/mnt/sdcard/DCIM".
        if (Environment.getExternalStorageDirectory().getAbsolutePath().equals(this.currentPath)) {
            return false;
        }
        if (this.currentPath.equals(this.activity.sdCardPath)) {
            return false;
        }
        loadDirectory(new File(this.currentPath).getParent());
        return true;
    }

    public final void loadDirectory(String path) {
        String absolutePath;
        this.currentPath = path;
        this.activity.fileAdapter.selectedItems.clear();
        this.activity.refreshSelectAllLabel();
        this.items.clear();
        // A path under the storage root gets a leading "..." back row whose packageName is the
        // path itself. A path that neither equals nor contains sdCardPath is listed from the
        // storage root instead, while currentPath keeps the value given. Anything else is listed
        // as given, with no back row.
        if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/")) {
            // Entry that leads back to the parent directory
            AppEntry appEntry = new AppEntry();
            appEntry.setLabel("...");
            appEntry.setPackageName(path);
            appEntry.setSourcePath("\u8fd4\u56de\u4e0a\u4e00\u7ea7");
            this.items.add(appEntry);
            absolutePath = path;
        } else if (!path.equals(this.activity.sdCardPath) && !path.contains(this.activity.sdCardPath)) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            absolutePath = path;
        }
        // The button shows the listed path, with "/mnt/sdcard" replaced by a fixed display label.
        this.activity.pathButton.setText("  " + absolutePath.replace("/mnt/sdcard", "SD\u5361"));
        File file = new File(absolutePath);
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read. Then a toast is shown, and
            // items holds at most the back row. A non-directory path lists nothing, and no toast
            // appears.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    String absolutePath2 = file2.getAbsolutePath();
                    String substring = absolutePath2.substring(absolutePath2.lastIndexOf("/") + 1);
                    // Names beginning with "." and the entry named "mprivacy" are skipped.
                    if (!(substring.startsWith(".") || "mprivacy".equals(substring))) {
                        AppEntry appEntry2 = new AppEntry();
                        appEntry2.setPackageName(absolutePath2);
                        appEntry2.setSystemApp(false);
                        appEntry2.setLabel(substring);
                        appEntry2.setPinned(file2.isDirectory());
                        // Directories are always listed. Files depend on choiceTag: 1 lists all of
                        // them, 2 only types 1 or 2, 3 only types 1 or 3, and any other value
                        // lists no files.
                        if (file2.isDirectory()) {
                            appEntry2.setSourcePath("\u6587\u4ef6\u5939");
                            this.items.add(appEntry2);
                        } else {
                            appEntry2.setSourcePath("\u5927\u5c0f\uff1a" + Formatter.formatFileSize(this.activity.getApplicationContext(), file2.length()));
                            switch (this.activity.choiceTag) {
                                case 1:
                                    this.items.add(appEntry2);
                                    break;
                                case 2:
                                    int fileType = StorageUtils.getFileType(file2);
                                    if (fileType != 1) {
                                        if (fileType != 2) {
                                            break;
                                        }
                                    }
                                    this.items.add(appEntry2);
                                    break;
                                case 3:
                                    int fileType2 = StorageUtils.getFileType(file2);
                                    if (fileType2 != 1) {
                                        if (fileType2 != 3) {
                                            break;
                                        }
                                    }
                                    this.items.add(appEntry2);
                                    break;
                            }
                        }
                    }
                }
                // The return skips the unreadable-directory toast below.
                Collections.sort(this.items);
                this.activity.refreshSelectAllLabel();
                return;
            }
            Toast.makeText(this.activity, "\u65e0\u6cd5\u8bfb\u53d6\u6b64\u76ee\u5f55\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True once any entry's systemApp flag is set. FileCheckBoxClickListener sets that flag on
     * check, and loadDirectory clears it for new file rows.
     */
    public final boolean hasSelection() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            if (((AppEntry) it.next()).isSystemApp()) {
                return true;
            }
        }
        return false;
    }
}
