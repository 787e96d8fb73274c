/*
 * Controller for the download screen of the upgrade flow. A caller sets the package URL and then
 * calls doDownload, which runs a DownloadTask on a daemon thread with the progress bar bound to
 * it. The task streams the package into the EINVUPGRADE folder under the configured def-path. On
 * success the user may install it: unzip extracts it into that folder and the program exits. On
 * failure the partial file is deleted and the error shown; unzip is static so UpgradeView can
 * reuse it.
 */
package gov.zenlalix.einvoice.tky.upgrade;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.RouteUtils;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeDownloadView {
    private static final Logger log = LoggerFactory.getLogger(UpgradeDownloadView.class);
    private String DOWNLOAD_URL = "";
    private String UPGRADE_PATH = "";
    /**
     * Filled in by DownloadTask.call once the file name is known; cancel and failure handling
     * delete the file at this path.
     */
    private String UPGRADE_APP_FILE_PATH = "";
    private static String UPGRADE_EXECUTE = "upgrade";
    /**
     * Thread running the current DownloadTask; onCancelAction checks whether it is still alive.
     */
    private Thread threadDownload;
    @FXML
    private ProgressBar barDownload;
    @FXML private Label lblTitle;
    @FXML
    private TextArea txtMessage;
    @FXML
    private void initialize() throws IOException {
        UserConfigFile userConf = UserConfigFile.getInstance();
        // A blank def-path falls back to the JVM working directory, and that value is written back
        // to the user config.
        if (userConf.getConfigValue("def-path").isBlank()) {
            userConf.setConfigValue("def-path", System.getProperty("user.dir"));
        }
        // Ends with a separator because DownloadTask appends the bare file name, e.g.
        // <def-path>/EINVUPGRADE/pkg.zip.
        UPGRADE_PATH = userConf.getConfigValue("def-path") + File.separator + "EINVUPGRADE"+File.separator;
        FileUtils.checkFileAndMkdir(new File (UPGRADE_PATH));
    }

    /**
     * Must be called before doDownload, because the task copies the URL when it is created.
     */
    public void setDownloadUrl(String url) {
        this.DOWNLOAD_URL = url;

    }

    public void doDownload() {

        Task<Void> task = new DownloadTask(DOWNLOAD_URL);

        // The task's updateProgress values are published on the FX thread, so the bar can follow
        // them through a plain binding.
        barDownload.progressProperty().bind(task.progressProperty());

        threadDownload = new Thread(task);
        // Daemon, so a running download does not keep the JVM alive when the app exits.
        threadDownload.setDaemon(true);
        log.debug("upgrade download start");
        threadDownload.start();
    }

    /**
     * A running download is paused while the confirmation dialog is open. Confirming interrupts it
     * and leaves, and declining resumes it. A finished or failed download goes straight back to
     * the main view.
     */
    public void onCancelAction() {
        if (threadDownload.isAlive()) {
            threadDownload.suspend();
            if (UIUtils.showRequestDialog(I18nMessage.getMsg("Upd012"), "", I18nMessage.getMsg("Upd015"))) {
                threadDownload.interrupt();
                // the cut-off package must not be offered for unzipping at the next start
                new File(UPGRADE_APP_FILE_PATH).delete();
                RouteUtils.routeToMainView();
            } else {
                threadDownload.resume();
            }
        } else {
            RouteUtils.routeToMainView();
        }
    }

    //檔案下載
    private class DownloadTask extends Task<Void> {

        private String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Void call() throws IOException {
            // Takes the text after the last slash and strips the query prefix. A URL ending in
            // /DownLoad?fileName=pkg.zip gives pkg.zip, and a URL without that prefix keeps its
            // last path segment unchanged.
            String fileName = this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
            fileName = fileName.replace("DownLoad?fileName=", "");
            log.info("fileName :{}", fileName);
            URLConnection urlConnection = new URL(this.url).openConnection();
            long fileLength = 22283777l;
            if(Objects.nonNull(urlConnection.getContentLength()))
                fileLength = urlConnection.getContentLength();
            UPGRADE_APP_FILE_PATH = UPGRADE_PATH + fileName;
            log.info("file path: {}", UPGRADE_APP_FILE_PATH);
            File upgradFile = new File(UPGRADE_APP_FILE_PATH);
            // Only a complete earlier download is kept; a file cut off by a killed run is fetched again.
            if(upgradFile.exists() && upgradFile.length() == fileLength){
                // Returning normally still leads to succeeded(), so the kept file is offered for
                // installation without a new download.
                return null;
            }
            // Both streams are closed by try-with-resources before any exception leaves the block,
            // so failed() deletes a file no longer held open.
            try (InputStream is = urlConnection.getInputStream();
                 OutputStream os = Files.newOutputStream(Paths.get(UPGRADE_APP_FILE_PATH))) {
                long readBytes = 0;
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks and reports the bytes written so far against fileLength
                // after each chunk.
                while ((n = is.read(buf)) > 0) {
                    os.write(buf, 0, n);
                    readBytes += n;
                    updateProgress(readBytes, fileLength);
                }
                // getContentLength gives -1 when the server sends no length; then this check is
                // skipped and any received size counts as complete. Example: with a length of 1000
                // and a stream that ends after 600 bytes, this throws, call fails, and failed()
                // deletes the file.
                if (fileLength > 0 && readBytes < fileLength) {
                    throw new IOException("incomplete download");
                }
            }
            return null;
        }

        @Override
        protected void failed() {
            log.info("upgrade download failed :{}", url);
            // A cut-off package must not be offered for unzipping at the next start.
            new File(UPGRADE_APP_FILE_PATH).delete();
            super.failed();
            lblTitle.setText(I18nMessage.getMsg("Upd010"));
            txtMessage.setText(String.format("%s %s %s。\n%s",I18nMessage.getMsg("Upd006"),url,I18nMessage.getMsg("Upd020"),I18nMessage.getMsg("Upd019")));
        }

        @Override
        protected void succeeded() {
            log.debug("upgrade download success");
            super.succeeded();
            lblTitle.setText(I18nMessage.getMsg("Upd005"));
            if (UIUtils.showRequestDialog(I18nMessage.getMsg("Upd005"), String.format("%s%s",I18nMessage.getMsg("Upd005"), I18nMessage.getMsg("Upd007")), "")) {
                try {
                    log.debug("updating...");
                    // The extraction target is the download folder itself, the parent of the zip.
                    File destDir = new File(UPGRADE_APP_FILE_PATH).getParentFile();
                    unzip(UPGRADE_APP_FILE_PATH, destDir.toString());
                    log.debug("update finish");
                    UIUtils.showInfoDialog(I18nMessage.getMsg("Upd012"), I18nMessage.getMsg("Upd013"), I18nMessage.getMsg("Upd018"));
                    System.exit(0);
                } catch (IOException e) {
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Upd012"), I18nMessage.getMsg("Upd016"), "");
                    log.error("{}", e);
                    // An extraction error is shown to the user and then rethrown unchecked, since
                    // succeeded cannot throw IOException.
                    throw new RuntimeException(e);
                }
            } else {
                log.debug("skip update");
                RouteUtils.routeToMainView();
            }
        }
    }

    //檔案解壓
    public static void unzip(String zipFilePath, String destDir) throws IOException {
        // Extracts each zip entry into destDir, overwriting files of the same name. Each output
        // path is destDir, a separator and the entry name, passed through
        // FileUtils.validateFilename with destDir; the returned path is what gets written.
        log.debug("upgrade download file unzip");
        FileInputStream fis = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(destDir);
            // create output directory if it doesn't exist
            if (!dir.exists()){
                if (!dir.mkdirs()) {
                    throw new IOException("Failed to create directory " + dir);
                }
            }

            //用來讀取壓縮檔案的buffer
            byte[] buffer = new byte[1024];
            //讀取檔案
            fis = new FileInputStream(zipFilePath);
            //讀取zip檔案
            zis = new ZipInputStream(fis);
            // getNextEntry returns null after the last entry, which ends the loop, so an empty
            // archive writes nothing.
            ZipEntry zipEntry = zis.getNextEntry();
            //如果zipEntry不為null的話
            while (zipEntry != null) {
                //透過File將輸出路徑與zipEntry的檔名做結合
                String outFileName = FileUtils.validateFilename(destDir + File.separator + zipEntry.getName(),destDir);
                log.info("zip file :{}",outFileName);
                // Directory entries create only that one level; file entries below create their
                // own missing parents.
                if(zipEntry.isDirectory())
                    new File(outFileName).mkdir();
                else{
                    //透過上述的檔名創建一個全新的File 物件
                    File newFile = new File(outFileName);
                    File parent = newFile.getParentFile();
                    // Needed when an archive lists a file before, or without, the entry for its
                    // directory.
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }

                    // FileOutputStream truncates an existing file, so installed files are replaced
                    // in place.
                    fos = new FileOutputStream(newFile);

                    //透過buffer讀取zis資料並透過fos寫入buffer中
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    //關閉FileOutputStream
                    fos.close();
                    // Each extracted file is made executable for its owner.
                    newFile.setExecutable(true);

                    //關閉ZipEntry
                    zis.closeEntry();
                }

                //接著獲取下一個zipEntry
                zipEntry = zis.getNextEntry();
            }

            //關閉ZipInputStream
            zis.close();
            fis.close();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (zis != null) {
                try {
                    zis.closeEntry();
                    zis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

}
