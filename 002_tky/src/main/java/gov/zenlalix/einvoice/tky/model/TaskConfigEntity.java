/*
 * Maps TASK_CONFIG rows, which are keyed by the triple of category type, process type and task
 * through the nested Key id class. Each row gives a source path, a target path, a file format, a
 * version, an encoding and a Chinese-date flag for one task. The public constants list the known
 * category, process and task strings used to build keys. Because every field has an initializer,
 * new rows start as XML, utf-8 and "N", with empty strings elsewhere.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * the entity of TASK_CONFIG
 *
 */
@Entity
@Table(name = "TASK_CONFIG")
@IdClass(TaskConfigEntity.Key.class)
public class TaskConfigEntity {
    /**
     * Category values; the longest has three characters, within the 5-character CATEGORY_TYPE
     * column.
     */
    public static final String c_ckB2b = "B2B";
    public static final String c_ckB2c = "B2C";
    public static final String c_ckB2s = "B2S";
    public static final String c_ckB2p = "B2P";
    public static final String c_ckR2c = "R2C";

    /**
     * Process values; EXCHANGE, the longest, has 8 characters and fits the 10-character
     * PROCESS_TYPE column.
     */
    public static final String c_pkStorage = "STORAGE";
    public static final String c_pkExchange = "EXCHANGE";
    public static final String c_pkMessage = "MESSAGE";

    /**
     * Task values for the TASK key column, which holds up to 15 characters; ReceiveFile has 11.
     */
    public static final String c_tkUpCast = "UpCast";
    public static final String c_tkDownCast = "DownCast";
    public static final String c_tkPack = "Pack";
    public static final String c_tkUnpack = "Unpack";
    public static final String c_tkSendFile = "SendFile";
    public static final String c_tkReceiveFile = "ReceiveFile";

    /**
     * Also a TASK value, although its name differs from the other c_tk constants; it has 10
     * characters.
     */
    public static final String c_tkReceiveTarget = "RecvTarget";

    @Id
    @Column(name = "CATEGORY_TYPE", length = 5)
    private String categoryType = "";

    @Id
    @Column(name = "PROCESS_TYPE", length = 10)
    private String processType = "";

    @Id
    @Column(name = "TASK", length = 15)
    private String task = "";

    @Column(name = "SRC_PATH", length = 200)
    private String srcPath = "";

    @Column(name = "TARGET_PATH", length = 200)
    private String targetPath = "";

    /**
     * Defaults to XML, so a row built with only its key still names a file format.
     */
    @Column(name = "FILE_FORMAT", length = 20)
    private String fileFormat = "XML";

    @Column(name = "VERSION", length = 5)
    private String version = "";

    @Column(name = "ENCODING", length = 15)
    private String encoding = "utf-8";

    /**
     * One-character flag that starts as "N".
     */
    @Column(name = "TRANS_CHINESE_DATE", length = 1)
    private String transChineseDate = "N";

    public TaskConfigEntity() {
        // for Hibernate usage
    }

    /**
     * Sets only the three key columns. The other columns keep their field-initializer defaults,
     * and the this() call adds nothing beyond them.
     */
    public TaskConfigEntity(String _categroyType, String _processType, String _task) {
        this();
        this.categoryType = _categroyType;
        this.processType = _processType;
        this.task = _task;
    }

    public String getCategoryType() {
        return this.categoryType;
    }

    public String getProcessType() {
        return this.processType;
    }

    public String getTask() {
        return this.task;
    }

    public String getSrcPath() {
        return this.srcPath;
    }

    public String getTargetPath() {
        return this.targetPath;
    }

    public String getFileFormat() {
        return this.fileFormat;
    }

    public String getVersion() {
        return this.version;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public String getTransChineseDate() {
        return this.transChineseDate;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setTransChineseDate(String transChineseDate) {
        this.transChineseDate = transChineseDate;
    }

    public static class Key implements Serializable {
        private static final long serialVersionUID = 1L;

        private String categoryType;
        private String processType;
        private String task;

        /**
         * Starts each key part as an empty string, the same as the entity's own initial values.
         */
        public Key() {
            this.categoryType = "";
            this.processType = "";
            this.task = "";
        }

        public Key(String _categoryType, String _processType, String _task) {
            this();
            this.categoryType = _categoryType;
            this.processType = _processType;
            this.task = _task;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public String getProcessType() {
            return processType;
        }

        public String getTask() {
            return task;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setTask(String task) {
            this.task = task;
        }

    }

}
