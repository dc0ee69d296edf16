/*
 * Keyboard handling for the palette popup's input field. Enter commits the text as an undoable
 * rename; with Ctrl or Meta it also creates a placeholder block on a free layer, and with Alt it
 * moves the selected text, or the text after the caret, into a new block, these extra steps going
 * into one CompositeCommand with the rename. Escape discards and hides, F1 toggles playback, F5
 * jumps to the target block, and holding Alt enlarges the popup to show the character rows.
 */
package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.LinkCommand;
import app.tracks.NameCommand;
import app.tracks.ShowCommand;
import lang.MessageKeys;
import app.player.Player;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;

final class PopupKeyListener implements KeyListener {

    private CharPalettePopup outer;

    PopupKeyListener(CharPalettePopup outer) {
        this.outer = outer;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        final int keyCode = e.getKeyCode();
        
        if (keyCode == KeyEvent.VK_ALT) {
            // Releasing Alt shrinks the popup back to the single text row.
            outer.setSize(470, 42);
        }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        final int keyCode = e.getKeyCode();
        
        if(keyCode == KeyEvent.VK_ENTER) {
            
        	ShowCommand showCommand = null;
        	LinkCommand linkCommand = null;
            // Ctrl or Meta + Enter: the new block gets the placeholder ↪; the third argument is
            // true when Alt is also held or getBindOnlineBreak is true.
            if(e.isControlDown() || e.isMetaDown()) {
                
                if(e.isAltDown() || AppSettings.getInstance().getBindOnlineBreak()) {
                	TimelineBlock newBlock = BlockTimeline.getInstance().addBlockOnFreeLayer(outer.getTarget(), "↪", true, true);
                    TimelinePanel.getInstance().selectOnly(newBlock);
                    showCommand = new ShowCommand(newBlock);

                    // The new child is detached while the LinkCommand is built from its owner and
                    // reattached before refresh, so the command is constructed from the owner
                    // without the new block.
                    if (newBlock.hasParent()) {
                        TimelineBlock newBlockParentBeforeShift = newBlock.getOwner();
                        newBlockParentBeforeShift.removeChild(newBlock);

                        linkCommand = new LinkCommand(newBlockParentBeforeShift);

                        newBlockParentBeforeShift.addChild(newBlock);
                        linkCommand.refresh();
                    }
                    
                } else {
                	TimelineBlock newBlock = BlockTimeline.getInstance().addBlockOnFreeLayer(outer.getTarget(), "↪", false, true);
                    TimelinePanel.getInstance().selectOnly(newBlock);
                    showCommand = new ShowCommand(newBlock);
                }
            } else if(e.isAltDown()) {
            	
            	// Alt+Enter: a selection is taken as is, else the caret-to-end part is selected;
            	// e.g. "hello world" with the caret at 6 moves "world" into a new block and leaves
            	// "hello ". With the caret at the end and nothing selected, no block is made and
            	// only the rename runs.
            	String partialWritten = null;
            	
            	if(outer.inputField.getSelectedText() != null) {
            		partialWritten = outer.inputField.getSelectedText();
            		
            	} else if(outer.inputField.getCaretPosition() < outer.inputField.getText().length()) {
            		outer.inputField.setSelectionStart(outer.inputField.getCaretPosition());
            		outer.inputField.setSelectionEnd(outer.inputField.getText().length());
            		partialWritten = outer.inputField.getSelectedText();
            	}
            	
            	if(partialWritten != null) {
            
            		// Cutting before the rename below makes the target keep only the remaining
            		// text.
            		outer.inputField.replaceSelection("");
            		TimelineBlock newBlock = BlockTimeline.getInstance().addBlockOnFreeLayer(outer.getTarget(), partialWritten, AppSettings.getInstance().getBindOnlineBreak(), true);
            		TimelinePanel.getInstance().selectOnly(newBlock);
	            
                    showCommand = new ShowCommand(newBlock);

                    if (newBlock.hasParent()) {
                        TimelineBlock newBlockParentBeforeShift = newBlock.getOwner();
                        newBlockParentBeforeShift.removeChild(newBlock);

                        linkCommand = new LinkCommand(newBlockParentBeforeShift);

                        newBlockParentBeforeShift.addChild(newBlock);
                        linkCommand.refresh();
                    }
            	}
            }
            
            // Built after any cut, so the new text is what remains in the field; the old text is
            // read from the block before setText below.
            NameCommand renameCommand = new NameCommand(outer.getTarget(), outer.getTarget().getText(false, null), outer.inputField.getText());

            // Plain Enter, or Alt+Enter with nothing to move, records only the rename; otherwise
            // the rename and the creation steps go into one composite command.
            if(showCommand == null && linkCommand == null) {
                CommandHistory.execute(renameCommand);
                
            } else {
                CompositeCommand compositeCommand = new CompositeCommand(null);
                compositeCommand.add(renameCommand);
                if(showCommand != null) {
                    compositeCommand.add(showCommand);   
                }
                if(linkCommand != null) {
                    compositeCommand.add(linkCommand);   
                }
                compositeCommand.setCallback(MessageKeys.insertLineBreak);
                CommandHistory.execute(compositeCommand);
            }
            
            outer.getTarget().setText(outer.inputField.getText());
            outer.inputField.setText("");
            outer.undoManager.discardAllEdits();
            outer.target = null;
            
            outer.setVisible(false);
            
        } else if(keyCode == KeyEvent.VK_ESCAPE) {
            outer.inputField.setText("");
            outer.undoManager.discardAllEdits();
            outer.target = null;
            
            outer.setVisible(false);
            
        } else if(keyCode == KeyEvent.VK_F1) {
            Player.getInstance().setPlaying(!Player.getInstance().isPlaying());
            
        } else if(keyCode == KeyEvent.VK_F2 ||
        		keyCode == KeyEvent.VK_F3 ||
        		keyCode == KeyEvent.VK_F4) {
        	
        } else if(keyCode == KeyEvent.VK_F5) {
        	// Reads target directly, so this needs a target to have been set.
        	outer.target.jumpToBlock();
            
        } else if(keyCode == KeyEvent.VK_ALT) {
            // Holding Alt enlarges the window to 136 px so the superscript and subscript rows
            // show; keyReleased restores 42.
            outer.setSize(470, 136);
        }
    }
}
