// Stand-in for the Kuaishou attribution SDK's channel reader, which reads a channel payload that
// Kuaishou's packer adds to the APK. Builds here carry no such payload, so the channel is null and
// the app tries its next channel source.
package com.kwai.monitor.payload

import android.content.Context

object TurboHelper {

    @JvmStatic
    fun getChannel(context: Context): String? {
        return null
    }
}
