/*
 * Builds a JavaFX scene for a JFXPanel so video frames can be drawn into an ImageView, and
 * publishes that ImageView on the panel as the client property "fximageview" for other code to
 * fetch. It is queued with Platform.runLater and runs on the JavaFX application thread, where
 * scene creation belongs.
 */
package player.media;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

final class VideoSurfaceTask implements Runnable {

	private final JFXPanel panel;

	@Override
	public final void run() {
		final ImageView imageView = new ImageView();
		// Binding the fit size to the pane while preserving the ratio scales frames to the panel
		// and letterboxes them; the cyan fill shows in the uncovered area.
		imageView.setPreserveRatio(true);
		final BorderPane root = new BorderPane();
		imageView.fitWidthProperty().bind(root.widthProperty());
		imageView.fitHeightProperty().bind(root.heightProperty());
		root.setCenter(imageView);
		final Scene scene = new Scene(root);
		scene.setFill(Color.CYAN);

		panel.setScene(scene);
		// Until this runs, getClientProperty("fximageview") on the panel yields null.
		panel.putClientProperty("fximageview", imageView);

		System.out.println("[Player] use javafx video surface");

	}

	VideoSurfaceTask(JFXPanel jfx) {
		this.panel = jfx;
	}

}
