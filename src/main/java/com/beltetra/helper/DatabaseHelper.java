/*
 * Opens the app's local SQLite database through OrmLite and hands out data access objects for its
 * seventeen model tables. Each table has two lazily created accessors: one returns a Dao that
 * throws checked SQLException, the other a RuntimeExceptionDao that throws unchecked exceptions.
 * Both cache their object in a field until close clears it. OrmLite calls onCreate on first open
 * to build every table, and onUpgrade when the stored version is older than DATABASE_VERSION;
 * onUpgrade drops all tables and rebuilds them empty.
 */
package com.beltetra.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2ClassData;
import com.beltetra.model.P2Comment;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2GroupData;
import com.beltetra.model.P2GroupVideo;
import com.beltetra.model.P2JoinUsData;
import com.beltetra.model.P2LessonData;
import com.beltetra.model.P2Like;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2Picture;
import com.beltetra.model.P2Setting;
import com.beltetra.model.P2ShowcaseData;
import com.beltetra.model.P2StudiesData;
import com.beltetra.model.P2UserData;
import com.beltetra.model.P2VideoData;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	/**
	 * File name in the app's database directory; changing it opens a new empty database instead of
	 * upgrading the existing file.
	 */
	private static final String DATABASE_NAME = "dancezone.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which wipes every table; for
	 * example, a device holding version 3 gets onUpgrade(3, 4) and loses all stored rows.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Cached checked DAOs, one per table and all keyed by String ids; each stays null until its
	 * getter first runs.
	 */
	private Dao<P2FeedsData, String> p2feedsdata_dao = null;
	private Dao<P2NewsData, String> p2news_dao = null;
	private Dao<P2Picture, String> p2picture_dao = null;
	private Dao<P2Like, String> p2like_dao = null;
	private Dao<P2Comment, String> p2comment_dao = null;
	private Dao<P2ShowcaseData, String> p2showcasedata_dao = null;
	private Dao<P2ActivityData, String> p2activitydata_dao = null;
	private Dao<P2LessonData, String> p2lessondata_dao = null;
	private Dao<P2JoinUsData, String> p2joinusdata_dao = null;
	private Dao<P2UserData, String> p2userdata_dao = null;
	private Dao<P2ClassData, String> p2classdata_dao = null;
	private Dao<P2GroupData, String> p2group_dao = null;
	private Dao<P2GroupVideo, String> p2groupvideo_dao = null;
	private Dao<P2ChapterData, String> p2Chapter_dao = null;
	private Dao<P2VideoData, String> p2video_dao = null;
	private Dao<P2StudiesData, String> p2study_dao = null;
	private Dao<P2Setting, String> p2setting_dao = null;

	/**
	 * Cached unchecked wrappers for the same tables, set and cleared independently of the Dao
	 * fields above.
	 */
	private RuntimeExceptionDao<P2FeedsData, String> p2feedsdata_rt = null;
	private RuntimeExceptionDao<P2NewsData, String> p2news_rt = null;
	private RuntimeExceptionDao<P2Picture, String> p2picture_rt = null;
	private RuntimeExceptionDao<P2Like, String> p2like_rt = null;
	private RuntimeExceptionDao<P2Comment, String> p2comment_rt = null;
	private RuntimeExceptionDao<P2ShowcaseData, String> p2showcasedata_rt = null;
	private RuntimeExceptionDao<P2ActivityData, String> p2activitydata_rt = null;
	private RuntimeExceptionDao<P2LessonData, String> p2lesson_rt = null;
	private RuntimeExceptionDao<P2JoinUsData, String> p2joinus_rt = null;
	private RuntimeExceptionDao<P2UserData, String> p2user_rt = null;
	private RuntimeExceptionDao<P2ClassData, String> p2class_rt = null;
	private RuntimeExceptionDao<P2GroupData, String> p2group_rt = null;
	private RuntimeExceptionDao<P2GroupVideo, String> p2groupvideo_rt = null;
	private RuntimeExceptionDao<P2ChapterData, String> p2chaper_rt = null;
	private RuntimeExceptionDao<P2VideoData, String> p2video_rt = null;
	private RuntimeExceptionDao<P2StudiesData, String> p2study_rt = null;
	private RuntimeExceptionDao<P2Setting, String> p2setting_rt = null;

	public DatabaseHelper(Context context) {
		// The last argument points OrmLite at the raw config resource, so table configs for the
		// classes listed there come from that file instead of annotation scanning.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.config); // set
																				// your
																				// dB
																				// name,
																				// version,
																				// and
																				// path
																				// of
																				// your
																				// config
																				// file
		this.context = context;
	}

	/**
	 * getDao may throw SQLException on the first call; the result is stored, so later calls skip
	 * the lookup until close resets the field.
	 */
	public Dao<P2FeedsData, String> getP2FeedsDataDao() throws SQLException {
		if (p2feedsdata_dao == null) {
			p2feedsdata_dao = getDao(P2FeedsData.class);
		}
		return p2feedsdata_dao;
	}

	/**
	 * Same lazy pattern for news rows; if getDao throws, the field stays null and the next call
	 * tries again.
	 */
	public Dao<P2NewsData, String> getP2NewsDataDao() throws SQLException {
		if (p2news_dao == null) {
			p2news_dao = getDao(P2NewsData.class);
		}
		return p2news_dao;
	}

	/**
	 * Picture rows use the String id type shared by every table here, so callers look them up by a
	 * string key.
	 */
	public Dao<P2Picture, String> getP2PictureDataDao() throws SQLException {
		if (p2picture_dao == null) {
			p2picture_dao = getDao(P2Picture.class);
		}
		return p2picture_dao;
	}

	public Dao<P2Like, String> getP2LikeDataDao() throws SQLException {
		if (p2like_dao == null) {
			p2like_dao = getDao(P2Like.class);
		}
		return p2like_dao;
	}

	public Dao<P2Comment, String> getP2CommentDataDao() throws SQLException {
		if (p2comment_dao == null) {
			p2comment_dao = getDao(P2Comment.class);
		}
		return p2comment_dao;
	}

	public Dao<P2ShowcaseData, String> getP2ShowcaseDataDao() throws SQLException {
		if (p2showcasedata_dao == null) {
			p2showcasedata_dao = getDao(P2ShowcaseData.class);
		}
		return p2showcasedata_dao;
	}

	public Dao<P2ActivityData, String> getP2ActivityDataDao() throws SQLException {
		if (p2activitydata_dao == null) {
			p2activitydata_dao = getDao(P2ActivityData.class);
		}
		return p2activitydata_dao;
	}

	/**
	 * Lesson DAO; its field is p2lessondata_dao while the matching wrapper field is p2lesson_rt,
	 * and close resets both.
	 */
	public Dao<P2LessonData, String> getP2LessonDataDao() throws SQLException {
		if (p2lessondata_dao == null) {
			p2lessondata_dao = getDao(P2LessonData.class);
		}
		return p2lessondata_dao;
	}

	public Dao<P2JoinUsData, String> getP2JoinUsDataDao() throws SQLException {
		if (p2joinusdata_dao == null) {
			p2joinusdata_dao = getDao(P2JoinUsData.class);
		}
		return p2joinusdata_dao;
	}

	/**
	 * User rows are created by onCreate along with the others and are dropped on any version
	 * upgrade.
	 */
	public Dao<P2UserData, String> getP2UserDao() throws SQLException {
		if (p2userdata_dao == null) {
			p2userdata_dao = getDao(P2UserData.class);
		}
		return p2userdata_dao;
	}

	public Dao<P2ClassData, String> getP2ClassDao() throws SQLException {
		if (p2classdata_dao == null) {
			p2classdata_dao = getDao(P2ClassData.class);
		}
		return p2classdata_dao;
	}

	public Dao<P2GroupData, String> getP2GroupDao() throws SQLException {
		if (p2group_dao == null) {
			p2group_dao = getDao(P2GroupData.class);
		}
		return p2group_dao;
	}

	/**
	 * Group video DAO, cached in p2groupvideo_dao and cleared by close like the rest.
	 */
	public Dao<P2GroupVideo, String> getP2GropVideoDao() throws SQLException {
		if (p2groupvideo_dao == null) {
			p2groupvideo_dao = getDao(P2GroupVideo.class);
		}
		return p2groupvideo_dao;
	}

	public Dao<P2ChapterData, String> getP2ChapterDataDao() throws SQLException {
		if (p2Chapter_dao == null) {
			p2Chapter_dao = getDao(P2ChapterData.class);
		}
		return p2Chapter_dao;
	}

	public Dao<P2VideoData, String> getP2VideoDao() throws SQLException {
		if (p2video_dao == null) {
			p2video_dao = getDao(P2VideoData.class);
		}
		return p2video_dao;
	}

	public Dao<P2StudiesData, String> getP2StudiesDao() throws SQLException {
		if (p2study_dao == null) {
			p2study_dao = getDao(P2StudiesData.class);
		}
		return p2study_dao;
	}

	/**
	 * Settings DAO; the settings table is dropped with the others on upgrade, so stored settings
	 * do not survive a version change.
	 */
	public Dao<P2Setting, String> getP2SettingDao() throws SQLException {
		if (p2setting_dao == null) {
			p2setting_dao = getDao(P2Setting.class);
		}
		return p2setting_dao;
	}

	/**
	 * getRuntimeExceptionDao wraps the checked DAO so SQL failures surface as RuntimeException and
	 * callers need no try blocks; like the Dao getters, the wrapper is cached until close.
	 */
	public RuntimeExceptionDao<P2FeedsData, String> getP2FeedsDataRT() {
		if (p2feedsdata_rt == null) {
			p2feedsdata_rt = getRuntimeExceptionDao(P2FeedsData.class);
		}
		return p2feedsdata_rt;
	}

	public RuntimeExceptionDao<P2NewsData, String> getP2NewsDataRT() {
		if (p2news_rt == null) {
			p2news_rt = getRuntimeExceptionDao(P2NewsData.class);
		}
		return p2news_rt;
	}

	/**
	 * Picture wrapper; a call after close builds a new wrapper, because close set the field back
	 * to null.
	 */
	public RuntimeExceptionDao<P2Picture, String> getP2PictureDataRT() {
		if (p2picture_rt == null) {
			p2picture_rt = getRuntimeExceptionDao(P2Picture.class);
		}
		return p2picture_rt;
	}

	public RuntimeExceptionDao<P2Like, String> getP2LikeDataRT() {
		if (p2like_rt == null) {
			p2like_rt = getRuntimeExceptionDao(P2Like.class);
		}
		return p2like_rt;
	}

	public RuntimeExceptionDao<P2Comment, String> getP2CommentDataRT() {
		if (p2comment_rt == null) {
			p2comment_rt = getRuntimeExceptionDao(P2Comment.class);
		}
		return p2comment_rt;
	}

	/**
	 * Showcase wrapper; SQL errors from its calls arrive unchecked, so callers that need to
	 * recover must catch RuntimeException.
	 */
	public RuntimeExceptionDao<P2ShowcaseData, String> getP2ShowcaseDataRT() {
		if (p2showcasedata_rt == null) {
			p2showcasedata_rt = getRuntimeExceptionDao(P2ShowcaseData.class);
		}
		return p2showcasedata_rt;
	}

	public RuntimeExceptionDao<P2ActivityData, String> getP2ActivityDataRT() {
		if (p2activitydata_rt == null) {
			p2activitydata_rt = getRuntimeExceptionDao(P2ActivityData.class);
		}
		return p2activitydata_rt;
	}

	public RuntimeExceptionDao<P2LessonData, String> getP2LessonDataRT() {
		if (p2lesson_rt == null) {
			p2lesson_rt = getRuntimeExceptionDao(P2LessonData.class);
		}
		return p2lesson_rt;
	}

	public RuntimeExceptionDao<P2JoinUsData, String> getP2JoinUsDataRT() {
		if (p2joinus_rt == null) {
			p2joinus_rt = getRuntimeExceptionDao(P2JoinUsData.class);
		}
		return p2joinus_rt;
	}

	/**
	 * The user wrapper is cached apart from p2userdata_dao; the two fields are set and cleared
	 * independently.
	 */
	public RuntimeExceptionDao<P2UserData, String> getP2UserDataRT() {
		if (p2user_rt == null) {
			p2user_rt = getRuntimeExceptionDao(P2UserData.class);
		}
		return p2user_rt;
	}

	public RuntimeExceptionDao<P2ClassData, String> getP2ClassDataRT() {
		if (p2class_rt == null) {
			p2class_rt = getRuntimeExceptionDao(P2ClassData.class);
		}
		return p2class_rt;
	}

	public RuntimeExceptionDao<P2GroupData, String> getP2GroupRT() {
		if (p2group_rt == null) {
			p2group_rt = getRuntimeExceptionDao(P2GroupData.class);
		}
		return p2group_rt;
	}

	public RuntimeExceptionDao<P2GroupVideo, String> getP2GroupVideoRT() {
		if (p2groupvideo_rt == null) {
			p2groupvideo_rt = getRuntimeExceptionDao(P2GroupVideo.class);
		}
		return p2groupvideo_rt;
	}

	/**
	 * The chapter wrapper lives in p2chaper_rt, which close resets together with p2Chapter_dao.
	 */
	public RuntimeExceptionDao<P2ChapterData, String> getP2ChapterDataRT() {
		if (p2chaper_rt == null) {
			p2chaper_rt = getRuntimeExceptionDao(P2ChapterData.class);
		}
		return p2chaper_rt;
	}

	public RuntimeExceptionDao<P2VideoData, String> getP2VideoRT() {
		if (p2video_rt == null) {
			p2video_rt = getRuntimeExceptionDao(P2VideoData.class);
		}
		return p2video_rt;
	}

	public RuntimeExceptionDao<P2StudiesData, String> getP2StudiesRT() {
		if (p2study_rt == null) {
			p2study_rt = getRuntimeExceptionDao(P2StudiesData.class);
		}
		return p2study_rt;
	}

	/**
	 * Last of the wrappers; every new model class needs two fields, two getters, a createTable
	 * line, a dropTable line and two resets in close.
	 */
	public RuntimeExceptionDao<P2Setting, String> getP2SettingRT() {
		if (p2setting_rt == null) {
			p2setting_rt = getRuntimeExceptionDao(P2Setting.class);
		}
		return p2setting_rt;
	}

	/**
	 * Runs when the database file is new, and again from onUpgrade after the drops; tables are
	 * created one at a time in the listed order.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
		try {
			Log.i(DatabaseHelper.class.getSimpleName(), "Creating... Database");
			TableUtils.createTable(connection, P2FeedsData.class);
			TableUtils.createTable(connection, P2NewsData.class);
			TableUtils.createTable(connection, P2ShowcaseData.class);
			TableUtils.createTable(connection, P2ActivityData.class);
			TableUtils.createTable(connection, P2Picture.class);
			TableUtils.createTable(connection, P2Like.class);
			TableUtils.createTable(connection, P2Comment.class);
			TableUtils.createTable(connection, P2LessonData.class);
			TableUtils.createTable(connection, P2JoinUsData.class);
			TableUtils.createTable(connection, P2UserData.class);
			TableUtils.createTable(connection, P2ClassData.class);
			TableUtils.createTable(connection, P2GroupData.class);
			TableUtils.createTable(connection, P2GroupVideo.class);
			TableUtils.createTable(connection, P2ChapterData.class);
			TableUtils.createTable(connection, P2VideoData.class);
			TableUtils.createTable(connection, P2StudiesData.class);
			TableUtils.createTable(connection, P2Setting.class);
		} catch (SQLException e) {
			// A failing table stops the remaining creates, and the rethrow as RuntimeException
			// propagates to whatever triggered the database open.
			Log.e(DatabaseHelper.class.getSimpleName(),
					"Can't Create database : " + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ignores old_version and new_version: every upgrade, whether from 1 or from 3, drops all
	 * seventeen tables and recreates them empty, so locally stored rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connection,
			int old_version, int new_version) {
		try {
			Log.i(DatabaseHelper.class.getSimpleName(), "Version changes...");
			// The true flag makes TableUtils ignore errors, so a table missing from the old schema
			// does not stop the remaining drops.
			TableUtils.dropTable(connection, P2FeedsData.class, true);
			TableUtils.dropTable(connection, P2NewsData.class, true);
			TableUtils.dropTable(connection, P2ShowcaseData.class, true);
			TableUtils.dropTable(connection, P2ActivityData.class, true);
			TableUtils.dropTable(connection, P2Picture.class, true);
			TableUtils.dropTable(connection, P2Like.class, true);
			TableUtils.dropTable(connection, P2Comment.class, true);
			TableUtils.dropTable(connection, P2LessonData.class, true);
			TableUtils.dropTable(connection, P2JoinUsData.class, true);
			TableUtils.dropTable(connection, P2UserData.class, true);
			TableUtils.dropTable(connection, P2ClassData.class, true);
			TableUtils.dropTable(connection, P2GroupData.class, true);
			TableUtils.dropTable(connection, P2GroupVideo.class, true);
			TableUtils.dropTable(connection, P2ChapterData.class, true);
			TableUtils.dropTable(connection, P2VideoData.class, true);
			TableUtils.dropTable(connection, P2StudiesData.class, true);
			TableUtils.dropTable(connection, P2Setting.class, true);

			// Rebuilding through onCreate makes the upgraded schema match a fresh install.
			onCreate(database, connection);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getSimpleName(), "Can't drop table");
			throw new RuntimeException(e);
		}
	}

	/**
	 * The empty body replaces the platform default, which throws on a downgrade, so opening a file
	 * with a higher version leaves its tables untouched.
	 */
	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

	}

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		// The parent closes the connection first; the DAO fields are then nulled so each getter
		// fetches a fresh object on its next call.
		super.close();
		p2feedsdata_dao = null;
		p2feedsdata_rt = null;

		p2news_dao = null;
		p2news_rt = null;

		p2showcasedata_dao = null;
		p2showcasedata_rt = null;

		p2activitydata_dao = null;
		p2activitydata_rt = null;

		p2picture_dao = null;
		p2picture_rt = null;

		p2like_dao = null;
		p2like_rt = null;

		p2comment_dao = null;
		p2comment_rt = null;

		p2lessondata_dao = null;
		p2lesson_rt = null;

		p2joinusdata_dao = null;
		p2joinus_rt = null;

		p2userdata_dao = null;
		p2user_rt = null;

		p2classdata_dao = null;
		p2class_rt = null;

		p2group_dao = null;
		p2group_rt = null;

		p2groupvideo_dao = null;
		p2groupvideo_rt = null;

		p2Chapter_dao = null;
		p2chaper_rt = null;

		p2video_dao = null;
		p2video_rt = null;

		p2study_dao = null;
		p2study_rt = null;

		p2setting_dao = null;
		p2setting_rt = null;
	}
}
