/*
 * Keeps the single ordered list of AssStyle objects. The list is loaded from AssStyles.txt when
 * the class is set up, and clear and fromText can replace it. Observable observers are told
 * whenever the list changes. renameStyle and removeStyle also rewrite the affected name in group
 * slots 1 to 7 and in every timeline block that uses it, collect those steps in one
 * CompositeCommand and run it through CommandHistory. toText and fromText carry the whole list as
 * "Style:" lines.
 */
package app.ass;

import app.timecode.BlockTimeline;
import app.timecode.GroupStore;

import app.subtitle.AppUtils;

import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.ExternalCommand;
import app.tracks.ProjectSnapshot;
import app.tracks.PropertyCommand;

import app.log.LogBuffer;

import lang.MessageKeys;

import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * ASS styles manager, singleton
 *
 */
public final class AssStyleManager extends Observable {
	/**
	 * Built when the class loads, so the constructor's reload runs at that point.
	 */
	private static final AssStyleManager INSTANCE = new AssStyleManager();
	
	public static AssStyleManager getInstance()
	{
		return INSTANCE;
	}
	
	private Vector styles;
	
	
	private AssStyleManager()
	{
		reload();
	}
	
	/**
	 * reload from AssStyles.txt
	 */
	public final void reload()
	{
		// On the call from the constructor, styles is still null.
		if (styles == null)
		{
			styles = new Vector();
		}
		else
		{
			styles.clear();
		}
			
		File f = new File(AppUtils.getResourcesDirectory(), "AssStyles.txt");
		// A missing file yields a single style named "Default" with the AssStyle constructor
		// defaults.
		if (!f.exists())
		{
			AssStyle s = new AssStyle("Default");
			addStyle(s);
			
			LogBuffer.append2(MessageKeys.DEFAULT_STYLE_CREATED);
			return;				
		}
		
		try
		{
			String text = FileUtils.readFileToString(f, "UTF-8");
			// Removing CR first keeps Windows line ends from leaving "\r" in the encoding field,
			// which would make parse fail.
			String[] lines = text.replace("\r", "").split("\n");
			for (int i = 0; i < lines.length; i++)
			{
				if (lines[i].startsWith("//"))
				{
					continue;
				}
				// parse always cuts the first 7 characters, so the marker must start the line; a
				// line that fails parse gives null, which addStyle ignores.
				if (lines[i].contains("Style:"))
				{
					addStyle(AssStyle.parse(lines[i]));
				}
			}
		}
		catch (IOException e)
		{
			//unreadable file: keep the styles loaded so far
		}
	}
	
	/**
	 * Null is ignored and a name already present is dropped, so the first of two same-named lines
	 * wins; observers hear only of real additions.
	 */
	public final void addStyle(AssStyle style)
	{
		if (style == null)
		{
			return;
		}
			
		//avoid same style name
		for (int i = 0; i < styles.size(); i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			if (style.name.equals(s.name))
			{
				return;
			}
		}
		
		styles.addElement(style);
		setChanged();
		notifyObservers();
	}
	
	/**
	 * get count of added styles
	 */
	public final int getCount()
	{
		return styles.size();
	}
	
	public final AssStyle getStyle(int index)
	{
		// Only the upper bound is checked; a negative index reaches Vector.get, which throws
		// ArrayIndexOutOfBoundsException.
		if (index >= styles.size())
		{
			return null;
		}
		
		return (AssStyle) styles.get(index);
	}
	
	public final AssStyle findStyle(String styleName)
	{
		for (int i = 0; i < styles.size(); i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			if (s.name.equals(styleName))
			{
				return (AssStyle) styles.get(i);
			}
		}
		
		return null;
	}
	
	public final String[] getStyleNames()
	{
		String[] names = new String[styles.size()];
		
		for (int i = 0; i < names.length; i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			names[i] = s.name;
		}
		
		return names;
	}
	
	/**
	 * get style names except the specified 
	 * @param exceptStyle name to leave out, or null for all names
	 */
	public final Object[] getStyleNamesExcept(String exceptStyle)
	{
		if (exceptStyle == null)
		{
			return getStyleNames();
		}
		
		ArrayList names = new ArrayList();
		for (int i = 0; i < styles.size(); i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			if (!s.name.equals(exceptStyle))
			{
				names.add(((AssStyle) styles.get(i)).name);
			}
		}
		
		return names.toArray();
	}
	
