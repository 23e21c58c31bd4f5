// Stand-in for XPopup (com.lxj.xpopup): callbacks of a popup's life, all optional.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onCreated(BasePopupView popupView) {}
    public void beforeShow(BasePopupView popupView) {}
    public void onShow(BasePopupView popupView) {}
    public void onDismiss(BasePopupView popupView) {}
    public boolean onBackPressed(BasePopupView popupView) { return false; }
}
