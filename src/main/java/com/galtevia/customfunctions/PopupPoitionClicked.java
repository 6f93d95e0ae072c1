/*
 * Receives the index of the tapped entry from CustomPopupWindow's list.
 */
package com.galtevia.customfunctions;

public interface PopupPoitionClicked
{
	public void listPostionClicked(int Pos);
}
