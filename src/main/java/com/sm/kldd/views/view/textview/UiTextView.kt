package com.sm.kldd.views.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view of the popup layouts; the popup click handlers take it as their parameter type.
 */
class UiTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
