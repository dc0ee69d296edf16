/*
 * Lists AssStyleManager's style names and manages them through a five-button toolbar and double
 * clicks. The chosen name lives in selectedStyle, which StyleSelectionListener updates and which
 * every action reads, so each action works on the last selected entry. The list model is rebuilt
 * from AssStyleManager whenever the panel is shown or an observed AssStyleManager notifies it, and
 * selectedStyle is reselected by name. Create and duplicate record ProjectSnapshot commands, while
 * removal starts a SaveProjectThread.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.SaveProjectThread;
import org.daltanix.views.ui.StyleCellRenderer;
import org.daltanix.views.ui.XScrollThinUI;

import app.ass.AssStyle;
import app.ass.AssStyleManager;
import app.tracks.CommandHistory;
import app.tracks.ProjectSnapshot;
import app.ui2.HoverPanel;
import font.FontRegistry;
import lang.DialogTitles;
import lang.Strings2;

/* ──────────────────────────────────────────────────────────────
 *  StylePanel – style list with a toolbar for managing styles
 * ────────────────────────────────────────────────────────────── */
public final class StylePanel extends JPanel implements Observer {

	/**
	 * Package-visible so StyleSelectionListener can read its selected value.
	 */
	JList styleList;
	/**
	 * Name of the style the actions work on; starts as "Default" and keeps its value while the
	 * list has no selection.
	 */
	String selectedStyle = "Default";
	/**
	 * Holds plain style names and is filled only by refreshStyleList2.
	 */
	private DefaultListModel listModel = new DefaultListModel();

	public StylePanel() {
		setBackground( ThemeColors.panelBackground );
		setLayout( new BorderLayout( 0, 0 ) );

		/* ── southern toolbar ────────────────────────────────── */
		JPanel toolbar = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
		toolbar.setPreferredSize( new Dimension( 100, 36 ) );
		toolbar.setOpaque(false);
		toolbar.setBackground( ThemeColors.panelBackground );
		add( toolbar, BorderLayout.SOUTH );

		HoverPanel addBtn = new HoverPanel( "\uf067", true );
		addBtn.setOpaque(false);
		addBtn.disableHoverAnimation( false );
		addBtn.setPreferredSize( new Dimension( 35, 24 ) );
		addBtn.setToolTipText( Strings2.newStyleTooltip );
		toolbar.add( addBtn );

		HoverPanel editBtn = new HoverPanel( "\uf040", true );
		editBtn.setOpaque(false);
		editBtn.disableHoverAnimation( false );
		editBtn.setPreferredSize( new Dimension( 35, 24 ) );
		editBtn.setToolTipText( Strings2.editStyleTooltip );
		toolbar.add( editBtn );

		HoverPanel renameBtn = new HoverPanel( "\uf246", true );
		renameBtn.setOpaque(false);
		renameBtn.disableHoverAnimation( false );
		renameBtn.setToolTipText( Strings2.renameStyleTooltip );
		renameBtn.setPreferredSize( new Dimension( 35, 24 ) );
		toolbar.add( renameBtn );

		HoverPanel copyBtn = new HoverPanel( "\uf0c5", true );
		copyBtn.setOpaque(false);
		copyBtn.disableHoverAnimation( false );
		copyBtn.setToolTipText( Strings2.copyStyleTooltip );
		copyBtn.setPreferredSize( new Dimension( 35, 24 ) );
		toolbar.add( copyBtn );

		// This button removes the selected style: StyleApplyListener calls chooseStyle, which
		// matches the remove tooltip.
		HoverPanel applyBtn = new HoverPanel( "\uf1f8", true );
		applyBtn.setOpaque(false);
		applyBtn.disableHoverAnimation( false );
		applyBtn.setToolTipText( Strings2.removeStyleTooltip );
		applyBtn.setPreferredSize( new Dimension( 35, 24 ) );
		toolbar.add( applyBtn );

		applyBtn.addMouseListener( new StyleApplyListener( this ) );
		copyBtn.addMouseListener( new StyleCopyListener( this ) );
		renameBtn.addMouseListener( new StyleRenameListener( this ) );
		editBtn.addMouseListener( new StyleEditListener( this ) );
		addBtn.addMouseListener( new StyleCreateListener( this ) );

		// scrollable style list
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().setOpaque( false );
		scroll.getVerticalScrollBar().setUI( new XScrollThinUI() );
		scroll.getVerticalScrollBar().setOpaque( false );
		scroll.getVerticalScrollBar().setPreferredSize( new Dimension( 10, 100 ) );
		scroll.setBorder( null );
		scroll.setBackground( ThemeColors.editorBackground );
		add( scroll, BorderLayout.CENTER );

		styleList = new JList();
		styleList.setBorder( new EmptyBorder( 5, 5, 0, 5 ) );
		styleList.addListSelectionListener( new StyleSelectionListener( this ) );
		styleList.setFont( FontRegistry.font16 );
		styleList.setFocusable( false );
		styleList.setBackground( ThemeColors.editorBackground );
		// Single selection keeps selectedStyle tied to exactly one entry.
		styleList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		styleList.setModel( listModel );
		styleList.setSelectedIndex( 0 );
		styleList.setCellRenderer( new StyleCellRenderer() );
		styleList.addMouseListener( new StyleDoubleClickListener( this ) );

		scroll.setViewportView( styleList );
	}

	/* ── lifecycle ────────────────────────────────────────── */

