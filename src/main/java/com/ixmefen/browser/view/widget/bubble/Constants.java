/*
 * Integer codes for bubble sides and positions.
 */
package com.ixmefen.browser.view.widget.bubble;

public interface Constants {


    int TYPE_BUBBLE_LEFT = 0x00000000;
    int TYPE_BUBBLE_TOP = 0x00000001;
    int TYPE_BUBBLE_RIGHT = 0x00000002;
    int TYPE_BUBBLE_BOTTOM = 0x00000003;


    /**
     * Position codes start at 0x100, so none equals a side code.
     */
    int TYPE_POSITION_LEFT = 0x00000100;
    int TYPE_POSITION_CENTER = 0x00000101;
    int TYPE_POSITION_RIGHT = 0x00000102;
}
