package com.sm.kldd.bus.net.remote.model;

import com.sm.kldd.bus.net.model.BaseVm;

/**
 * Result of the ad SDK's lock check: locked user, and whether ocpc applies.
 */
public class VmLock extends BaseVm {
    private boolean locked;
    private boolean ocpc;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isOcpc() {
        return ocpc;
    }

    public void setOcpc(boolean ocpc) {
        this.ocpc = ocpc;
    }
}
