package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Video of a group keyed by the assigned string id in column gvideo_id; video_link is the video
 * file URL.
 */
public class P2GroupVideo implements Serializable {

	private static final long serialVersionUID = 2300066926554168767L;

	/**
	 * The id comes from the data, not from the database; equal ids mean the same row.
	 */
	@DatabaseField(id = true, columnName = "gvideo_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String thumb;
	@DatabaseField
	String video_link;

	/**
	 * ORMLite needs this no-argument constructor.
	 */
	public P2GroupVideo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVideo_link() {
		return video_link;
	}

	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}
}