	public final boolean renameStyle(String oldName, String newName)
	{
		// Acts on the first style named oldName and returns false, changing nothing, when there is
		// none.
		for (int i = 0; i < styles.size(); i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			if (s.name.equals(oldName))
			{
				//rename style in all relevant text blocks
				CompositeCommand composite = new CompositeCommand(null);
				
				// The composite gets, in order, this snapshot, the group-name command, the same
				// snapshot object again (s2 is s1), and a property command if any block used the
				// old name.
				ProjectSnapshot s1 = new ProjectSnapshot();
				
				((AssStyle)styles.get(i)).setName(newName);
				
				s1.captureState();
				composite.add(s1);
				
				ExternalCommand c1 = new ExternalCommand();
				
				//update style name in groups blocks 1 to 7
				for (int j = 1; j <= 7; j++)
				{
					// getGroupName must not return null for any slot from 1 to 7, or equals
					// throws.
					if (GroupStore.getInstance().getGroupName(j).equals(oldName))
					{
						GroupStore.getInstance().setGroupName(j, newName);
					}
				}
				
				c1.refresh();
				composite.add(c1);
				
				ProjectSnapshot s2 = s1;
				composite.add(s2);
				
				ArrayList list = new ArrayList();
				for (int k = 0; k < BlockTimeline.getInstance().getBlocks().size(); k++)
				{
					TimelineBlock b = BlockTimeline.getInstance().getBlocks().get(k);
					if (b.getLineInfo().getStyleName().equals(oldName))
					{
						list.add(
								BlockTimeline.getInstance().getBlocks().get(k));
					}
				}
				
				if (list.size() > 0)
				{
				    PropertyCommand c2 = new PropertyCommand();

					// trackAll sees the blocks before their style name changes, and setState runs
					// afterwards with only the first block.
					c2.trackAll(list);
					
					Iterator it = list.iterator();
					while(it.hasNext()){
						TimelineBlock b = (TimelineBlock)it.next();
						b.getLineInfo().setStyleName(newName);
					}
					
					c2.setState((TimelineBlock) list.get(0));
					composite.add(c2);
				}
				
				// Observers are told before the composite is executed.
				setChanged();
				notifyObservers();
				
				composite.setCallback(s2.toRunnable());
				CommandHistory.execute(composite);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * remove style by name
	 * @param styleName style to remove
	 * @param replaceStyle style name given to blocks that used the removed style
	 */
	public final boolean removeStyle(String styleName, String replaceStyle)
	{
		for (int i = 0; i < styles.size(); i++)
		{
			AssStyle s = (AssStyle) styles.get(i);
			// Same flow as renameStyle, except that the style is disposed and removed from the
			// list first, and groups and blocks receive replaceStyle.
			if (s.name.equals(styleName))
			{
				//replace style name in all relevant text blocks
				CompositeCommand composite = new CompositeCommand(null);
				
				ProjectSnapshot s1 = new ProjectSnapshot();
				
				((AssStyle)styles.get(i)).dispose();
				styles.remove(i);
				
				s1.captureState();
				composite.add(s1);
				
				ExternalCommand c1 = new ExternalCommand();
				
				//update style name in groups blocks 1 to 7
				for (int j = 1; j <= 7; j++)
				{
					if (GroupStore.getInstance().getGroupName(j).equals(styleName))
					{
						GroupStore.getInstance().setGroupName(j, replaceStyle);
					}
				}
				
				c1.refresh();
				composite.add(c1);
				
				ProjectSnapshot s2 = s1;
				composite.add(s2);
				
				ArrayList list = new ArrayList();
				for (int k = 0; k < BlockTimeline.getInstance().getBlocks().size(); k++)
				{
					TimelineBlock b = BlockTimeline.getInstance().getBlocks().get(k);
					if (b.getLineInfo().getStyleName().equals(styleName))
					{
						list.add(
								BlockTimeline.getInstance().getBlocks().get(k));
					}
				}
				
				if (list.size() > 0)
				{
				    PropertyCommand c2 = new PropertyCommand();

					c2.trackAll(list);
					
					Iterator it = list.iterator();
					while(it.hasNext()){
						TimelineBlock b = (TimelineBlock)it.next();
						b.getLineInfo().setStyleName(replaceStyle);
					}
					
					c2.setState((TimelineBlock) list.get(0));
					composite.add(c2);
				}
				
				setChanged();
				notifyObservers();
				
				composite.setCallback(s2.toRunnable());
				CommandHistory.execute(composite);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * clear styles
	 */
	public final void clear()
	{
		// Each style is disposed before the list is emptied, so any reference held elsewhere has a
		// null listener list afterwards.
		for (Iterator it = styles.iterator(); it.hasNext();)
		{
			((AssStyle) it.next()).dispose();
		}
		styles.clear();
		
		setChanged();
		notifyObservers();
	}
	
	/**
	 * get styles as text
	 */
	public final String toText()
	{
		// Each line ends with "\n", so the result can go straight back into fromText.
		StringBuilder sb = new StringBuilder();
		
		for (Iterator it = styles.iterator(); it.hasNext();)
		{
			AssStyle s = (AssStyle) it.next();
			sb.append(s.toString()).append("\n");
		}
		
		return sb.toString();
	}
	
	public final void fromText(String text)
	{
		if (text == null)
		{
			return;
		}
		// Splits on "\n" only, so a line ending in "\r" fails on its encoding field and is
		// dropped. Any non-null text gives at least one element, so even "" disposes every style
		// and leaves the list empty.
		String[] lines = text.split("\n");
		if (lines.length > 0)
		{	
			for (Iterator it = styles.iterator(); it.hasNext();)
			{
				((AssStyle) it.next()).dispose();
			}
			styles.clear();
			
			for (String line:lines)
			{
				AssStyle s = AssStyle.parse(line);
				if (s != null)
				{
					// Added directly, not through addStyle, so same-named lines are all kept and
					// observers hear only once, at the end.
					styles.add(s);
				}
			}
		}
		
		setChanged();
		notifyObservers();
	}
}
