// Stand-in for XPopup (com.lxj.xpopup): the Builder that collects popup options and makes the
// built-in popups or takes a custom one.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.ImageViewerPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.util.XPopupImageLoader

object XPopup {
    class Builder(private val context: Context?) {
        private val info = PopupInfo()

        fun isDarkTheme(value: Boolean) = apply { info.isDarkTheme = value }
        fun hasShadowBg(value: Boolean) = apply { info.hasShadowBg = value }
        fun dismissOnBackPressed(value: Boolean) = apply { info.dismissOnBackPressed = value }
        fun dismissOnTouchOutside(value: Boolean) = apply { info.dismissOnTouchOutside = value }
        fun autoOpenSoftInput(value: Boolean) = apply { info.autoOpenSoftInput = value }
        fun atView(view: View?) = apply { info.atView = view }
        fun watchView(view: View?) = apply { info.watchView = view }
        fun popupPosition(position: PopupPosition?) = apply { info.popupPosition = position }
        fun offsetY(value: Int) = apply { info.offsetY = value }
        /**
         * This is stored, but no popup here limits its height by it, unlike XPopup, where it caps
         * the popup's height.
         */
        fun maxHeight(value: Int) = apply { info.maxHeight = value }
        fun setPopupCallback(callback: SimpleCallback?) = apply { info.callback = callback }

        /** A new dialog window is made at each show, so these options need nothing more. */
        fun isDestroyOnDismiss(value: Boolean) = this
        fun isLightStatusBar(value: Boolean) = this
        fun isLightNavigationBar(value: Boolean) = this
        fun hasStatusBarShadow(value: Boolean) = this

        private fun <T : BasePopupView> T.withInfo(): T = apply { popupInfo = info }

        fun asCustom(popupView: BasePopupView): BasePopupView = popupView.withInfo()

        fun asLoading(): LoadingPopupView = LoadingPopupView(context!!).withInfo()

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?): ConfirmPopupView =
            asConfirm(title, content, null, null, confirmListener, null, false)

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?,
                      cancelListener: OnCancelListener?): ConfirmPopupView =
            asConfirm(title, content, null, null, confirmListener, cancelListener, false)

        fun asConfirm(title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?,
                      confirmBtnText: CharSequence?, confirmListener: OnConfirmListener?,
                      cancelListener: OnCancelListener?, isHideCancel: Boolean): ConfirmPopupView =
            ConfirmPopupView(context!!, 0).withInfo().apply {
                setTitleContent(title, content, null)
                setCancelText(cancelBtnText)
                setConfirmText(confirmBtnText)
                setListener(confirmListener, cancelListener)
                this.isHideCancel = isHideCancel
            }

        fun asInputConfirm(title: CharSequence?, content: CharSequence?, inputContent: CharSequence?,
                           hint: CharSequence?, listener: OnInputConfirmListener?): InputConfirmPopupView =
            InputConfirmPopupView(context!!, 0).withInfo().apply {
                setTitleContent(title, content, hint)
                this.inputContent = inputContent
                setListener(listener)
            }

        fun asBottomList(title: CharSequence?, data: Array<String>, listener: OnSelectListener?): BasePopupView =
            BottomListPopupView(context!!, title, data, listener).withInfo()

        /**
         * iconIds is ignored, so items show no icons, as they can in XPopup.
         */
        fun asAttachList(data: Array<String>, iconIds: IntArray?, listener: OnSelectListener?): BasePopupView =
            AttachListPopupView(context!!, data, listener).withInfo()

        fun asImageViewer(srcView: ImageView?, url: Any?, imageLoader: XPopupImageLoader?): BasePopupView =
            ImageViewerPopupView(context!!, url, imageLoader).withInfo()

        /**
         * The extra options (isInfinite, placeholder, save button, background colour, long press)
         * are dropped, as is srcView in both overloads, so there is no save button and no opening
         * animation from the source image as in XPopup.
         */
        fun asImageViewer(srcView: ImageView?, url: Any?, isInfinite: Boolean, placeholderColor: Int,
                          placeholderStroke: Int, placeholderRadius: Int, isShowSaveBtn: Boolean, bgColor: Int,
                          imageLoader: XPopupImageLoader?, longPressListener: Any?): BasePopupView =
            asImageViewer(srcView, url, imageLoader)
    }
}
