/*
 * Shows a list of captured snapshots, a preview panel and a scrolling long preview that stacks
 * every snapshot vertically, with sliders for crop and for the scale of partial entries, and
 * writes the snapshots out as JPG files. The snapshots list is the shared state read by every
 * drawing and saving method. onIntEvent copies it into the list model, sizes the preview from its
 * first entry and calls refreshPreview. computeHeight and paintSnapshots walk it with the same
 * rules: crop cropRatio off top and bottom, fit to a width, and draw entries whose getFirst is
 * true at full height but others as a strip scaled by unselectedScale. refreshPreview and
 * saveLongSnapshot both rely on that pair to size and then render the same stacked layout.
 */
package app.export;

import app.ui.NoticeDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.subtitle.ValueListener;
import app.transcode.SnapshotEntry;
import app.ui2.ComponentFactory;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;
import lang.Messages;

/**
 * Receives ValueListener callbacks: onIntEvent takes a count and rebuilds the list, onStart and
 * onStop set the status text, and text events are ignored.
 */
public final class SnapshotDialog extends JDialog implements ValueListener {
    /** List of snapshot objects containing the image to display and scaling information. */
    ArrayList snapshots = new ArrayList();
    /** Amount to crop off top and bottom. */
    float cropRatio = 0.0F;
    /** Scaling applied to the snapshots that are not shown in full. */
    float unselectedScale = 0.2F;
    /**
     * Width in pixels combined with the first snapshot's aspect ratio to set the preview panel's
     * height in onIntEvent; 320 matches the preferred width the constructor gives that panel.
     */
    private int previewWidth = 320;
    /**
     * Model behind snapshotList; it is cleared and refilled from snapshots on each onIntEvent, so
     * it mirrors the list only as of that call.
     */
    private DefaultListModel listModel = new DefaultListModel();

    /** Used to display the number of snapshots in the current list. */
    JLabel countLabel;
    /** List of the captured snapshots. */
    JList snapshotList;
    /**
     * Scroll pane around longPreview; its scroll range follows the preferred height that
     * refreshPreview sets.
     */
    private JScrollPane longScroll;
    private JPanel longPreview;
    JPanel previewPanel;
    /** Holds the crop and scale settings and the snapshot list. */
    JPanel settingsPanel;
    private JPanel bottomPanel;
    private JLabel cropLabel;
    private JLabel scaleLabel;
    /** Amount to crop off the top and bottom of snapshots. */
    JSlider cropSlider;
    /** Scale of the snapshots that are not shown in full. */
    JSlider scaleSlider;
    /** Shows the crop percentage. */
    JLabel cropValueLabel;
    /** Shows the scale percentage. */
    JLabel scaleValueLabel;
    private JPanel listButtonPanel;
    private JButton clearButton;
    private JButton removeButton;
    JButton exportButton;

