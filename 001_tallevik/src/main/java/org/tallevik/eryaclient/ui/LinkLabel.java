/*
 * A blue text label that switches to a larger italic font while the mouse is over it. It switches
 * back to a plain 12-point font when the mouse leaves. Until the first exit it shows the JLabel
 * default font, not normalFont.
 */
package org.tallevik.eryaclient.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class LinkLabel extends JLabel {

	private static final Font normalFont = new Font("宋体", Font.PLAIN, 12);
	private static final Font mouseEnterFont = new Font("宋体", Font.ITALIC, 13);
	
	public LinkLabel(String text) {
		super(text);
		
		setForeground(Color.BLUE);
		
		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				onMouseExited();
			}
			public void mouseEntered(MouseEvent e) {
				onMouseEntered();
			}
		});
	}
	private void onMouseEntered() {
		this.setFont(mouseEnterFont);
	}
	private void onMouseExited() {
		this.setFont(normalFont);
	}
}
