/*
 * Maps an activity record to a table through ORMLite and can also be serialized. The int id is the
 * primary key, stored in column activities_id, and cannot be null; the list of P2ActivityData
 * stays in memory only.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class P2Activity implements Serializable {
	
	private static final long serialVersionUID = -2971631141801374121L;
	
	@DatabaseField(columnName = "activities_id", id = true, canBeNull =  false)
	int   			  id;
	@DatabaseField
	String  		    length;
	@DatabaseField(canBeNull =  true)
	String			  has_data;
	/**
	 * With persisted = false this list is neither written to the table nor restored when a row is
	 * read back.
	 */
	@DatabaseField(persisted = false)
	List<P2ActivityData> data;
	
	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public P2Activity() {
		//nothing to do
	}
	
	public P2Activity(
			int id,
			String length,
			String has_data,
			List<P2ActivityData> data) {
		this.id 			= id;
		this.length			= length;
		this.has_data		= has_data;
		this.data	 		= data;
	}
	
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getHas_data() {
		return has_data;
	}

	public void setHas_data(String has_data) {
		this.has_data = has_data;
	}

	public List<P2ActivityData> getData() {
		return data;
	}

	public void setData(List<P2ActivityData> data) {
		this.data = data;
	}

}
