package com.sm.kldd.sys.utils

import androidx.core.content.FileProvider

/**
 * The app's FileProvider; its class name is the authority that ShareHelper hands to
 * FileProvider.getUriForFile.
 */
class AppFileProvider : FileProvider()
