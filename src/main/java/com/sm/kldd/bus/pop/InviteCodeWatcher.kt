/*
 * Keeps the invite button in step with the input. Any non-empty text marks it selected and enabled
 * with a fixed dark text color, and clearing the field disables it and turns the text white. Only
 * afterTextChanged does any work.
 */
package com.sm.kldd.bus.pop

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.sm.kldd.views.view.textview.UiTextView

class InviteCodeWatcher(private val button: UiTextView) : TextWatcher{
    override fun afterTextChanged(s: Editable) {
        button.isSelected = s.toString().isNotEmpty()
        button.isEnabled = s.toString().isNotEmpty()
        if (s.toString().isNotEmpty()){
            button.setTextColor(Color.parseColor("#822E04"))
        }else{
            button.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
