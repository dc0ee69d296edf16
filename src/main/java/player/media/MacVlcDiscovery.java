/*
 * Finds libvlc on macOS for vlcj. It searches an optional dev/vlcpath override first, then the VLC
 * bundled inside the running app, then the standard VLC application. When a directory matches,
 * onFound registers it as a JNA search path for libvlccore and loads that library. Plugins are
 * looked for in the plugins directory beside the library directory.
 */
package player.media;

import com.sun.jna.NativeLibrary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import uk.co.caprica.vlcj.binding.LibC;
import uk.co.caprica.vlcj.binding.RuntimeUtil;
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy;

public final class MacVlcDiscovery extends BaseNativeDiscoveryStrategy {

	private final static String[] libraryNames = new String[] { "libvlc\\.dylib", "libvlccore\\.dylib" };
	private final static String[] pluginPathFormats = { "%s/../plugins" };

	public MacVlcDiscovery() {
		super(libraryNames, pluginPathFormats);
	}

	@Override
	public boolean supported() {
		return RuntimeUtil.isMac();
	}

	@Override
	public boolean onFound(String path) {
		// Adds the matched directory to JNA's search path for the libvlccore name and loads it at
		// once, so that library is taken from the same directory the strategy matched.
		String jnaLibraryName = RuntimeUtil.getLibVlcCoreLibraryName();
		NativeLibrary.addSearchPath(jnaLibraryName, path);
		NativeLibrary.getInstance(jnaLibraryName);
		return true;
	}

	protected boolean setPluginPath(String pluginPath) {
		if (LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0) {
			return true;
		} else {
			return false;
		}
	}

	protected List discoveryDirectories() {
		List<String> list = new ArrayList<>();

		// The path is relative to the working directory, and the file's whole content, untrimmed,
		// is used as one directory.
		File file = new File("dev/vlcpath");
		if (file.exists()) {
			try {
				String vlcpath = FileUtils.readFileToString(file, "UTF-8");
				list.add(vlcpath);
				System.out.println("[Player] Add search path: " + vlcpath);
			} catch (IOException e) {
			}
		}

		String path = System.getProperty("java.home");
		// Inside a bundle, java.home is cut just after the last ".app", e.g.
		// "/Applications/X.app/Contents/runtime/Contents/Home" becomes "/Applications/X.app", and
		// then Contents/MacOS/VLC/lib is appended.
		if (path.contains(".app")) {
			path = path.substring(0, path.lastIndexOf(".app") + 4);
			path = FilenameUtils.concat(path, "Contents/MacOS/VLC/lib");
			list.add(path);
		}

		list.add("/Applications/VLC.app/Contents/MacOS/lib");
		return list;
	}

}
