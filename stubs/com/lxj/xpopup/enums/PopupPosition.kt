// Stand-in for XPopup (com.lxj.xpopup): the side of the anchor view that a popup shows on.
package com.lxj.xpopup.enums

enum class PopupPosition { Left, Right, Top, Bottom }
