/*
 * Static helpers for a desktop subtitle application: reading and writing text and XML files with
 * explicit encodings and byte order marks, and resolving per-platform document, resource, tool and
 * temp directories. They also place windows and pick the screen a window mostly covers, use a
 * system clipboard captured once at class load, and hash files by chaining each chunk's hash in as
 * the next seed. A dotted JSON path can be looked up as well. The clipboard field is the only
 * shared state, and no call order is required beyond the class initializer having run.
 */
package app.subtitle;


import lang.ButtonStrings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.filechooser.FileSystemView;

import lombok.SneakyThrows;

import net.openhft.hashing.LongHashFunction;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.fluent.Request;
import org.daltanix.main.ProjectState;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import app.log.LogBuffer;
import app.mac.MacAdapter;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.util.FormatUtil;

import sun.swing.SwingUtilities2;

public final class AppUtils {

    /**
     * System clipboard captured once in the static initializer; it stays null in a headless
     * environment, which makes copyToClipboard a no-op and getClipboardText return an empty
     * string.
     */
    private static Clipboard clipboard = null;

    static {
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException error) {
            error.printStackTrace();
        }
    }

    /**
     * newExtension is appended as given, so it should carry its own dot: "subs/a.srt" with ".ass"
     * gives "subs/a.ass", and "subs/a" gives "subs/a.ass". Only the file name is checked for a
     * dot, so a dot in a directory name such as "v1.2/a" leads to the append branch.
     */
    public static String replaceExtension(String filePath, String newExtension) {
        if (FilenameUtils.getName(filePath).contains(".")) {
            filePath = filePath.substring(0, filePath.lastIndexOf(".")) + newExtension;
        } else {
            filePath = filePath + newExtension;
        }
        return filePath;
    }

    public static void writeTextFile(File file, String text, String encoding) throws IOException {
        // Creates missing parent directories first so the write does not fail on a new output
        // folder.
        FileUtils.forceMkdir(file.getParentFile());
        FileUtils.writeStringToFile(file, text, encoding);
    }

    /**
     * Writes the byte order mark by hand because Java's UTF-8 and explicit-endian UTF-16/32
     * encoders do not emit one. The encoding name is compared case-insensitively against five
     * exact names; any other encoding gets no mark.
     */
    public static void writeTextFileWithBom(File file, String text, String encoding) throws IOException {
        FileUtils.forceMkdir(file.getParentFile());
        FileOutputStream fout = new FileOutputStream(file);
        if (encoding.toUpperCase().equals("UTF-8")) {
            fout.write(ByteOrderMark.UTF_8.getBytes());
        } else if (encoding.toUpperCase().equals("UTF-16BE")) {
            fout.write(ByteOrderMark.UTF_16BE.getBytes());
        } else if (encoding.toUpperCase().equals("UTF-16LE")) {
            fout.write(ByteOrderMark.UTF_16LE.getBytes());
        } else if (encoding.toUpperCase().equals("UTF-32BE")) {
            fout.write(ByteOrderMark.UTF_32BE.getBytes());
        } else if (encoding.toUpperCase().equals("UTF-32LE")) {
            fout.write(ByteOrderMark.UTF_32LE.getBytes());
        }
        // The writer is layered on the same stream after the mark, so the encoded text follows the
        // mark's bytes directly.
        OutputStreamWriter osw = new OutputStreamWriter(fout, encoding);
        BufferedWriter bw = new BufferedWriter(osw);
        bw.write(text);
        bw.flush();
        bw.close();
        osw.close();
        fout.close();
    }

    public static String readTextFile(File file, String encoding) throws IOException {
        LogBuffer.append2(String.format(ButtonStrings.readingFile, encoding, file));
        // Any encoding whose name contains "utf" in any case goes through BOM detection; other
        // encodings are read as-is.
        if (encoding.toLowerCase().contains("utf")) {
            FileInputStream fin = FileUtils.openInputStream(file);
            // With false as the second argument, a leading mark matching any of the five listed
            // ones is consumed and left out of the returned text.
            final BOMInputStream bomIn = new BOMInputStream(fin, false,
                    ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_16BE,
                    ByteOrderMark.UTF_32LE, ByteOrderMark.UTF_32BE);
            InputStreamReader in = new InputStreamReader(bomIn, encoding);
            String text = IOUtils.toString(in);
            IOUtils.closeQuietly(in);
            return text;

        } else {
            return FileUtils.readFileToString(file, encoding);
        }
    }

    /**
     * SneakyThrows lets IOExceptions from directory creation, stream opening and writing escape
     * without a throws clause.
     */
    @SneakyThrows
    public static void writeXmlFile(File file, Document root, String encoding) {

        FileUtils.forceMkdir(file.getParentFile());
        FileOutputStream out = new FileOutputStream(file);
        // Pretty-printed output with CRLF line endings; trimText is turned off so whitespace
        // inside text nodes survives, and text is escaped.
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encoding);
        format.setTrimText(false);
        format.setLineSeparator("\r\n");
        XMLWriter writer = new XMLWriter(out, format);
        writer.setEscapeText(true);
        writer.write(root);
        writer.close();
    }

    public static File getDocumentsDirectory() {
        if (OperatingSystem.isWindows()) {
            return new File(FileSystemView.getFileSystemView().getDefaultDirectory(), "Daltanix Documents");
        } else {
            return new File(FilenameUtils.concat(System.getProperty("user.home"), "Documents"),
                    "Daltanix Documents");
        }
    }

    /**
     * A null or blank project id falls back to the current project's id from ProjectState; the
     * folder sits under the same documents root that getDocumentsDirectory uses.
     */
    public static File getTempAudioDirectory(String projectID) {
        if (projectID == null || projectID.trim().equals("")) {
            projectID = ProjectState.getInstance().getProjectId();
        }
        if (OperatingSystem.isWindows()) {
            return new File(FileSystemView.getFileSystemView().getDefaultDirectory(),
                    "Daltanix Documents" + File.separator + "Temp Audio" + File.separator + projectID);
        } else {
            return new File(FilenameUtils.concat(System.getProperty("user.home"), "Documents"),
                    "Daltanix Documents" + File.separator + "Temp Audio" + File.separator + projectID);
        }
    }

    /**
     * Windows and other Unix systems resolve against the working directory. On macOS, when
     * java.home lies inside an app bundle, the path is cut to the end of the last ".app" and
     * joined with the bundle's Contents/Resources/resources. If no platform check matches, an
     * empty string is returned.
     */
    public static String getResourcesDirectory() {
        String sourceDir = System.getProperty("user.dir");
        if (!sourceDir.endsWith(File.separator)) {
            sourceDir = sourceDir + File.separator;
        }
        String path = "";
        if (OperatingSystem.isWindows()) {
            path = sourceDir + "resources";
        } else if (OperatingSystem.isMac()) {
            path = System.getProperty("java.home");
            if (path.contains(".app")) {
                // For a java.home of "/Applications/X.app/Contents/Home", lastIndexOf(".app") + 4
                // keeps "/Applications/X.app".
                path = path.substring(0, path.lastIndexOf(".app") + 4);
                path = FilenameUtils.concat(path, "Contents/Resources/resources");
            } else {
                path = sourceDir + "resources";
            }
        } else if (OperatingSystem.isUnix()) {
            path = sourceDir + "resources";
        }
        return path;
    }

    /**
     * Resolves relativePath inside the directory from getResourcesDirectory.
     */
    public static File getResourceFile(String resourcePack, String relativePath) {
        String config_ = "";
        if (StringUtils.isBlank(config_)) {
            return new File(getResourcesDirectory(), relativePath);
        } else {
            return new File(getResourcesDirectory() + File.separator + config_, relativePath);
        }
    }

    /**
     * Any os.arch containing "64", such as "amd64" or "aarch64", selects the x64 subfolder.
     * useArch only affects Windows and Unix; on macOS the tools folder has no architecture level.
     */
    public static String getToolsDirectory(boolean useArch) {
        String arch = "x86";
        if (System.getProperty("os.arch").toLowerCase().contains("64")) {
            arch = "x64";
        }

        String sourceDir = System.getProperty("user.dir");
        if (!sourceDir.endsWith(File.separator)) {
            sourceDir = sourceDir + File.separator;
        }
        String path = "";

        if (OperatingSystem.isWindows()) {
            path = sourceDir + "tools"
                    + (useArch ? (File.separator + arch) : "");
        } else if (OperatingSystem.isMac()) {
            path = System.getProperty("java.home");
            if (path.contains(".app")) {
                path = path.substring(0, path.lastIndexOf(".app") + 4);
                path = FilenameUtils.concat(path, "Contents/Resources/tools");
            } else {
                path = sourceDir + "tools";
            }
        } else if (OperatingSystem.isUnix()) {
            path = sourceDir + "tools"
                    + (useArch ? (File.separator + arch) : "");
        }
        return path;
    }

    public static String getConfigDirectory() {
        // Built without the architecture subfolder, so the config folder is shared by both
        // architectures.
        return getToolsDirectory(false) + File.separator + "config";
    }

    /**
     * Returns the same layout as getTempFile as a String: a fixed subfolder of java.io.tmpdir,
     * plus a project subfolder only when projectName is not blank.
     */
    public static String getTempPath(String projectName, String fileName) {
        if (StringUtils.isBlank(projectName)) {
            return FilenameUtils.concat(
                    FilenameUtils.concat(System.getProperty("java.io.tmpdir"), "Daltanix"),
                    fileName);
        } else {
            return FilenameUtils.concat(
                    FilenameUtils.concat(
                            FilenameUtils.concat(System.getProperty("java.io.tmpdir"), "Daltanix"),
                            projectName),
                    fileName);
        }
    }

    public static File getTempFile(String projectName, String fileName) {
        if (StringUtils.isBlank(projectName)) {
            return new File(
                    FilenameUtils.concat(System.getProperty("java.io.tmpdir"), "Daltanix"),
                    fileName);
        } else {
            return new File(
                    FilenameUtils.concat(
                            FilenameUtils.concat(System.getProperty("java.io.tmpdir"), "Daltanix"),
                            projectName),
                    fileName);
        }
    }

    public static void openInFileManager(File file) {
        // On macOS the native reveal is tried first; only if it returns false does the generic
        // Desktop path run.
        if (OperatingSystem.isMac() && MacAdapter.revealFile(file)) {
            return;
        }
        if (Desktop.isDesktopSupported()) {
            try {
                if (file.isDirectory()) {
                    Desktop.getDesktop().open(file);
                } else {
                    // A file is shown by opening its parent directory, since Desktop.open on a
                    // file would launch it instead.
                    Desktop.getDesktop().open(file.getParentFile());
                }
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }

    public static void openPath(String path) {
        openInFileManager(new File(path));
    }

    public static String getDateTimeString() {
        Date date = new Date();
        // Medium date and time style in the default locale, for display; getTimestamp gives a
        // sortable form.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        return dateFormat.format(date);
    }

    public static String getTimestamp() {
        Date date = new Date();
        // Fourteen digits, year first, so plain string order matches time order; suitable for file
        // names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    public static void centerOnScreen(Component window) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dim = tk.getScreenSize();
        // Uses the primary screen size: an 800x600 window on a 1920x1080 screen goes to (560,
        // 240).
        window.setLocation((dim.width - window.getWidth()) / 2, (dim.height - window.getHeight()) / 2);
    }

    /**
     * Centers window on anchor and shifts it down by offsetY. If anchor is not showing,
     * getLocationOnScreen throws, and the window is centered on the screen with the same offset
     * instead.
     */
    public static void positionRelativeTo(final Component window, Component anchor, int offsetY) {
        try {
            Point pt = anchor.getLocationOnScreen();
            window.setLocation(
                    pt.x + (anchor.getWidth() - window.getWidth()) / 2,
                    pt.y + (anchor.getHeight() - window.getHeight()) / 2 + offsetY
            );
        } catch (Exception error) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension dim = tk.getScreenSize();
            window.setLocation((dim.width - window.getWidth()) / 2,
                    (dim.height - window.getHeight()) / 2 + offsetY
            );
        }
    }

    public static void copyToClipboard(String content) {
        if (clipboard != null) {
            StringSelection sel = new StringSelection(content);
            // A null owner means no callback when another application takes over the clipboard.
            clipboard.setContents(sel, null);
        }
    }

    public static String getClipboardText() {
        if (clipboard != null) {
            Transferable clipboardContent = clipboard.getContents(null);
            try {
                if (clipboardContent != null
                        && clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    // Only plain-text content is returned; images, file lists or a missing
                    // transferable yield an empty string.
                    return (String) clipboardContent.getTransferData(DataFlavor.stringFlavor);
                }
            } catch (Exception error) {
                // unreadable clipboard content is treated as empty
            }
        }
        return "";
    }

    public static void openUrl(String url) {
        // A null URL is ignored. A malformed URI and browse failures are caught and printed, so
        // callers get no signal of failure.
        if (Desktop.isDesktopSupported() && url != null) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(new URI(url));
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public static void fillTestArray() {
        // deliberately writes one element past the end of the array
        String[] array = "1,1".split(",");
        for (int i = 0; i < array.length + 1; ++i) {
            array[i] = "ok";
        }
    }

    /**
     * Catches Throwable rather than Exception so failures in the hardware library's native layer
     * are reported as one line instead of escaping. Used memory is computed as total minus
     * available.
     */
    public static void printSystemInfo() {
        try {
            SystemInfo si = new SystemInfo();
            HardwareAbstractionLayer hal = si.getHardware();
            GlobalMemory memory = hal.getMemory();
            long totalMemory = memory.getTotal();
            long avaiMemory = memory.getAvailable();
            long usedMemory = totalMemory - avaiMemory;

            System.out.println("[Check] Total memory: " + FormatUtil.formatBytes(totalMemory));
            System.out.println("[Check] Available memory: " + FormatUtil.formatBytes(avaiMemory));
            System.out.println("[Check] Used memory: " + FormatUtil.formatBytes(usedMemory));

            CentralProcessor cp = hal.getProcessor();
            System.out.println("[Check] Physical CPU: " + cp.getPhysicalProcessorCount());
            System.out.println("[Check] Logical CPU: " + cp.getLogicalProcessorCount());
            System.out.println("[Check] Max CPU Freq: " + FormatUtil.formatHertz(cp.getMaxFreq()));

        } catch (Throwable err) {
            System.out.println("[Check] System check failed: " + err.getMessage());
        }
    }

    /**
     * Reads the file in 10 MB chunks and feeds each chunk's hash in as the seed of the next, so
     * the result depends on chunk order. Returns -1 for a missing file or any read error.
     */
    public static long computeXxHash(File file) {
        final long seed = 0;
        if (file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                // use the whole file
                byte[] buffer = new byte[1024 * 1024 * 10];
                long hash = seed;
                while (fin.read(buffer) != -1) {
                    hash = LongHashFunction.xx(hash).hashBytes(buffer);
                }
                fin.close();
                return hash;
            } catch (Exception error) {
            }
        }
        return -1;
    }

    /**
     * Hashes each prefix string into the seed first, so the same file with different prefixes
     * gives different values. Files under 100 MB are chained whole in 10 MB chunks, and larger
     * ones are sampled.
     */
    public static long computeSampledXxHash(File file, ArrayList<String> prefix) {
        final long seed = 0;
        if (file.exists()) {
            try {
                long hash = seed;
                for (String p : prefix) {
                    hash = LongHashFunction.xx(hash).hashChars(p);
                }

                if (file.length() < (100 * 1024 * 1024)) {
                    // use the whole file
                    byte[] buffer = new byte[1024 * 1024 * 10];
                    FileInputStream fin = new FileInputStream(file);
                    while (fin.read(buffer) != -1) {
                        hash = LongHashFunction.xx(hash).hashBytes(buffer);
                    }
                    fin.close();
                    return hash;
                } else {
                    // sampling for large files
                    int cks = (int) (12 * Math.log(file.length() * (1.0 / (5 * 1024 * 1024))));
                    if (cks < 20) {
                        cks = 20;
                    }
                    if (cks > 200) {
                        cks = 200;
                    }
                    System.err.println("[xxHash] cks=" + cks);
                    // Each sample reads 1 MB and then skips step bytes, so reads walk forward
                    // through the file. For 200 MB and 44 samples the step is about 4.5 MB.
                    int step = (int) (file.length() / cks);

                    byte[] buffer = new byte[1024 * 1024];
                    FileInputStream fin = new FileInputStream(file);
                    for (int i = 0; i < cks; ++i) {
                        fin.read(buffer);
                        hash = LongHashFunction.xx(hash).hashBytes(buffer);
                        fin.skip(step);
                    }
                    fin.close();

                    return hash;
                }
            } catch (Exception error) {
            }
        }
        return -1;
    }

    /**
     * Same chained 10 MB chunk scheme as computeXxHash, using Murmur3 instead of xxHash, so the
     * two results are not comparable.
     */
    public static long computeMurmurHash(File file) {
        final long seed = 0;
        if (file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                // use the whole file
                byte[] buffer = new byte[1024 * 1024 * 10];
                long hash = seed;
                while (fin.read(buffer) != -1) {
                    hash = LongHashFunction.murmur_3(hash).hashBytes(buffer);
                }
                fin.close();
                return hash;
            } catch (Exception error) {
            }
        }
        return -1;
    }

    /**
     * Returns the lowercase hex SHA-1 of the whole stream, or "err" for a missing file or a read
     * failure; try-with-resources closes the stream on both paths.
     */
    public static String computeSha1(File file) {
        if (file.exists()) {
            try {
                try (FileInputStream fin = new FileInputStream(file)) {
                    return DigestUtils.sha1Hex(fin);
                }
            } catch (Exception error) {
            }
        }
        return "err";
    }

    public static void fitButtonWidth(JButton button, int height, int paddingX) {
        FontMetrics fontMetrics = SwingUtilities2.getFontMetrics(button, button.getFont());
        int width = fontMetrics.stringWidth(button.getText());
        // paddingX << 1 is padding on both sides: text 60 px wide with padding 10 gives a
        // preferred width of 80.
        button.setPreferredSize(new Dimension(width + (paddingX << 1), height));
    }

    public static void setButtonMinWidth(JButton button, int height, int minWidth, int paddingX) {
        // the preferred height is always 35
        FontMetrics fontMetrics = SwingUtilities2.getFontMetrics(button, button.getFont());
        int width = fontMetrics.stringWidth(button.getText());
        // Text 40 px wide with padding 10 needs 60; with minWidth 90 the button is set to 90,
        // otherwise to text plus padding.
        if (width + (paddingX << 1) < minWidth) {
            button.setPreferredSize(new Dimension(minWidth, 35));
        } else {
            button.setPreferredSize(new Dimension(width + (paddingX << 1), 35));
        }
    }

    /**
     * The getters return arrays, so removing listeners while iterating them is allowed. Only
     * mouse, mouse-motion and key listeners are removed; focus, component and other listeners
     * stay.
     */
    public static void removeAllListeners(Component component) {
        for (MouseListener l : component.getMouseListeners()) {
            component.removeMouseListener(l);
        }
        for (MouseMotionListener l : component.getMouseMotionListeners()) {
            component.removeMouseMotionListener(l);
        }
        for (KeyListener l : component.getKeyListeners()) {
            component.removeKeyListener(l);
        }
    }

    /**
     * Splits on '.', '[' and ']', so "a.b[2].c" gives the parts a, b, 2, an empty string, and c.
     * Array indexes are 1-based. A key missing in the middle of the path yields JsonNull, a
     * missing last key yields null, and reaching a primitive early returns that primitive.
     */
    public static JsonElement getJsonByPath(JsonElement json, String jsonPath) {
        String[] parts = jsonPath.split("\\.|\\[|\\]");
        JsonElement element = json;

        for (String part : parts) {
            part = part.trim();

            if (part.isEmpty()) {
                continue; // skip empty strings
            }

            // A prior object lookup returns null for an absent key; this turns that into JsonNull
            // before the next part is used.
            if (element == null) {
                return JsonNull.INSTANCE;
            }

            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                element = jsonObject.get(part);
            } else if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                // Converts the 1-based path index to Gson's 0-based index; "[1]" reads the first
                // element.
                int index = Integer.valueOf(part) - 1;
                element = array.get(index);
            } else {
                return element;
            }
        }

        return element;
    }

    /**
     * Creates the parent directory, then streams the HTTP GET body into the file. Any failure is
     * logged and reported as false.
     */
    public static boolean downloadFile(String url, File file) {
        try {
            FileUtils.forceMkdir(file.getParentFile());
            Request.Get(url).execute().saveContent(file);
            return true;
        } catch (Exception error) {
            System.err.println("[Utils] download file failed: " + error.getMessage());
        }
        return false;
    }

    public static void playStartupSound() {
        // Runs on its own thread so the four-second playback wait does not block the caller.
        new StartupSoundThread().start();
    }

    public static long getCurrentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Tests eight points of the window: its four corners plus points one eighth in from the middle
     * of each edge. The screen containing the most of them wins, and on a tie the earlier screen
     * in the device array is kept. A hidden or null window, or one touching no screen, falls back
     * to the first device.
     */
    public static GraphicsDevice getScreenDeviceForWindow(Window window) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = env.getScreenDevices();
        if (devices.length == 1) {
            // there is only one screen
            return devices[0];
        }

        if (window != null && window.isVisible()) {
            ArrayList<Point> testPoints = new ArrayList<>();
            Point pt = window.getLocationOnScreen();
            Point pt_tr = new Point(pt.x + window.getWidth(), pt.y);
            Point pt_bl = new Point(pt.x, pt.y + window.getHeight());
            Point pt_br = new Point(pt.x + window.getWidth(), pt.y + window.getHeight());

            Point pt_top = new Point(pt.x + window.getWidth() / 2,
                    pt.y + window.getHeight() / 8);
            Point pt_left = new Point(pt.x + window.getWidth() / 8,
                    pt.y + window.getHeight() / 2);
            Point pt_right = new Point(pt.x + window.getWidth() - window.getWidth() / 8,
                    pt.y + window.getHeight() / 2);
            Point pt_bottom = new Point(pt.x + window.getWidth() / 2,
                    pt.y + window.getHeight() - window.getHeight() / 8);

            testPoints.add(pt);
            testPoints.add(pt_tr);

            testPoints.add(pt_top);
            testPoints.add(pt_left);
            testPoints.add(pt_right);
            testPoints.add(pt_bottom);

            testPoints.add(pt_bl);
            testPoints.add(pt_br);

            int maxInside = 0;
            GraphicsDevice targetDevice = devices[0];
            for (GraphicsDevice device : devices) {
                Rectangle bounds = device.getDefaultConfiguration().getBounds();
                int test_inside = 0;
                for (Point testPoint : testPoints) {
                    if (bounds.contains(testPoint)) {
                        ++test_inside;
                    }
                }
                if (test_inside > maxInside) {
                    maxInside = test_inside;
                    targetDevice = device;
                }
            }
            return targetDevice;
        }

        return devices[0];
    }

    /**
     * Reads a private field named "scale" from the device's implementation class by reflection. A
     * missing field, failed access, or a value that is neither Integer nor Float all give 1.0.
     */
    public static float getDeviceScale(GraphicsDevice gd) {
        try {
            Class<?> c = gd.getClass();
            Field asField = c.getDeclaredField("scale");
            if (asField == null) {
                return 1.0f;
            } else {
                asField.setAccessible(true);
            }
            Object value = asField.get(gd);
            if (value instanceof Integer) {
                return (Integer) value;
            } else if (value instanceof Float) {
                return (Float) value;
            } else {
                return 1.0f;
            }
        } catch (Exception error) {
            return 1.0f;
        }
    }
}
