package com.melmezo.core.base

import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmezo.core.R

/**
 * Bottom sheet whose subclasses build their view with Compose; the sheet's own background is
 * transparent so the content draws its own shape.
 */
abstract class BaseComposeBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog reads theme.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog)
    }
}
