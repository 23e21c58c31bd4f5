// Stand-in for XPopup (com.lxj.xpopup): listener of a built-in popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
