package com.sm.kldd.bus.net.remote.model;

import com.sm.kldd.bus.net.model.BaseVm;

/**
 * Review status of this channel from the backend: whether the review rules apply (enabled), which
 * permissions may be asked for, and whether a locked user must grant them.
 */
public class VmMj extends BaseVm {
    private boolean enabled;
    private boolean bypass;
    private boolean needPermission;
    private boolean allowed;
    private Permission permission = new Permission();

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBypass() {
        return bypass;
    }

    public boolean isNeedPermission() {
        return needPermission;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public Permission getPermission() {
        return permission;
    }

    /**
     * The permission groups the app may ask for; all allowed unless the backend says otherwise.
     */
    public static class Permission {
        private boolean locationAllowed = true;
        private boolean phoneAllowed = true;
        private boolean storageAllowed = true;
        private boolean lockRequired;

        public boolean isLocationAllowed() {
            return locationAllowed;
        }

        public boolean isPhoneAllowed() {
            return phoneAllowed;
        }

        public boolean isStorageAllowed() {
            return storageAllowed;
        }

        public boolean isLockRequired() {
            return lockRequired;
        }
    }
}