	@Override
	public final void setVisible( boolean visible ) {
		// The list is rebuilt after the superclass call each time the panel becomes visible, so it
		// reflects styles changed while it was hidden.
		super.setVisible( visible );
		if ( visible ) {
			refreshStyleList2();
		}
	}

	/* ── actions ──────────────────────────────────────────── */

	public final void openEditor() {
		// Opening is deferred with invokeLater; StyleEditorOpener reads selectedStyle when it
		// runs, not when it is scheduled.
		SwingUtilities.invokeLater( new StyleEditorOpener( this ) );
	}

	public final void renameStyle() {
		// Default and BarFX are never renamed.
		if ( selectedStyle.equals( "Default" ) || selectedStyle.equals( "BarFX" ) ) {
			NoticeDialog.showCentered( Strings2.defaultStyleNotRenamable );
		} else {
			// The prompt is prefilled with the current name.
			String newName = JOptionPane.showInputDialog( this, Strings2.styleNamePrompt, selectedStyle );
			if ( newName != null ) {
				// Same cleanup as StyleCreateListener: cancel, or a name that is blank after
				// removing commas, does nothing; otherwise commas are removed and whitespace
				// trimmed.
				if ( !newName.replace( ",", "" ).trim().equals( "" ) ) {
					newName = newName.replace( ",", "" ).trim();
					// Any existing style with that name blocks the rename, including the current
					// style itself when the name is left unchanged.
					if ( AssStyleManager.getInstance().findStyle( newName ) != null ) {
						JOptionPane.showMessageDialog( this, Strings2.styleNameTaken,
								DialogTitles.renameStyleTitle, JOptionPane.WARNING_MESSAGE );
					} else if ( AssStyleManager.getInstance().renameStyle( selectedStyle, newName ) ) {
						// Only after AssStyleManager reports success is the new name selected and
						// scrolled into view.
						styleList.setSelectedValue( newName, true );
					}
				}
			}
		}
	}

	// Copies the selected style under the first free "-#n" name
	public final void duplicateStyle() {
		// The copy is made by feeding the original's toString text back through AssStyle.parse.
		AssStyle original = AssStyleManager.getInstance().findStyle( selectedStyle );

		AssStyle copy = AssStyle.parse( original.toString() );
		String base = copy.getName();

		// A name already ending in "-#" plus digits, with at least one character before it, loses
		// that suffix: "Title-#2" becomes base "Title", and "A-#1-#2" becomes "A-#1" because
		// lastIndexOf finds the final marker.
		if ( base.matches( ".+-#\\d+$" ) ) {
			base = base.substring( 0, base.lastIndexOf( "-#" ) );
		}

		// Tries base-#1 up to base-#999 and takes the first unused one; for base "Title" with
		// "Title-#1" taken, the copy is named "Title-#2". If all 999 are taken, the copy keeps the
		// parsed name.
		for ( int i = 1; i < 1000; ++i ) {
			if ( AssStyleManager.getInstance().findStyle( base + "-#" + i ) == null ) {
				copy.setName( base + "-#" + i );
				break;
			}
		}

		// The snapshot is created before addStyle and captures state after it, matching
		// StyleCreateListener.
		ProjectSnapshot snapshot = new ProjectSnapshot();
		AssStyleManager.getInstance().addStyle( copy );
		snapshot.captureState();
		CommandHistory.execute( snapshot );
	}

	// Removes the selected style, asking for the style that takes its place
	public final void chooseStyle() {
		// Default and BarFX can never be removed.
		if ( selectedStyle.equals( "Default" ) || selectedStyle.equals( "BarFX" ) ) {
			NoticeDialog.showCentered( Strings2.defaultStyleNotRemovable );
		} else {
			// The choices exclude the style being removed, and Default is preselected.
			Object[] names = AssStyleManager.getInstance().getStyleNamesExcept( selectedStyle );
			String replacement = (String) JOptionPane.showInputDialog( this,
					String.format( Strings2.removeStyleQuestion, selectedStyle ),
					Strings2.removeStyleTitle,
					JOptionPane.PLAIN_MESSAGE,
					null,
					names,
					"Default" );

			// Cancel yields null and removes nothing; the follow-up steps run only when
			// removeStyle returns true.
			if ( replacement != null && AssStyleManager.getInstance().removeStyle( selectedStyle, replacement ) ) {
				// The notice is formatted before the list is reselected, because selecting index 0
				// makes StyleSelectionListener overwrite selectedStyle.
				NoticeDialog.showCentered( String.format( Strings2.styleRemovedFormat, selectedStyle ) );
				styleList.setSelectedIndex( 0 );
				new SaveProjectThread( false, null ).start();
			}
		}
	}

	/* ── list model sync ──────────────────────────────────── */

	private void refreshStyleList2() {
		// Clearing drops the selection, but StyleSelectionListener ignores null selections, so
		// selectedStyle still holds the old name and the loop below can reselect it; if that name
		// is gone, nothing is selected.
		listModel.clear();
		// Model index i matches manager index i, so setSelectedIndex(i) selects the entry just
		// added.
		for ( int i = 0; i < AssStyleManager.getInstance().getCount(); ++i ) {
			String name = AssStyleManager.getInstance().getStyle( i ).getName();
			listModel.addElement( name );
			if ( name.equals( selectedStyle ) ) {
				styleList.setSelectedIndex( i );
			}
		}
		System.out.println( "[Styles] refreshStyleList()" );
	}

	@Override
	public final void update( Observable observable, Object arg ) {
		// Notifications from any other Observable are ignored.
		if ( observable instanceof AssStyleManager ) {
			refreshStyleList2();
		}
	}
}