    /**
     * Builds the layout: preview, settings grid and the count/export row on the east side, the
     * scrolling long preview in the centre, and the cancel, move-up and save buttons along the
     * bottom, with save as the default button so Enter triggers it.
     */
    public SnapshotDialog() {
        //setup our window
        setIconImage(AppIcons.icon32);
        setAlwaysOnTop(true);
        setResizable(false);
        setBounds(100, 100, 820, 700);
        setTitle(Messages.snapshotDialogTitle);
        getContentPane().setLayout(new BorderLayout());
        JPanel previewContainer = new JPanel();

        previewContainer.setBorder(new TitledBorder(null, Messages.previewTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
        getContentPane().add(previewContainer, BorderLayout.EAST);
        previewContainer.setLayout(new BorderLayout(0, 0));
        previewPanel = new otherPanel(this);
        previewPanel.setPreferredSize(new Dimension(320, 180));
        previewContainer.add(previewPanel, BorderLayout.NORTH);
        settingsPanel = new JPanel();
        previewContainer.add(settingsPanel, BorderLayout.CENTER);
        GridBagLayout layout;
        GridBagLayout gridBagLayout = layout = new GridBagLayout();
        // Four columns; the last has weight Double.MIN_VALUE so column 1, holding the sliders,
        // takes all spare width while columns 0 and 2 keep their preferred size.
        gridBagLayout.columnWidths = new int[]{0, 0, 35, 0};
        layout.rowHeights = new int[5];
        layout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        // Row 2, the snapshot list, has weight 1.0 and so takes any extra height; the rows above
        // and below stay at their preferred height.
        layout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        settingsPanel.setLayout(layout);
        cropLabel = new JLabel(Messages.cropLabel);

        GridBagConstraints gbc_lblCrop = new GridBagConstraints();
        gbc_lblCrop.anchor = GridBagConstraints.WEST;
        gbc_lblCrop.insets = new Insets(0, 0, 5, 5);
        gbc_lblCrop.gridx = 0;
        gbc_lblCrop.gridy = 0;
        settingsPanel.add(cropLabel, gbc_lblCrop);
        cropSlider = ComponentFactory.createSlider();
        // Crop slider runs 0 to 25 and starts at 0, in step with the initial cropRatio of 0.0 and
        // the 0% label.
        cropSlider.setMaximum(25);
        cropSlider.setValue(0);
        cropSlider.addChangeListener(new MarkRegistry(this));
        GridBagConstraints gbc_cropSlider = new GridBagConstraints();
        gbc_cropSlider.fill = GridBagConstraints.HORIZONTAL;
        gbc_cropSlider.insets = new Insets(0, 0, 5, 5);
        gbc_cropSlider.gridx = 1;
        gbc_cropSlider.gridy = 0;
        settingsPanel.add(cropSlider, gbc_cropSlider);
        cropValueLabel = new JLabel("0%");

        GridBagConstraints gbc_lblCropValue = new GridBagConstraints();
        gbc_lblCropValue.anchor = GridBagConstraints.WEST;
        gbc_lblCropValue.insets = new Insets(0, 0, 5, 0);
        gbc_lblCropValue.gridx = 2;
        gbc_lblCropValue.gridy = 0;
        settingsPanel.add(cropValueLabel, gbc_lblCropValue);
        scaleLabel = new JLabel(Messages.scaleLabel);

        GridBagConstraints gbc_lblScale = new GridBagConstraints();
        gbc_lblScale.anchor = GridBagConstraints.WEST;
        gbc_lblScale.insets = new Insets(0, 0, 5, 5);
        gbc_lblScale.gridx = 0;
        gbc_lblScale.gridy = 1;
        settingsPanel.add(scaleLabel, gbc_lblScale);
        scaleSlider = ComponentFactory.createSlider();
        // Scale slider runs 1 to 50 and starts at 20, in step with the initial unselectedScale of
        // 0.2 and the 20% label.
        scaleSlider.setMinimum(1);
        scaleSlider.setMaximum(50);
        scaleSlider.setValue(20);
        scaleSlider.addChangeListener(new ModalDialog(this));
        GridBagConstraints gbc_scaleSlider = new GridBagConstraints();
        gbc_scaleSlider.fill = GridBagConstraints.HORIZONTAL;
        gbc_scaleSlider.insets = new Insets(0, 0, 5, 5);
        gbc_scaleSlider.gridx = 1;
        gbc_scaleSlider.gridy = 1;
        settingsPanel.add(scaleSlider, gbc_scaleSlider);
        scaleValueLabel = new JLabel("20%");

        GridBagConstraints gbc_lblScaleValue = new GridBagConstraints();
        gbc_lblScaleValue.anchor = GridBagConstraints.WEST;
        gbc_lblScaleValue.insets = new Insets(0, 0, 5, 0);
        gbc_lblScaleValue.gridx = 2;
        gbc_lblScaleValue.gridy = 1;
        settingsPanel.add(scaleValueLabel, gbc_lblScaleValue);
        JScrollPane snapshotListScroll = new JScrollPane();

        GridBagConstraints gbc_snapshotListScroll = new GridBagConstraints();
        gbc_snapshotListScroll.insets = new Insets(0, 0, 5, 0);
        gbc_snapshotListScroll.fill = GridBagConstraints.BOTH;
        gbc_snapshotListScroll.gridwidth = 3;
        gbc_snapshotListScroll.gridx = 0;
        gbc_snapshotListScroll.gridy = 2;
        settingsPanel.add(snapshotListScroll, gbc_snapshotListScroll);
        snapshotListScroll.setBorder(null);
        // No custom renderer is set, so each row shows the SnapshotEntry's toString().
        snapshotList = new JList();
        snapshotList.addMouseListener(new DefaultFilter(this));
        snapshotList.addListSelectionListener(new SnapshotSelectionListener(this));
        snapshotList.setModel(listModel);
        snapshotListScroll.setViewportView(snapshotList);
        listButtonPanel = new JPanel();
        FlowLayout flowLayout = (FlowLayout) listButtonPanel.getLayout();
        flowLayout.setAlignment(FlowLayout.LEADING);

        GridBagConstraints gbc_listButtonPanel = new GridBagConstraints();
        gbc_listButtonPanel.gridwidth = 3;
        gbc_listButtonPanel.insets = new Insets(0, 0, 0, 5);
        gbc_listButtonPanel.fill = GridBagConstraints.BOTH;
        gbc_listButtonPanel.gridx = 0;
        gbc_listButtonPanel.gridy = 3;
        settingsPanel.add(listButtonPanel, gbc_listButtonPanel);
        clearButton = new JButton(Messages.clearLabel);
        clearButton.addActionListener(new ClearListener(this));
        listButtonPanel.add(clearButton);
        removeButton = new JButton(Messages.removeLabel);
        removeButton.addActionListener(new RemoveListener(this));
        listButtonPanel.add(removeButton);
        bottomPanel = new JPanel();
        previewContainer.add(bottomPanel, BorderLayout.SOUTH);
        countLabel = new JLabel("0");
        bottomPanel.add(countLabel);
        exportButton = new JButton(Messages.exportLabel);
        bottomPanel.add(exportButton);
        exportButton.addActionListener(new ExportListener(this));
        longScroll = new JScrollPane();
        // Keeping the vertical bar always visible stops the viewport width from jumping when the
        // stacked images grow taller than the visible area.
        longScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        longScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Scrolls 10 pixels per arrow click or wheel unit.
        longScroll.getVerticalScrollBar().setUnitIncrement(10);

        longScroll.setBorder(new TitledBorder(null, Messages.longSnapshotTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
        longPreview = new LongPreviewPanel(this);
        longScroll.setViewportView(longPreview);
        getContentPane().add(longScroll, BorderLayout.CENTER);
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        JButton cancelButton = new JButton(Messages.cancelLabel);
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(new CancelListener(this));
        buttonPane.add(cancelButton);
        JButton moveUpButton = new JButton(Messages.moveUpLabel);
        moveUpButton.addActionListener(new MoveUpListener(this));
        buttonPane.add(moveUpButton);
        JButton saveButton = new JButton(Messages.saveLabel);
        saveButton.setActionCommand("OK");
        saveButton.addActionListener(new SaveListener(this));
        buttonPane.add(saveButton);
        getRootPane().setDefaultButton(saveButton);
        addWindowListener(new SnapshotWindowListener(this));
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);
    }

    /**
     * Re-draw the list entries and both preview images
     */
    final void refreshPreview() {
        snapshotList.repaint();
        previewPanel.repaint();
        longPreview.repaint();
        // Repainting alone does not resize the long preview, so its preferred height is recomputed
        // from the width it currently has, and revalidate makes the scroll pane pick up the new
        // scroll range.
        int h = computeHeight(longPreview.getWidth());
        longPreview.setPreferredSize(new Dimension(100, h));
        longPreview.revalidate();
    }

    /** Return the total height of all snapshots in the current list when drawn
    * at the given width, with crop and scale applied.
    */
    final int computeHeight(int width) {
        // Empty list returns 0. Example: width 320, a 1280x720 image and cropRatio 0.1 give
        // 320/1280 × 720 × 0.8 = 144 for a full entry; with unselectedScale 0.2 a partial entry
        // adds 28.8.
        int height = 0;

        for (SnapshotEntry info : (ArrayList<SnapshotEntry>)snapshots) {
        	// Cropping removes cropRatio from both top and bottom, hence the factor 1 − 2 ×
        	// cropRatio; the float cast keeps the width ratio from being cut to an integer.
        	int h = (int)((float)width / info.getImage().getWidth() * (info.getImage().getHeight() * (1.0F - cropRatio * 2.0F)));

            if (info.getFirst()) {
                height += h;
            }
            else {
                // Because height is an int, the compound += truncates the running sum after each
                // addition rather than each term on its own.
                height += h * unselectedScale;
            }
        }
        return height;
    }

    /**
     * Draw the images in the snapshotList into the given graphics context
     */
    final synchronized void paintSnapshots(Graphics graphics, int width) {
        // A null graphics context draws nothing.
        if (graphics == null) {
            return;
        }
        // y is the top of the next slot; each entry moves it down by the height it occupies, the
        // same stacking computeHeight measures.
        int y = 0;

        for (int n = 0; n < snapshots.size(); n++) {
        	BufferedImage bi = ((SnapshotEntry)snapshots.get(n)).getImage();

            // Cuts crop rows from the top and the same number from the bottom, crop << 1 being
            // twice crop: with 720 rows and ratio 0.1, crop is 72 and 576 rows remain. getSubimage
            // shares the stored image's pixels rather than changing it.
            if (cropRatio > 0.0F) {
                int crop = (int)(bi.getHeight() * cropRatio);
                bi = bi.getSubimage(0, crop, bi.getWidth(), bi.getHeight() - (crop << 1));
            }
            // Height once the cropped image is scaled to the target width, e.g. 320/1280 × 576 =
            // 144.
            int h = (int)((float)width / bi.getWidth() * bi.getHeight());

            if (((SnapshotEntry)snapshots.get(n)).getFirst()) {
                // Clipping to this slot keeps the drawing from spilling into the next entry.
                graphics.setClip(0, y, width, h);
                graphics.drawImage(bi, 0, y, width, h, null);
                y += h;
            }
            else {
            	int scaledHeight = (int)(h * unselectedScale);
                graphics.setClip(0, y, width, scaledHeight);
                // The image is drawn at full height but shifted up by h − scaledHeight, so the
                // clip shows only its bottom strip; with h 144 and scale 0.2 the strip is 28 rows
                // and drawing starts at y − 116.
                graphics.drawImage(bi, 0, y - h + scaledHeight, width, h, null);
     
                y += scaledHeight;
            }
        }
    }

    @Override
    public final void onIntEvent(int what) {
        // what is treated as the snapshot count; when it is positive the first entry of snapshots
        // must exist, since get(0) is read below.
        if (what > 0) {
            settingsPanel.setVisible(true);
            //setup everything to draw our preview
            int h = (int)((float)previewWidth / ((SnapshotEntry)snapshots.get(0)).getImage().getWidth() * ((SnapshotEntry)snapshots.get(0)).getImage().getHeight());
            previewPanel.setPreferredSize(new Dimension(previewWidth, h));
        }
        //update the display count
        countLabel.setText(String.format(Messages.countFormat, what));

        // Rebuilt from scratch so the model matches snapshots in order, including entries that
        // were removed.
        listModel.clear();

        for (SnapshotEntry info : (ArrayList<SnapshotEntry>)snapshots) {
            listModel.addElement(info);
        }
        // Selects the newest entry, the last one in the list.
        snapshotList.setSelectedIndex(snapshots.size() - 1);
        refreshPreview();
    }

    @Override
    public final void onStart() {
        countLabel.setText(Messages.startedText);
        // The bottom row holds countLabel and the export button.
        bottomPanel.setVisible(false);
    }

    @Override
    public final void onStop() {
        countLabel.setText(Messages.stoppedText);
    }

    /**
     * Text events are ignored.
     */
    @Override
    public final void onTextEvent(String context) {}

    /**
     * Save every snapshot in the list as its own JPG file in the project's snapshot folder.
     */
    void saveSnapshots() {
        // An empty list does nothing, so no folder is created.
        if (!snapshots.isEmpty()) {
            // The folder path comes from the project's source path passed through replaceExtension
            // with the suffix _Snapshots.
            String dir = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), "_Snapshots");
            // The child named empty is never written; it is built only so getParentFile yields dir
            // for mkdirs, which leaves an existing folder as it is.
            File file = new File(dir, "empty");
            //create the snapshot folder
            file.getParentFile().mkdirs();
            // One IOException ends the loop: later snapshots are not written, neither the notice
            // nor the file manager appears, and the stack trace is printed.
            try {
                for (SnapshotEntry info : (ArrayList<SnapshotEntry>)snapshots) {
                    // Entries with the same label map to the same file name, so a later one
                    // overwrites an earlier one.
                    file = new File(dir, "Snapshot-" + info.getLabel() + ".jpg");
                    ImageIO.write(info.getImage(), "JPG", file);
                }
                NoticeDialog.showCentered(Messages.snapshotsSaved);
                // file now refers to the last image written, and that file is what the file
                // manager is opened on.
                AppUtils.openInFileManager(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paint all snapshots into one image and save it as a JPG file in the project's snapshot folder.
     */
    void saveLongSnapshot() {
        if (!snapshots.isEmpty()) {
            // The output width is the first snapshot's own width, so that one is drawn at native
            // size and the others are scaled to match it.
            int width = ((SnapshotEntry)snapshots.get(0)).getImage().getWidth();
            // Uses the same crop and scale rules paintSnapshots applies; a height of zero would
            // make the BufferedImage constructor throw IllegalArgumentException.
            int height = computeHeight(width);
            // TYPE_INT_RGB has no alpha channel, which the JPEG format cannot store.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // Painting into the image's own graphics renders the same stacked layout as the
            // on-screen long preview, at full resolution.
            paintSnapshots(image.getGraphics(), width);
            String dir = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), "_Snapshots");
            // The timestamp gives each long snapshot its own file name, so saves with different
            // timestamps do not overwrite each other.
            File file = new File(dir, "LongSnapshot-" + AppUtils.getTimestamp() + ".jpg");
            file.getParentFile().mkdirs();
            try {
                ImageIO.write(image, "JPG", file);
                NoticeDialog.showCentered(Messages.longSnapshotSaved);
                AppUtils.openInFileManager(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
