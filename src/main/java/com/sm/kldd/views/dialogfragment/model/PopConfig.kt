package com.sm.kldd.views.dialogfragment.model

/**
 * Window settings of a Popup: the title shown above the content (none when empty), whether back
 * and a touch outside may close it, and the padding (in px) around the popup's frame.
 */
class PopConfig private constructor(
    val title: String,
    val cancelable: Boolean,
    val padding: IntArray?
) {

    class PopConfigBuilder {
        private var title = ""
        private var cancelable = true
        private var padding: IntArray? = null

        fun setTitle(title: String) {
            this.title = title
        }

        fun title(title: String) = setTitle(title)

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            padding = intArrayOf(left, top, right, bottom)
        }

        fun build() = PopConfig(title, cancelable, padding)
    }
}
