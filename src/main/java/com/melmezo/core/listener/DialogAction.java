/*
 * Groups dialog listeners. Only onClick must be implemented; the other callbacks default to doing
 * nothing, and EditActionListener's callbacks carry text.
 */
package com.melmezo.core.listener;

/**
 * Callbacks of the app's dialogs.
 */
public class DialogAction {

    public interface ActionListener {
        void onClick();

        default void onActionClick(String actionType) {
        }

        default void onRightBtn() {
        }
    }

    public interface EditActionListener {
        void onClick(String text);

        default void onRightBtn(String content) {
        }
    }
}
