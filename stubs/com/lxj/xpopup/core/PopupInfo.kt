// Stand-in for XPopup (com.lxj.xpopup): the options a Builder collects for a popup.
package com.lxj.xpopup.core

import android.view.View
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

class PopupInfo {
    var isDarkTheme = false
    var hasShadowBg = true
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    var autoOpenSoftInput = false
    var atView: View? = null
    var watchView: View? = null
    var popupPosition: PopupPosition? = null
    var offsetY = 0
    var maxHeight = 0
    var callback: SimpleCallback? = null
}
