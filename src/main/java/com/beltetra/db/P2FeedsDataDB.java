/*
 * Saves and reads feed entries in the local ORMLite database. addData first writes the feed row.
 * It then checks the type string and writes the embedded news, showcase or activity object,
 * together with its picture, like and comment, through the matching DAOs, and logs each
 * create-or-update status. getData, getDataById, removeAll, chkFeeds and getLength read, clear or
 * count the feed table. Each instance creates its own DatabaseHelper.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2Comment;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2Like;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2Picture;
import com.beltetra.model.P2ShowcaseData;

import java.util.List;

public class P2FeedsDataDB {
	private Context context;
	private DatabaseHelper dbhelper;

	public P2FeedsDataDB(Context context) {
		this.context = context;
		dbhelper = new DatabaseHelper(context);
	}

	/* addData */
	public void addData(P2FeedsData feedsdata) {
		// The branch-specific DAO variables come from the same helper getters. News and activity
		// pictures share the getP2PictureDataRT table, and likes and comments of all three kinds
		// share the getP2LikeDataRT and getP2CommentDataRT tables.
		RuntimeExceptionDao<P2FeedsData, String> dao = dbhelper
				.getP2FeedsDataRT();
		RuntimeExceptionDao<P2NewsData, String> news_dao = dbhelper
				.getP2NewsDataRT();
		RuntimeExceptionDao<P2Picture, String> news_pic_dao = dbhelper
				.getP2PictureDataRT();
		RuntimeExceptionDao<P2Like, String> news_like_dao = dbhelper
				.getP2LikeDataRT();
		RuntimeExceptionDao<P2Comment, String> news_comment_dao = dbhelper
				.getP2CommentDataRT();

		RuntimeExceptionDao<P2ShowcaseData, String> showcase_dao = dbhelper
				.getP2ShowcaseDataRT();
		RuntimeExceptionDao<P2Like, String> sc_like_dao = dbhelper
				.getP2LikeDataRT();
		RuntimeExceptionDao<P2Comment, String> sc_comment_dao = dbhelper
				.getP2CommentDataRT();

		RuntimeExceptionDao<P2ActivityData, String> activity_dao = dbhelper
				.getP2ActivityDataRT();
		RuntimeExceptionDao<P2Picture, String> ac_pic_dao = dbhelper
				.getP2PictureDataRT();
		RuntimeExceptionDao<P2Like, String> ac_like_dao = dbhelper
				.getP2LikeDataRT();
		RuntimeExceptionDao<P2Comment, String> ac_comment_dao = dbhelper
				.getP2CommentDataRT();
		// The feed is stored before its type is checked, so an entry with an unknown type is still
		// saved and only logged as "invalid type". A null type throws NullPointerException at the
		// first equals call.
		Dao.CreateOrUpdateStatus f = dao.createOrUpdate(feedsdata);
		// Type matching is exact and case-sensitive: "news" picks this branch, while "News" falls
		// through to the invalid-type log.
		if (feedsdata.getType().equals("news")) {
			Dao.CreateOrUpdateStatus f_news = news_dao.createOrUpdate(feedsdata
					.getNews());
			Dao.CreateOrUpdateStatus f_news_pic = news_pic_dao
					.createOrUpdate(feedsdata.getNews().getPicture());
			Dao.CreateOrUpdateStatus f_news_like = news_like_dao
					.createOrUpdate(feedsdata.getNews().getLike());
			Dao.CreateOrUpdateStatus f_news_comment = news_comment_dao
					.createOrUpdate(feedsdata.getNews().getComment());
			Log.i(P2NewsData.class.getSimpleName(), f_news.toString());
			// The log tag joins two class names, so P2NewsData and P2Picture give
			// "P2NewsDataP2Picture".
			Log.i(new StringBuilder(P2NewsData.class.getSimpleName())
					.append(P2Picture.class.getSimpleName()).toString(),
					f_news_pic.toString());
			Log.i(new StringBuilder(P2NewsData.class.getSimpleName()).append(
					P2Like.class.getSimpleName()).toString(), f_news_like
					.toString());
			Log.i(new StringBuilder(P2NewsData.class.getSimpleName()).append(
					P2Comment.class.getSimpleName()).toString(),
					f_news_comment.toString());
		} else if (feedsdata.getType().equals("showcase")) {
			// Showcase entries have no picture write here: only the showcase, its like and its
			// comment are stored.
			Dao.CreateOrUpdateStatus f_showcase = showcase_dao
					.createOrUpdate(feedsdata.getShowcase());
			Dao.CreateOrUpdateStatus f_showcase_like = sc_like_dao
					.createOrUpdate(feedsdata.getShowcase().getLike());
			Dao.CreateOrUpdateStatus f_showcase_comment = sc_comment_dao
					.createOrUpdate(feedsdata.getShowcase().getComment());
			Log.i(P2ShowcaseData.class.getSimpleName(), f_showcase.toString());
			Log.i(new StringBuilder(P2ShowcaseData.class.getSimpleName())
					.append(P2Like.class.getSimpleName()).toString(),
					f_showcase_like.toString());
			Log.i(new StringBuilder(P2ShowcaseData.class.getSimpleName())
					.append(P2Comment.class.getSimpleName()).toString(),
					f_showcase_comment.toString());
		} else if (feedsdata.getType().equals("activity")) {
			// The writes run in order (activity, then picture, like and comment), so an exception
			// partway through leaves the earlier rows stored.
			Dao.CreateOrUpdateStatus f_activity = activity_dao
					.createOrUpdate(feedsdata.getActivity());
			Dao.CreateOrUpdateStatus f_activity_picture = ac_pic_dao
					.createOrUpdate(feedsdata.getActivity().getPicture());
			Dao.CreateOrUpdateStatus f_activity_like = ac_like_dao
					.createOrUpdate(feedsdata.getActivity().getLike());
			Dao.CreateOrUpdateStatus f_activity_comment = ac_comment_dao
					.createOrUpdate(feedsdata.getActivity().getComment());
			Log.i(P2ActivityData.class.getSimpleName(), f_activity.toString());
			Log.i(new StringBuilder(P2ActivityData.class.getSimpleName())
					.append(P2Picture.class.getSimpleName()).toString(),
					f_activity_picture.toString());
			Log.i(new StringBuilder(P2ActivityData.class.getSimpleName())
					.append(P2Like.class.getSimpleName()).toString(),
					f_activity_like.toString());
			Log.i(new StringBuilder(P2ActivityData.class.getSimpleName())
					.append(P2Comment.class.getSimpleName()).toString(),
					f_activity_comment.toString());
		} else {
			Log.i(P2FeedsDataDB.class.getSimpleName(), "invalid type");
		}
		Log.i(P2FeedsDataDB.class.getSimpleName(), f.toString());
	}

	/* getData */
	public List<P2FeedsData> getData() {
		List<P2FeedsData> data;
		RuntimeExceptionDao<P2FeedsData, String> dao = dbhelper
				.getP2FeedsDataRT();
		data = dao.queryForAll();
		return data;
	}

	/* getDataById */
	public P2FeedsData getDataById(String id) {
		P2FeedsData data;
		RuntimeExceptionDao<P2FeedsData, String> dao = dbhelper
				.getP2FeedsDataRT();
		// Returns null when no feed has that id.
		data = dao.queryForId(id);
		return data;
	}

	/* removeAll */
	public void removeAll() {
		RuntimeExceptionDao<P2FeedsData, String> dao = dbhelper
				.getP2FeedsDataRT();
		// Every feed row is loaded first and then deleted in a single call.
		List<P2FeedsData> data = dao.queryForAll();
		dao.delete(data);
	}

	/* chkFeeds */
	public boolean chkFeeds() {
		long count = dbhelper.getP2FeedsDataRT().countOf();
		// The log tag is "P2FeedsDataCount : " and the message is the count as text.
		Log.i(new StringBuilder(P2FeedsData.class.getSimpleName()).append(
				"Count : ").toString(), String.valueOf(count));
		return count > 0;
	}

	/* getLength */
	public int getLength() {
		// The long count is narrowed to int, so values above Integer.MAX_VALUE wrap.
		return (int) dbhelper.getP2FeedsDataRT().countOf();
	}
}
