/*
 * Locates libvlc on Windows for vlcj. It looks first in a tools\VLC folder under the working
 * directory, then in the VLC install directories reported by vlcj's
 * WindowsInstallDirectoryProvider. Plugin paths are the found directory's plugins or vlc\plugins
 * subfolder, passed to VLC through VLC_PLUGIN_PATH.
 */
package player.media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.caprica.vlcj.binding.LibC;
import uk.co.caprica.vlcj.binding.RuntimeUtil;
import uk.co.caprica.vlcj.factory.discovery.provider.WindowsInstallDirectoryProvider;
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy;

public final class WindowsVlcDiscovery extends BaseNativeDiscoveryStrategy {

	private final static String[] libraryNames = new String[] { "libvlc\\.dll", "libvlccore\\.dll" };
	private final static String[] pluginPathFormats = { "%s\\plugins", "%s\\vlc\\plugins" };

	public WindowsVlcDiscovery() {
		super(libraryNames, pluginPathFormats);
	}

	@Override
	public boolean supported() {
		return RuntimeUtil.isWindows();
	}

	@Override
	protected boolean setPluginPath(String pluginPath) {
		// _putenv takes a single "NAME=value" string and returns 0 on success.
		if (LibC.INSTANCE._putenv(String.format("%s=%s", "VLC_PLUGIN_PATH", pluginPath)) == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected List discoveryDirectories() {
		List<String> list = new ArrayList<>();
		list.add( new File("tools\\VLC").getAbsolutePath());
		try {
			WindowsInstallDirectoryProvider provider = new WindowsInstallDirectoryProvider();
			for (String dir : provider.directories()) {
				list.add(dir);
			}
		} catch (Exception e) {
			// Even after this failure the tools\VLC entry is still returned.
			System.out.println("[Player] failed to load default vlc install path");
		}
		return list;
	}

}
