/*
 * Maps one study row to an ORMLite table and is serializable so it can be passed between
 * components. When reading, ORMLite builds the object through the no-argument constructor and then
 * sets its fields. Code that builds a row itself uses the full constructor or the setters. The row
 * links to a P2GroupData row through the group field, which ORMLite saves and reloads along with
 * the study.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class P2StudiesData implements Serializable {

    private static final long serialVersionUID = -4922227422891283059L;

    /**
     * Primary key stored in column study_id. It is not generated, so the caller must set it before
     * the row is created, and creating a second row with the same id fails on the primary key.
     */
    @DatabaseField(id=true, generatedId=false, canBeNull=false, columnName = "study_id")
    String id;
    @DatabaseField(columnName = "gp_id")
    String group_id;
    @DatabaseField
    String status;
    /**
     * Stored as a text column that is written and parsed with this pattern rather than as a
     * timestamp, and end below uses the same pattern. The ori_start and ori_end fields keep plain
     * strings with no parsing.
     */
    @DatabaseField(dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    Date start;
    @DatabaseField(dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    Date end;
    @DatabaseField
    String ori_start;
    @DatabaseField
    String ori_end;
    @DatabaseField
    String created_at;
    @DatabaseField
    String updated_at;
    /**
     * On create, ORMLite also inserts the referenced group if it is not stored yet. On each query
     * it reloads that group's columns, so reading a study also looks up its group. This link has
     * its own column, separate from gp_id.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    P2GroupData group;
    @DatabaseField
    String start_time_2;
    @DatabaseField
    String obj_type;

    /**
     * ORMLite needs this no-argument constructor to build each row object before it sets the
     * fields.
     */
    public P2StudiesData() {}

    public P2StudiesData(String id, String gp_id, String status, Date start,
                         Date end, String ori_start, String ori_end, String created_at,
                         String updated_at, P2GroupData group, String start_time_2, String obj_type) {
        this.id = id;
        // The gp_id argument fills group_id, which maps to column gp_id. It is set apart from the
        // group object, so the two can hold different ids.
        this.group_id = gp_id;
        this.status = status;
        this.start = start;
        this.end = end;
        this.ori_start = ori_start;
        this.ori_end = ori_end;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.group = group;
        this.start_time_2 = start_time_2;
        this.obj_type = obj_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getOri_start() {
        return ori_start;
    }

    public void setOri_start(String ori_start) {
        this.ori_start = ori_start;
    }

    public String getOri_end() {
        return ori_end;
    }

    public void setOri_end(String ori_end) {
        this.ori_end = ori_end;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public P2GroupData getGroup() {
        return group;
    }

    public void setGroup(P2GroupData group) {
        this.group = group;
    }

    public String getStart_time_2() {
        return start_time_2;
    }

    public void setStart_time_2(String start_time_2) {
        this.start_time_2 = start_time_2;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }
}
