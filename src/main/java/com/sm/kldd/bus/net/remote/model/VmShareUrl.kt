package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * The user's share url from ShareRepository.getShareUrl, null until the reply sets it.
 */
class VmShareUrl : BaseVm() {
    var shareUrl: String? = null
}
