// Stand-in for the OAID library's result callback (Android_CN_OAID): the id or the reason none
// could be read.
package com.github.gzuliyujiang.oaid

interface IGetter {
    fun onOAIDGetComplete(result: String?)

    fun onOAIDGetError(error: Exception)
}
