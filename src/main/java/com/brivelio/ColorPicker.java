/*
 * Applet whose init stacks three horizontal scroll bars for red, green and blue, each with minimum
 * 0 and maximum 255, in a one-column, three-row grid.
 */
package com.brivelio;

import java.awt.GridLayout;

import javax.swing.JApplet;
import javax.swing.JScrollBar;

public class ColorPicker extends JApplet {
	
	JScrollBar redScrollBar = null;
	JScrollBar greenScrollBar = null;
	JScrollBar blueScrollBar = null;
	
	
	@Override
	public void init()
	{
		  JScrollBar redScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 255);
		  JScrollBar greenScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 255);
		  JScrollBar blueScrollBar = new JScrollBar(JScrollBar.HORIZONTAL,0,1,0,255);
		  setLayout(new GridLayout(3, 1));
		  add(redScrollBar);
		  add(greenScrollBar);
		  add(blueScrollBar);	
	}
	
}
