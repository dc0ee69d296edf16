/*
 * Tells vlcj where to look for libvlc on Unix-like systems. vlcj's base strategy scans the
 * directories from discoveryDirectories for files matching libraryNames, fills pluginPathFormats
 * with a matching directory, and hands the result to setPluginPath. The directory list comes from
 * vlcpath.txt in the app's config directory, with common system library directories used when that
 * file can't be read.
 */
package player.media;

import app.subtitle.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import uk.co.caprica.vlcj.binding.LibC;
import uk.co.caprica.vlcj.binding.RuntimeUtil;
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy;

public final class LinuxVlcDiscovery extends BaseNativeDiscoveryStrategy {

	/**
	 * These are regular expressions, so they accept libvlc.so as well as versioned names such as
	 * libvlc.so.5 or libvlc.so.5.6.
	 */
	private final static String[] libraryNames = new String[] { "libvlc\\.so(?:\\.\\d)*", "libvlccore\\.so(?:\\.\\d)*" };
	private final static String[] pluginPathFormats = { "%s/plugins", "%s/vlc/plugins" };

	public LinuxVlcDiscovery() {
		super(libraryNames, pluginPathFormats);
	}

	@Override
	public boolean supported() {
		return RuntimeUtil.isNix();
	}

	@Override
	protected boolean setPluginPath(String pluginPath) {
		// setenv with overwrite 1 replaces any existing VLC_PLUGIN_PATH, and a 0 return means
		// success.
		if (LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected List discoveryDirectories() {

		List<String> list = new ArrayList<>();
		try {
			// Each line not starting with "#" is used as a directory, in file order. When the file
			// is read successfully, the fallback directories below are not added.
			File file = new File(AppUtils.getConfigDirectory(), "vlcpath.txt");
			String content = FileUtils.readFileToString(file, "UTF-8");
			content = content.replace("\r", "");
			String[] l = content.split("\n");
			for (String s : l) {
				if (!s.startsWith("#")) {
					System.out.println("[Player] add vlcpath:" + s);
					list.add(s);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Reached only when the file is missing or unreadable.
			list.add("/usr/lib64");
			list.add("/usr/lib/x86_64-linux-gnu");
			list.add("/usr/lib");
			list.add("/usr/local/lib");
		}
		return list;
	}

}
