/*
 * Stores groups, favorites and play history in xgplayer.db at schema version 1, turning rows into
 * beans with the shared read and values helpers. Each public write passes whether rows changed to
 * notifyIf, which then calls every listener registered under a string key. Favorites and history
 * share one column list for VideoDataListBean fields, so a new field must be added to
 * VIDEO_COLUMNS, values and read together. Group sizes are stored rather than computed, and among
 * these methods only deleteRecordsByVid adjusts them as a side effect.
 */
package com.melnodex.xgplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnorex.ad.bean.VideoDataListBean;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups, their favorites and the play history. Every write that changes rows calls all
 * registered listeners on the writing thread.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Called synchronously after a write that changed rows, on the thread that made the write.
     */
    public interface DBChangeListener {
        void onChange();
    }

    /**
     * Columns shared by favorites and history; idx holds the bean's getIndex value.
     */
    private static final String VIDEO_COLUMNS = "vid TEXT, cid TEXT, name TEXT, name_cid TEXT, type TEXT, platform TEXT, "
            + "filePath TEXT, allTime TEXT, vid_thumbnail TEXT, vid_bigThumbnail TEXT, cid_thumbnail TEXT, "
            + "cid_bigThumbnail TEXT, cid_scal_big TEXT, cid_scal_small TEXT, fileSize INTEGER, fileType INTEGER, "
            + "idx INTEGER, time INTEGER, progress INTEGER";

    private static DBHelper instance;
    private final Context context;
    /**
     * Keyed by a caller-chosen string, so registering again under the same key replaces the
     * earlier listener. The concurrent map allows registering or removing while another thread
     * iterates in notifyIf.
     */
    private final Map<String, DBChangeListener> listeners = new ConcurrentHashMap<>();

    private DBHelper(Context context) {
        super(context, "xgplayer.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per Application (a new Application, as in each test, gets a new helper).
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares the application context by identity, so a different Application instance gets a
        // fresh helper.
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Every database therefore starts with
        // one default group (isDefault 1), and that group sorts first.
        db.execSQL("CREATE TABLE groupings (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, fileSize INTEGER, isDefault INTEGER)");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId INTEGER, " + VIDEO_COLUMNS + ")");
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + VIDEO_COLUMNS + ")");
        ContentValues values = new ContentValues();
        values.put("name", "默认分组");
        values.put("fileSize", 0);
        values.put("isDefault", 1);
        db.insert("groupings", null, values);
    }

    /**
     * The version is fixed at 1 in the constructor, so this is never reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setListener(String key, DBChangeListener listener) {
        listeners.put(key, listener);
    }

    public void removeListner(String key) {
        listeners.remove(key);
    }

    /**
     * Returns its argument unchanged so callers can write return notifyIf(x); listeners run only
     * when x is true, so an update that matches no row notifies no one.
     */
    private boolean notifyIf(boolean changed) {
        if (changed) {
            for (DBChangeListener listener : listeners.values()) {
                listener.onChange();
            }
        }
        return changed;
    }

    // ---- groups

    /**
     * The default group first, then the others in creation order.
     */
    public List<GroupingBean> queryGroupingBeans() {
        return queryGroupings(null);
    }

    public GroupingBean queryGroupingBeanById(long id) {
        List<GroupingBean> list = queryGroupings(String.valueOf(id));
        // Null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<GroupingBean> queryGroupings(String id) {
        List<GroupingBean> list = new ArrayList<>();
        // With a null id there is no selection and every group is returned; ordering by isDefault
        // DESC, then _id, puts the default group first.
        try (Cursor c = getReadableDatabase().query("groupings", null, id == null ? null : "_id=?",
                id == null ? null : new String[]{id}, null, null, "isDefault DESC, _id")) {
            while (c.moveToNext()) {
                GroupingBean bean = new GroupingBean(text(c, "name"), number(c, "fileSize"));
                bean.set_id(number(c, "_id"));
                bean.setDefault(number(c, "isDefault") == 1);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * True when a group with the same name exists.
     */
    public boolean queryIsExistGroupingBean(GroupingBean bean) {
        // Uses an exact = match under SQLite's default binary collation, so "A" and "a" count as
        // different names.
        return count("groupings", "name=?", bean.getName()) > 0;
    }

    public boolean insertGroupingBean(GroupingBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("fileSize", bean.getFileSize());
        values.put("isDefault", 0);
        // insert returns the new row id or -1 on failure; the bean stores it either way.
        bean.set_id(getWritableDatabase().insert("groupings", null, values));
        return notifyIf(bean.get_id() != -1);
    }

    /**
     * Writes name and size only when one differs from the stored row, so a screen that stores the
     * size it has just loaded is not told to reload again.
     */
    public boolean updateGroupingBean(GroupingBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("fileSize", bean.getFileSize());
        String id = String.valueOf(bean.get_id());
        // SQLite compares the bound size text as a number against the INTEGER column. Example:
        // stored ("A", 100) and bean ("A", 100) match no row, so this returns false and notifies
        // nobody, while ("A", 120) updates one row.
        return notifyIf(getWritableDatabase().update("groupings", values, "_id=? AND (name IS NOT ? OR fileSize IS NOT ?)",
                new String[]{id, bean.getName(), String.valueOf(bean.getFileSize())}) > 0);
    }

    /**
     * Deletes a group and its favorites. The default group is kept and false returned.
     */
    public boolean deleteGroupingBean(GroupingBean bean) {
        String[] id = {String.valueOf(bean.get_id())};
        SQLiteDatabase db = getWritableDatabase();
        // The isDefault=0 condition means the default group, or an id that does not exist, deletes
        // nothing; the favorites are then left alone and no listener runs.
        if (db.delete("groupings", "_id=? AND isDefault=0", id) == 0) {
            return false;
        }
        // Removes the group's favorites only after its row was deleted.
        db.delete("favorites", "groupId=?", id);
        return notifyIf(true);
    }

    // ---- favorites

    public List<FavoriteBean> queryFavoriteBeansByGroupId(long groupId) {
        List<FavoriteBean> list = new ArrayList<>();
        // Oldest first, by _id.
        try (Cursor c = getReadableDatabase().query("favorites", null, "groupId=?", new String[]{String.valueOf(groupId)}, null, null, "_id")) {
            while (c.moveToNext()) {
                FavoriteBean bean = read(c, new FavoriteBean());
                bean.set_id(number(c, "_id"));
                bean.setGroupId(number(c, "groupId"));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Stores the favorite with its group id and the current time; sets its _id.
     */
    public boolean insertFavoriteBean(FavoriteBean bean) {
        // The time is also written into the caller's bean, so the bean matches the stored row.
        bean.setTime(System.currentTimeMillis());
        ContentValues values = values(bean);
        values.put("groupId", bean.getGroupId());
        bean.set_id(getWritableDatabase().insert("favorites", null, values));
        return notifyIf(bean.get_id() != -1);
    }

    public boolean updateFavoriteBean(FavoriteBean bean) {
        ContentValues values = values(bean);
        values.put("groupId", bean.getGroupId());
        // Rewrites every video column and the group id, which moves the favorite if groupId
        // changed; the time comes from the bean and is not renewed.
        return notifyIf(getWritableDatabase().update("favorites", values, "_id=?", new String[]{String.valueOf(bean.get_id())}) > 0);
    }

    public boolean deleteFavoriteBean(FavoriteBean bean) {
        return notifyIf(getWritableDatabase().delete("favorites", "_id=?", new String[]{String.valueOf(bean.get_id())}) > 0);
    }

    public boolean queryFavoriteBeanIsExisFromVidAndGroupId(String vid, long groupId) {
        // Lets callers check before adding a vid to a group, because insertFavoriteBean itself
        // does not reject duplicates.
        return count("favorites", "vid=? AND groupId=?", vid, String.valueOf(groupId)) > 0;
    }

    // ---- history

    /**
     * Newest first.
     */
    public List<HistoryBean> queryHistoryBeans() {
        List<HistoryBean> list = new ArrayList<>();
        // Ties on time are broken by the newest _id.
        try (Cursor c = getReadableDatabase().query("history", null, null, null, null, null, "time DESC, _id DESC")) {
            while (c.moveToNext()) {
                HistoryBean bean = read(c, new HistoryBean());
                bean.set_id(number(c, "_id"));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Updates the record with the same vid, or inserts a new one; the time becomes now.
     */
    public boolean saveHistoryBean(HistoryBean bean) {
        bean.setTime(System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = values(bean);
        // If any row has this vid, all such rows are rewritten, including progress and the new
        // time, and the bean's _id stays as it was. A row is inserted only when no row matches.
        if (db.update("history", values, "vid=?", new String[]{bean.getVid()}) > 0) {
            return notifyIf(true);
        }
        bean.set_id(db.insert("history", null, values));
        return notifyIf(bean.get_id() != -1);
    }

    public boolean deleteHistoryBean(HistoryBean bean) {
        return notifyIf(getWritableDatabase().delete("history", "_id=?", new String[]{String.valueOf(bean.get_id())}) > 0);
    }

    // ---- records of one file

    /**
     * Points the favorites and history of vid at a renamed file.
     */
    public void updateRecordsByVid(String vid, String newVid, String name, String filePath) {
        ContentValues values = new ContentValues();
        values.put("vid", newVid);
        values.put("name", name);
        values.put("name_cid", name);
        values.put("filePath", filePath);
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {vid};
        // Both tables are updated first and listeners run once for the pair; one favorite plus one
        // history row gives rows = 2.
        int rows = db.update("favorites", values, "vid=?", args) + db.update("history", values, "vid=?", args);
        notifyIf(rows > 0);
    }

    /**
     * Removes the favorites and history of vid; the groups that held it shrink by its size.
     */
    public void deleteRecordsByVid(String vid) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {vid};
        // Must run before the deletes because the subquery reads the favorites about to be
        // removed. Example: a group holding this vid twice at 300 each drops by 600, and groups
        // without it subtract the IFNULL fallback of 0.
        db.execSQL("UPDATE groupings SET fileSize = fileSize - (SELECT IFNULL(SUM(fileSize), 0) FROM favorites "
                + "WHERE favorites.groupId = groupings._id AND vid = ?)", args);
        int rows = db.delete("favorites", "vid=?", args) + db.delete("history", "vid=?", args);
        notifyIf(rows > 0);
    }

    private long count(String table, String where, String... args) {
        try (Cursor c = getReadableDatabase().query(table, new String[]{"COUNT(*)"}, where, args, null, null, null)) {
            // COUNT(*) yields one row; the 0 covers an empty cursor.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /**
     * Fills every column in VIDEO_COLUMNS; getIndex goes to idx.
     */
    private static ContentValues values(VideoDataListBean bean) {
        ContentValues v = new ContentValues();
        v.put("vid", bean.getVid());
        v.put("cid", bean.getCid());
        v.put("name", bean.getName());
        v.put("name_cid", bean.getName_cid());
        v.put("type", bean.getType());
        v.put("platform", bean.getPlatform());
        v.put("filePath", bean.getFilePath());
        v.put("allTime", bean.getAllTime());
        v.put("vid_thumbnail", bean.getVid_thumbnail());
        v.put("vid_bigThumbnail", bean.getVid_bigThumbnail());
        v.put("cid_thumbnail", bean.getCid_thumbnail());
        v.put("cid_bigThumbnail", bean.getCid_bigThumbnail());
        v.put("cid_scal_big", bean.getCid_scal_big());
        v.put("cid_scal_small", bean.getCid_scal_small());
        v.put("fileSize", bean.getFileSize());
        v.put("fileType", bean.getFileType());
        v.put("idx", bean.getIndex());
        v.put("time", bean.getTime());
        v.put("progress", bean.getProgress());
        return v;
    }

    /**
     * Mirrors values column for column; fileType, idx and progress are narrowed from long to int.
     */
    private static <T extends VideoDataListBean> T read(Cursor c, T bean) {
        bean.setVid(text(c, "vid"));
        bean.setCid(text(c, "cid"));
        bean.setName(text(c, "name"));
        bean.setName_cid(text(c, "name_cid"));
        bean.setType(text(c, "type"));
        bean.setPlatform(text(c, "platform"));
        bean.setFilePath(text(c, "filePath"));
        bean.setAllTime(text(c, "allTime"));
        bean.setVid_thumbnail(text(c, "vid_thumbnail"));
        bean.setVid_bigThumbnail(text(c, "vid_bigThumbnail"));
        bean.setCid_thumbnail(text(c, "cid_thumbnail"));
        bean.setCid_bigThumbnail(text(c, "cid_bigThumbnail"));
        bean.setCid_scal_big(text(c, "cid_scal_big"));
        bean.setCid_scal_small(text(c, "cid_scal_small"));
        bean.setFileSize(number(c, "fileSize"));
        bean.setFileType((int) number(c, "fileType"));
        bean.setIndex((int) number(c, "idx"));
        bean.setTime(number(c, "time"));
        bean.setProgress((int) number(c, "progress"));
        return bean;
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column name the cursor
        // lacks.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }
}
