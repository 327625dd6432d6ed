/*
 * Holds the three ad position ids of the config and carries them through a Parcel. The private
 * constructor reads them in the order writeToParcel writes them (first, second, third), so a
 * change to one order must be made in the other as well.
 */
package com.sm.kldd.bus.net.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.sm.kldd.bus.net.model.BaseVm

/**
 * The three ad ids of the config. Parcelable, so BusConfData keeps it in MMKV.
 */
class VmAdId() : BaseVm(), Parcelable {
    var firstId: String? = null
    var secondId: String? = null
    var thirdId: String? = null

    private constructor(parcel: Parcel) : this() {
        firstId = parcel.readString()
        secondId = parcel.readString()
        thirdId = parcel.readString()
    }

    /**
     * True when none of the three ids is set.
     */
    fun isEmpty(): Boolean {
        // Null and empty strings both count as unset, so three ids of "" make it empty.
        return firstId.isNullOrEmpty() && secondId.isNullOrEmpty() && thirdId.isNullOrEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstId)
        dest.writeString(secondId)
        dest.writeString(thirdId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VmAdId> {
            override fun createFromParcel(parcel: Parcel): VmAdId {
                return VmAdId(parcel)
            }

            override fun newArray(size: Int): Array<VmAdId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
