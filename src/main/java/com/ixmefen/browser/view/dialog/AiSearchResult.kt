/*
 * Models a search entry's state as one of three Parcelable cases: Loading, Failed, or Success with
 * a link count, a speed status and a chapter count. Each case has its own CREATOR, so
 * writeParcelable records the concrete class and reading brings back the matching case. Loading
 * and Failed are singletons that write one int, which their creators read and discard.
 */
package com.ixmefen.browser.view.dialog

import android.os.Parcel
import android.os.Parcelable
import com.ixmefen.browser.bean.TestSpeedStatus

sealed interface AiSearchResult : Parcelable {
    data class Success(val linkCount: Int, val speed: TestSpeedStatus, val chapterCount: Int) :
        AiSearchResult {
        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Success> {
                    // Reads an int, then a name string, then an int, matching writeToParcel.
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // TestSpeedStatus constant.
                    override fun createFromParcel(parcel: Parcel): Success {
                        return Success(
                            parcel.readInt(),
                            TestSpeedStatus.valueOf(parcel.readString()!!),
                            parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<Success?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(linkCount)
            // Stores the status by its name, which valueOf turns back into the constant when the
            // parcel is read.
            dest.writeString(speed.name)
            dest.writeInt(chapterCount)
        }
    }

    object Loading : AiSearchResult {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<Loading> {
                override fun createFromParcel(parcel: Parcel): Loading {
                    // Reads the int written by writeToParcel so the parcel position stays aligned.
                    // It then returns the existing singleton instead of building an instance, so
                    // identity checks still hold.
                    parcel.readInt()
                    return Loading
                }

                override fun newArray(size: Int): Array<Loading?> {
                    return arrayOfNulls(size)
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Failed : AiSearchResult {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<Failed> {
                override fun createFromParcel(parcel: Parcel): Failed {
                    // Same as Loading: reads the int and discards it, then returns the singleton.
                    parcel.readInt()
                    return Failed
                }

                override fun newArray(size: Int): Array<Failed?> {
                    return arrayOfNulls(size)
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}
