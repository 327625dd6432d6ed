// Stand-in for the Walle channel reader, which reads the channel written into the APK signing
// block. The stand-in reads no signing block, so there is no Walle channel: null, and the app
// falls back to its default channel.
package com.meituan.android.walle

import android.content.Context

object WalleChannelReader {

    @JvmStatic
    fun getChannel(context: Context): String? {
        return null
    }
}
