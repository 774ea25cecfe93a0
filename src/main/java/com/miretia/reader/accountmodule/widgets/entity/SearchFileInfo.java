/*
 * Holds one file record for the search list as plain fields with getters and setters, and carries
 * it between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, and CREATOR rebuilds instances through that constructor.
 * The name, path and time getters turn null into an empty string, while the other getters return
 * the field as stored.
 */
package com.miretia.reader.accountmodule.widgets.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchFileInfo implements Parcelable {

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * 文件处理时间
     */
    private String time;

    /**
     * 文件处理状况
     */
    private int status;

    /**
     * 文件类型
     */
    private String type;

    /**
     * 文件下载地址
     */
    private String downUrl;

    /**
     * 文件是否被选中
     */
    private boolean select;

    /**
     * 文件是否被合并
     */
    private String merge;


    /**
     * 文件任务ID
     */
    private String jobId;


    /**
     * 文件大小CN
     */
    private String fileSizeCN;


    /**
     * 备注字段
     */
    private String remake;

    /**
     * 本文件扣除的积分数量
     */
    private String consumeScore;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both places in step, or every later field is read from the wrong position.
     */
    protected SearchFileInfo( Parcel in ) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        time = in.readString();
        status = in.readInt();
        type = in.readString();
        downUrl = in.readString();
        select = in.readInt() != 0;
        merge = in.readString();
        jobId = in.readString();
        fileSizeCN = in.readString();
        remake = in.readString();
        consumeScore = in.readString();
    }

    /**
     * Leaves every string null, size and status 0 and select false until the setters fill them.
     */
    public SearchFileInfo() {
    }

    /**
     * Sets every field at once. The parameter order matches the Parcel layout.
     */
    public SearchFileInfo( String fileName, String filePath, long fileSize, String time, int status, String type, String downUrl, boolean select, String merge, String jobId, String fileSizeCN, String remake, String consumeScore ) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.time = time;
        this.status = status;
        this.type = type;
        this.downUrl = downUrl;
        this.select = select;
        this.merge = merge;
        this.jobId = jobId;
        this.fileSizeCN = fileSizeCN;
        this.remake = remake;
        this.consumeScore = consumeScore;
    }


    public String getDownUrl() {
        return downUrl;
    }

    public String getFileName() {
        // Returns "" instead of null, so callers such as the adapter's endsWith checks need no
        // null check.
        return fileName == null ? "" : fileName;
    }

    public String getFilePath() {
        // Same empty-string fallback as the file name.
        return filePath == null ? "" : filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getJobId() {
        return jobId;
    }

    public String getMerge() {
        return merge;
    }


    public int getStatus() {
        return status;
    }

    public String getTime() {
        // Same empty-string fallback, so the adapter never sets null time text.
        return time == null ? "" : time;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }


    public void setDownUrl( String downUrl ) {
        this.downUrl = downUrl;
    }

    public void setFileName( String fileName ) {
        this.fileName = fileName;
    }

    public void setFilePath( String filePath ) {
        this.filePath = filePath;
    }

    public void setFileSize( long fileSize ) {
        this.fileSize = fileSize;
    }


    public void setJobId( String jobId ) {
        this.jobId = jobId;
    }

    public void setMerge( String merge ) {
        this.merge = merge;
    }

    public void setSelect( boolean select ) {
        this.select = select;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public void setTime( String time ) {
        this.time = time;
    }

    public void setType( String type ) {
        this.type = type;
    }


    /**
     * Required by Parcelable. The framework looks up this static field to rebuild single objects
     * and arrays from a Parcel.
     */
    public static final Creator<SearchFileInfo> CREATOR = new Creator<SearchFileInfo>() {
        @Override
        public SearchFileInfo createFromParcel( Parcel in ) {
            return new SearchFileInfo(in);
        }

        @Override
        public SearchFileInfo[] newArray( int size ) {
            return new SearchFileInfo[size];
        }
    };

    public void setFileSizeCN( String fileSizeCN ) {
        this.fileSizeCN = fileSizeCN;
    }

    public String getFileSizeCN() {
        // Unlike name, path and time, this getter passes null through unchanged.
        return fileSizeCN;
    }

    public void setRemake( String remake ) {
        this.remake = remake;
    }

    public String getRemake() {
        return remake;
    }

    public void setConsumeScore( String consumeScore ) {
        this.consumeScore = consumeScore;
    }

    public String getConsumeScore() {
        return consumeScore;
    }

    @Override
    public String toString() {
        return "SearchFileInfo{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", time='" + time + '\'' +
                ", status=" + status +
                ", type='" + type + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", select=" + select +
                ", merge='" + merge + '\'' +
                ", jobId='" + jobId + '\'' +
                ", fileSizeCN='" + fileSizeCN + '\'' +
                ", remake='" + remake + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest , int flags ) {
        // This write order defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeString(downUrl);
        dest.writeBoolean(select);
        dest.writeString(merge);
        dest.writeString(jobId);
        dest.writeString(fileSizeCN);
        dest.writeString(remake);
        dest.writeString(consumeScore);
    }
}
