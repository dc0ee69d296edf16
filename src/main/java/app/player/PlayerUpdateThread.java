/*
 * Reapplies project video settings to a player's output in the background, then clears the
 * player's reloading flag. The settings are the watermark, deinterlacing and video filters.
 */
package app.player;

import org.daltanix.main.ProjectState;

final class PlayerUpdateThread extends Thread {

    private Player player;

    PlayerUpdateThread(Player p) {
        player = p;
    }

    @Override
    public final void run() {
        System.out.println("[Player] updating vf");
        try {
            sleep(200);

            // watermark overlay
            if (null != ProjectState.getInstance().getAudioFilter() && ProjectState.getInstance().getAudioFilter().isEnabled()) {

                // With an enabled audio filter, the filter is prepared first. The absolute path of
                // the file from chooseFile(false) then becomes the watermark; otherwise the
                // watermark is cleared with null.
                ProjectState.getInstance().getAudioFilter().prepare();
                player.output.setWatermark(ProjectState.getInstance().getAudioFilter().chooseFile(false).getAbsolutePath());

            } else {

                player.output.setWatermark(null);
            }

            // applying deinterlacer filter
            if (ProjectState.getInstance().isVfEnabled()) {

                // With the filter flag on, a VlcPlayer output gets BLEND and any other output gets
                // YADIF.
                if (player.output instanceof VlcPlayer) {

                    player.output.setDeinterlace2(DeinterlaceMode2.BLEND);

                } else {

                    player.output.setDeinterlace2(DeinterlaceMode2.YADIF);
                }

            } else {

                player.output.setDeinterlace2(DeinterlaceMode2.NONE);
            }

            // video filters
            if (!ProjectState.getInstance().getVideoFilters().isEmpty()) {

                player.output.applyFilters();
            }

        } catch (Throwable e) {

            e.printStackTrace();
        }

        // Every Throwable above is caught, so reloading is reset even when a step fails.
        player.reloading = false;
    }

}
