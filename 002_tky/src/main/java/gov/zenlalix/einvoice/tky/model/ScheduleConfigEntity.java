/*
 * Maps one row of SCHEDULE_CONFIG, keyed by the TASK column, to plain String fields with no
 * initial values. A new instance therefore has every field null until its setter runs. The nested
 * enums name task jobs and schedule kinds, but nothing in this class converts between them and the
 * String columns.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * the entity of SCHEDULE_CONFIG
 *
 */
@Entity
@Table(name = "SCHEDULE_CONFIG")
public class ScheduleConfigEntity {
    @Id
    @Column(name = "TASK", length = 30)
    private String task;

    /**
     * Declared as a one-character column, so it holds a single-letter flag.
     */
    @Column(name = "ENABLE", length = 1)
    private String enable;

    @Column(name = "SCHEDULE_TYPE", length = 10)
    private String scheduleType;

    @Column(name = "SCHEDULE_WEEK", length = 15)
    private String scheduleWeek;

    @Column(name = "SCHEDULE_TIME", length = 50)
    private String scheduleTime;

    @Column(name = "SCHEDULE_PERIOD", length = 10)
    private String schedulePeriod;

    @Column(name = "SCHEDULE_RANGE", length = 15)
    private String scheduleRange;

    public String getTask() {
        return this.task;
    }

    public String getEnable() {
        return this.enable;
    }

    public String getScheduleType() {
        return this.scheduleType;
    }

    public String getScheduleWeek() {
        return this.scheduleWeek;
    }

    public String getScheduleTime() {
        return this.scheduleTime;
    }

    public String getSchedulePeriod() {
        return this.schedulePeriod;
    }

    public String getScheduleRange() {
        return this.scheduleRange;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setScheduleWeek(String scheduleWeek) {
        this.scheduleWeek = scheduleWeek;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setSchedulePeriod(String schedulePeriod) {
        this.schedulePeriod = schedulePeriod;
    }

    public void setScheduleRange(String scheduleRange) {
        this.scheduleRange = scheduleRange;
    }

    /**
     * The longest name here, RptUploadInvoice, has 16 characters and fits the 30-character TASK
     * column if stored by name.
     */
    public enum TaskJob {
        UpCast, Pack, SendFile, ReceiveFile, Unpack, DownCast, Upload, Download, HouseKeeping,
        ErrorNotify, SyncDb, Monitor,

        RptUploadInvoice, RptResultFail, RptTkyFail, RptStorageChk
    }

    /**
     * Both names fit the 10-character SCHEDULE_TYPE column.
     */
    public enum ScheduleType {
        FIX, PERIOD

    }

}
